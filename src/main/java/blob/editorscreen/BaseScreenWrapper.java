package blob.editorscreen;

import blob.mix.ServiceContext;
import blob.editor.MixerEditorImpl;

/**
 * Concrete implementation of MixerEditorImpl for the editor.
 */
public final class BaseScreenWrapper extends MixerEditorImpl {

    /**
     * Creates a new editor screen instance.
     * @param context The service context
     */
    public BaseScreenWrapper(final ServiceContext context) {
        // All behaviour comes from MixerEditorImpl; this class only fixes the type and forwards
        // the context.
        super(context);
    }
}
