/*
 * Reads the reverse server's server info and points the remote log at an HTTP URL built from its
 * log address and port.
 */
package unnamed;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

public final class LoginController$6 implements Runnable {
    final LoginController controller;

    public LoginController$6(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        try {
            ServerInfo serverInfo = controller.reverseServer.getServerInfo();
            String logAddress = serverInfo.getDcLogAddr();
            int logPort = serverInfo.getDcLogPort();
            OblatixLog.setLogServer("http://" + logAddress + ":" + logPort);
        } catch (VideoGoNetSDKException e) {
            // A network SDK failure only prints its stack trace, and the log server stays as it
            // was.
            e.printStackTrace();
        }

    }
}
