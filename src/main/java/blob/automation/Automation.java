package blob.automation;

import java.util.HashMap;
import java.util.Map;

/**
 * The automation tracks of a console, each a sequence of steps found by its track number.
 */
public class Automation {
    private final Map<Integer, Sequence> tracks = new HashMap<>();

    public Session createSession() {
        return new Session();
    }

    /**
     * A pass over the tracks; a track not met before starts empty.
     */
    public final class Session {
        public Sequence track(int index) {
            return tracks.computeIfAbsent(Integer.valueOf(index), key -> new Sequence());
        }
    }
}
