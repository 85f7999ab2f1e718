package blob.channelpopup;

import blob.backend.Backend;
import blob.clrouting.Dimens;
import blob.layout6.ListBuilder;
import blob.stage.ScreenManager;
import blob.toggles.Toggle;
import blob.ui3.PopupBase;

/**
 * The setup of the mixer panels: whether the level panel's equaliser is edited in place.
 */
public final class MixerSetupPanel extends PopupBase {
	private final Toggle embeddedToggle;

	public MixerSetupPanel(ScreenManager rc, Backend.Mixer mixer) {
		super(rc);
		setTitle("Mixer Setup");
		embeddedToggle = new Toggle(rc, "Edit EQ in level panel");
		embeddedToggle.bind(mixer.embedded);
		addChild(embeddedToggle);
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		ListBuilder list = new ListBuilder(0, Dimens.gap);
		list.addChild(embeddedToggle);
		list.getLayout().layout(f1, f2, f3, f4);
	}
}
