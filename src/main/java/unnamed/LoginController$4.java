/*
 * Refreshes the session tokens, then copies the session manager's token list into the reverse
 * server's token store as a String array.
 */
package unnamed;

import java.util.List;

public final class LoginController$4 implements Runnable {
    final LoginController controller;

    public LoginController$4(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        SessionManager.getInstance().refreshTokens();
        List<String> tokenList = controller.apiClient.getTokens();
        // A null or empty list leaves the stored tokens as they were.
        if (tokenList != null && tokenList.size() > 0) {
            String[] tokens;
            tokens = tokenList.toArray(new String[tokenList.size()]);
            controller.reverseServer.tokenStore.setTokens(tokens);
        }

    }
}
