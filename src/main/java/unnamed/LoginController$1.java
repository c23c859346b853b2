/*
 * Fetches the user's config over Retrofit and, when a body comes back, switches the remote log on
 * or off and sets its timer interval from that config.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import retrofit2.Response;

public final class LoginController$1 implements Runnable {
    final LoginController controller;

    public LoginController$1(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            UserConfigResp configResp = null;
            UserApi userApi = RetrofitFactory.getRetrofit().create(UserApi.class);
            int optType = 30;
            Response response = userApi.fetchUserConfig(optType).execute();
            // A failed response, or one with no body, leaves configResp null, so the log settings
            // below stay untouched.
            if (response != null && response.isSuccessful()) {
                configResp = (UserConfigResp) response.body();
            }
            if (configResp == null) {
                return;
            }

            // Logging is enabled only when the config entry under the same key that was sent in
            // the request equals 1.
            OblatixLog.enable(configResp.config.get(optType) == 1);
            // The interval is multiplied by 1000 in long arithmetic, so 30 becomes 30000.
            OblatixLog.setOptions(OblatixLog.optionsBuilder()
                    .timerInterval(configResp.interval * 1000L)
                    .build());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

    }
}
