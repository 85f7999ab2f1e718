package blob.source;

import blob.context.SourceContext;
import blob.recording.AutomationRecorder;

/**
 * A signal source that can be picked by name, with its mute and solo state.
 */
public interface Source extends AutomationRecorder.User {
    String getName();

    boolean matches(String name);

    boolean isMuted();

    boolean isSoloed(SourceContext context);
}
