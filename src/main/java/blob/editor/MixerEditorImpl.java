package blob.editor;

import blob.mix.ServiceContext;

/**
 * The editing view of a mixer session built on its service context; a console that offers
 * parameters of its own to the editor extends it.
 */
public class MixerEditorImpl implements MixerEditor {
	protected final ServiceContext context;

	public MixerEditorImpl(ServiceContext context) {
		this.context = context;
	}

	@Override
	public Object create(String name) {
		return null;
	}
}
