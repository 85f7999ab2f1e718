package blob.source;

import blob.context.SourceContext;

/**
 * A signal source that can be picked by name, with its mute and solo state.
 */
public interface Source {
    String getName();

    boolean matches(String name);

    boolean isMuted();

    boolean isSoloed(SourceContext context);
}
