package com.hikvision.hikconnect.open.common;

import android.text.TextUtils;

/** The open (third-party) services an account can sign in through. */
public final class OpenService {
    private OpenService() {
    }

    /** The third-party login an account signed in with, named by its "oAuth" value. */
    public static final class OAuthType {
        public final String name;

        private OAuthType(String name) {
            this.name = name;
        }

        /** The login kind of the stored oauth value; null when the account signed in with a password. */
        public static OAuthType getOAuthType(String oauth) {
            return TextUtils.isEmpty(oauth) ? null : new OAuthType(oauth);
        }
    }
}
