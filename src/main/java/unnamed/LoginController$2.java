/*
 * Writes a debug line and starts the reverse server held by the controller; it is queued as one of
 * the post-login tasks.
 */
package unnamed;

import com.videogo.util.LogUtil;

public final class LoginController$2 implements Runnable {
    final LoginController controller;

    public LoginController$2(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        LogUtil.debugLog("LoginCtrl", "startServerOfReverseDirect");
        this.controller.reverseServer.startReverseServer();
    }
}
