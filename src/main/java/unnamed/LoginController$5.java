/*
 * Reports client data, then mobile statistics; this is the one post-login task that is submitted,
 * so its Future is kept.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class LoginController$5 implements Runnable {
    final LoginController controller;

    public LoginController$5(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        LoginController.reportClientData(this.controller.context);
        try {
            // Any exception from the statistics report is caught and logged with an error message.
            MobileStatCollector.getInstance().reportStatData();
        } catch (Exception e) {
            LogUtil.errorLog("LoginCtrl", "上报异常", e);
        }

    }
}
