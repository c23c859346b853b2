/*
 * Logs in against the in-memory cloud and checks the session id saved by SessionManager, the user
 * info in NetworkSettings, and the background calls that follow login. It then checks that logout
 * clears the session on both sides. The loginError helper turns a failed login into its error
 * code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudServer;
import cloud.CloudTest;

@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest extends CloudTest {
    private static int loginError(String name, String password) {
        try {
            LoginController.getInstance().loginWithImageCode(name, password, null);
        } catch (VideoGoNetSDKException e) {
            return e.getErrorCode();
        }
        // Reached only when no exception was thrown.
        fail("login passed");
        return -1;
    }

    @Test
    public void loginSavesSessionAndRunsTasksAndLogoutClearsIt() throws Exception {
        CloudServer cloud = CloudServer.get();
        cloud.addAccount("alice", "pa55word");
        String session = LoginController.getInstance().loginWithImageCode("alice", "pa55word", null);
        assertEquals(session, SessionManager.getInstance().sessionId);
        assertEquals("alice", cloud.sessions.get(session));
        assertEquals("alice", NetworkSettings.getInstance().getUserInfo().getUserName());
        java.util.List<String> tasks = java.util.Arrays.asList("/api/server/info", "/api/user/config",
                "/api/message/count", "/api/user/token/get", "/api/other/data/client/report");
        // The login tasks run in the background, so the call log is polled every 50 ms, for up to
        // about ten seconds, until all five paths appear.
        for (int i = 0; i < 200 && !cloud.calls.containsAll(tasks); i++) Thread.sleep(50);
        assertTrue(cloud.calls.containsAll(tasks));
        Thread.sleep(300); // lets the user-config task apply the log options it fetched

        LoginController.getInstance().logout(RuntimeEnvironment.getApplication(), true);
        // Logout leaves an empty session id, and the cloud drops the session.
        assertEquals("", SessionManager.getInstance().sessionId);
        assertFalse(cloud.sessions.containsKey(session));
    }

    @Test
    public void wrongPasswordGivesServerCodeAndEmptyNameGivesZero() throws Exception {
        CloudServer.get().addAccount("bob", "right");
        assertEquals(CloudServer.WRONG_PASSWORD, loginError("bob", "wrong"));
        // The wrong password gives the cloud's code, while an empty name gives 0 rather than the
        // cloud's WRONG_PASSWORD.
        assertEquals(0, loginError("", "right"));
    }
}
