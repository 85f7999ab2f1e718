package blob.registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The console sessions that came up since the app started, each once, in the order they did.
 */
public final class Registry {
    private static final List<Object> SESSIONS = new ArrayList<>();

    private Registry() {
    }

    public static synchronized void register(Object session) {
        if (!SESSIONS.contains(session)) {
            SESSIONS.add(session);
        }
    }

    public static synchronized List<Object> sessions() {
        return new ArrayList<>(SESSIONS);
    }
}
