package blob.editor;

import blob.control.ControlNode;
import blob.mix.ServiceContext;
import blob.source.MixerList;

/**
 * The editing view of a mixer session built on its service context; a console that offers
 * parameters of its own to the editor extends it.
 */
public class MixerEditorImpl implements MixerEditor {
	protected final ServiceContext context;
	protected final MixerList items = new MixerList();

	public MixerEditorImpl(ServiceContext context) {
		this.context = context;
	}

	@Override
	public Object create(String name) {
		return null;
	}

	@Override
	public MixerList getItems() {
		return items;
	}

	@Override
	public ControlNode createAction(String type) {
		Object created = create(type);
		return created instanceof ControlNode ? (ControlNode) created : null;
	}
}
