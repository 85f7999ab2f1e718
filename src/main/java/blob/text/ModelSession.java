package blob.text;

import blob.anim.Session;
import blob.config.ApplicationContext;

/**
 * The session of the models of {@link ModelMapper}: requests and replies addressed by path, as
 * {@link PathText} builds them.
 */
public final class ModelSession extends Session<String, String> {
    public ModelSession(final ApplicationContext context) {
        super(context);
    }
}
