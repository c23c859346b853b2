package com.hikvision.hikconnect.cameralist.channelselect;

import android.os.Bundle;

import com.hikvision.hikconnect.cameralist.ChannelListFragment;
import com.hikvision.hikconnect.cameralist.ChannelListFragmentPresent;
import com.hikvision.hikconnect.pre.BaseActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraChannel;
import unnamed.ChannelDataCallback;
import unnamed.ChannelResultCallback;

/**
 * Picks channels in the channel list for the screen that opened it; the extra
 * com.videogoEXTRA_CHANNEL_SELECT_TYPE says what for. CHANNELMANAGER_ENUM (a favourite's add): the
 * picked channels join FavoriteSettingActivity.selectedDevices and the result is OK. FIRST_PLAYBACK_ENUM
 * (the home list's playback button): the picked channels open in PlayBackActivity.
 */
public class CameraFragmentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelListFragment fragment = new ChannelListFragment();
        if (getIntent().getSerializableExtra("com.videogoEXTRA_CHANNEL_SELECT_TYPE") == ChannelListFragmentPresent.ChannelListEnum.CHANNELMANAGER_ENUM) {
            fragment.mSourceType = new ChannelResultCallback() {
                @Override
                public void onResult(List<CameraChannel> channelList) {
                    setResult(RESULT_OK);
                    finish();
                }
            };
        } else {
            fragment.mSourceType = new ChannelDataCallback() {
                @Override
                public void onDataReady(List<CameraChannel> dataList) {
                    ArrayList<BaseDmInfo> infos = new ArrayList<>();
                    for (CameraChannel channel : dataList) {
                        BaseDmInfo info = new BaseDmInfo();
                        info.convertBaseDmInfo(channel);
                        infos.add(info);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("base_device_memory_info", infos);
                    goToActivity(PlayBackActivity.class, bundle, true);
                }
            };
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
