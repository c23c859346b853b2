package com.hikvision.hikconnect.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.login.LoginActivity;
import com.hikvision.hikconnect.login.VerifyCodeActivity;

/** Navigation to the app's main, login and verification screens. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The home camera list. */
    public static void goToMain(Context context) {
        context.startActivity(new Intent(context, CameraListActivity.class));
    }

    /** The home camera list; clearTop closes the screens opened above it. */
    public static void goToMainPage(Context context, boolean clearTop) {
        context.startActivity(new Intent(context, CameraListActivity.class)
                .addFlags(clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
    }

    public static void goToLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** Hardware pre-verification is done with a verification code. */
    public static void goToHardwareVerify(Context context, Bundle bundle) {
        context.startActivity(new Intent(context, VerifyCodeActivity.class).putExtras(bundle));
    }

    /** The session expired (error 99997): the user signs in again. */
    public static void handleSessionExpired(Context context) {
        goToLogin(context);
    }

    /** The terminal needs verifying again (error 106002): opens the verification code screen. */
    public static void handleIdentityInvalid(Context context, Bundle bundle) {
        goToHardwareVerify(context, bundle != null ? bundle : new Bundle());
    }
}
