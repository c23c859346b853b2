package com.hikvision.hikconnect.qrcode;

import com.hikvision.hikconnect.pre.BaseActivity;

/** Scans a device's QR code to add it. The app only opens this screen; it holds no code of its own. */
public class QrCodeCaptureActivity extends BaseActivity {
}
