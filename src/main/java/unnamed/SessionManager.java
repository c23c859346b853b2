package unnamed;

/** The cloud session: the session id of the signed-in account. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    public String sessionId;

    public static SessionManager getInstance() {
        return INSTANCE;
    }
}
