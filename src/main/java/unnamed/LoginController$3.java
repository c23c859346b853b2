/*
 * Refreshes the message count with the controller's context; a network SDK failure is only logged
 * as a warning, so the task ends quietly.
 */
package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

public final class LoginController$3 implements Runnable {
    final LoginController controller;

    public LoginController$3(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            MessageCountManager.getInstance().refreshCount(this.controller.context);
        } catch (VideoGoNetSDKException e) {
            LogUtil.warnLog("LoginCtrl", e.getMessage(), e);
        }

    }
}
