/*
 * Concrete FxSlotPanel that adds nothing and only passes the screen manager to the base
 * constructor.
 */
package blob.strip;

import blob.stage.ScreenManager;

public final class DefaultFxSlotPanel extends FxSlotPanel {

	public DefaultFxSlotPanel(ScreenManager p5) {
		super(p5);
	}

}
