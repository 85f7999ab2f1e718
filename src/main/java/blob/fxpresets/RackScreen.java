/*
 * Extends the effect rack page. The title shows the one-based rack number, and the message line
 * pairs the rack name with a RackNameParam value. A Resize item with id 39 is added only when the
 * current rack is an FxChannel, and choosing it toggles bypass.
 */
package blob.fxpresets;

import blob.effects7.FxChannel;
import blob.fxrack.RackNameParam;
import blob.app.LauncherScreen;
import blob.menu.Handles;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.block.BlockIndex;
import blob.rack.EffectRackPage;
import blob.widget.Widget;

public class RackScreen extends EffectRackPage {

	public RackScreen(LauncherScreen launcher) {
		super(launcher);
	}

	@Override
	public final void onShow() {
		super.onShow();
	}

	@Override
	public final void refreshTitle() {
		ValueModel group = rackValue();
		screenManager.showMessage(getRackName() + " - " + (String) group.getValue());
		screenManager.setTitle("Rack " + (rackIndex + 1));
	}

	/**
	 * Builds a new parameter on each call from the controller, rackIndex and current fx page, so
	 * the title follows the current rack.
	 */
	protected ParamFactory rackValue() {
		return new RackNameParam(controller, rackIndex, fxPage.getValue());
	}

	@Override
	public final boolean handleAction(int itemId, Widget item) {
		if(itemId == 39) {
			toggleBypass();
			return true;
		}
		return super.handleAction(itemId, item);
	}

	@Override
	public final void buildMenu(Handles hnd) {
		super.buildMenu(hnd);

		BlockIndex processor = currentRack();
		if(processor == null)
			return;

		if(processor instanceof FxChannel) {
			hnd.addItem(39, "Resize", "resize",
					0);
		}
	}
}
