/*
 * Static helpers that read device state through Android system services: the app's version name,
 * the active network type and the SIM operator code.
 */
package com.oblatix.ezvizlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Utils {
    public static String getVersionName(Context context) {
        // Falls back to UNKNOWN when the package lookup fails; the exception is only printed.
        String versionName = "UNKNOWN";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 获取当前网络类型
     * @param context  ctx
     * @return  网络类型（WiFi 返回类型名，移动网络返回子类型名）
     */
    public static String getNetType(Context context) {
        // Stays UNKNOWN when there is no active network or its type is neither Wi-Fi nor mobile.
        String netType = "UNKNOWN";
        ConnectivityManager cManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo info = cManager.getActiveNetworkInfo();
            if (info != null) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    netType = info.getTypeName();
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    netType = info.getSubtypeName();
                }
            }
        }
        return netType;
    }

    /**
     * 判断SIM卡运营商
     * @param context ctx
     * @return 运营商类型
     */
    public static int getIspType(Context context) {
        // Without a ready SIM the operator stays empty. That fails the digits-only match and
        // returns 5, while a ready SIM whose operator string is 12345 returns 12345.
        String provider = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int sim_state = telephonyManager.getSimState();
        if (sim_state == TelephonyManager.SIM_STATE_READY)
        {
            provider = telephonyManager.getSimOperator();
        }
        if (provider.matches("[0-9]{1,}")) {
            return Integer.valueOf(provider);
        }
        return 5; //UNKNOWN operator
    }
}
