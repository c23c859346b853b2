package com.mcu.iVMS.ui.control.liveview.alarmOutput;

import com.videogo.main.RootActivity;

/** The alarm output screen of a local device (opened with the extra "device_db_id"). */
public class AlarmOutputActivity extends RootActivity {
}
