/*
 * Popup for setting up the app's quick gang. A link editor is loaded with the gang's current
 * settings and the channel parameter tree, with a description above it and an Apply button below.
 * The popup is the button's target, so Apply arrives in onClick, which turns the quick gang on and
 * hides the popup. Menu id 17 resets the editor's model.
 */
package blob.channelpopup;

import blob.app.App;
import blob.widget.Widget;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.mixer18.ParamNode;
import blob.gangs.ChannelGang;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.links.ChannelLinkPage;
import blob.menu.Handles;
import blob.context.Context;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class QuickGang extends PopupBase implements Attachable {
	private final ChannelLinkPage.LinkEditor batchView;
	private final IndexedButton applyButton = new IndexedButton(this.context, "Apply", -1);

	private final TextLabel gangButton;
	private final App scene;

	public QuickGang(ScreenManager screen) {
		super(screen);
		this.scene = (new Context(screen)).app;
		ChannelController controller = this.scene.controller;
		this.setTitle("Quick-Gang");
		this.gangButton = new TextLabel(screen, "Links channel parameters together (relative). Allows quick adjustments of similar channels.", 1);
		ChannelGang gang = this.scene.quickGang.gang;
		// The children of the channel parameter tree are passed to the editor together with the
		// gang's stored settings.
		ParamNode defaults = ParamNode.findChannels();
		this.batchView = new ChannelLinkPage.LinkEditor(screen, controller);
		this.batchView.load(gang.settings, defaults.children);
		this.applyButton.target = this;
		this.addChild(this.batchView);
		this.addChild(this.applyButton);
		this.addChild(this.gangButton);
	}

	@Override
	public final void buildMenu(Handles menu) {
		menu.addItem(17, "Reset", "undo", 0);
	}

	@Override
	public final void menuItemSelected(int id, Widget source) {
		// Only id 17 is handled here; every other id goes to the base handler.
		if (id == 17) {
			this.batchView.model.reset();
		} else {
			super.menuItemSelected(id, source);
		}

	}

	@Override
	public final float fitWidth(float width) {
		// Uses 80% of the offered width, e.g. 1000 gives 800.
		return width * 0.8F;
	}

	@Override
	public final float computeHeight(float width, float height) {
		return height * 0.8F;
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height) {
		// Description on top, link editor in the center, Apply button at the bottom.
		DockLayout dock;
		(dock = new DockLayout(Dimens.gap)).setTop(this.gangButton);
		dock.center = this.batchView;
		dock.setBottom(this.applyButton);
		dock.getLayout().layout(x, y, width, height);
	}

	@Override
	public final void onClick(int id) {
		// Sets the enabled flag with this popup named as the change source.
		this.scene.quickGang.enabled.set(Boolean.TRUE, this);
		this.hide();
	}
}
