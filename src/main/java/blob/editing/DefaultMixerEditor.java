package blob.editing;

import blob.editor.MixerEditorImpl;
import blob.mix.ServiceContext;

/**
 * The editing view of a stage console's session: the parameters and actions the program's editor
 * knows by name, with none of the console's own.
 */
public final class DefaultMixerEditor extends MixerEditorImpl {
	public DefaultMixerEditor(ServiceContext context) {
		super(context);
	}
}
