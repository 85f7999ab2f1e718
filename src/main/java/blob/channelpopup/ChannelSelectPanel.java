/*
 * Popup that shows a ChannelToggleList over the given channels and a menu whose "All" and "None"
 * items switch every toggle on or off. The array given to setToggles is kept here and also passed
 * to the list, so the menu and the list change the same observable values.
 */
package blob.channelpopup;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.data.ObservableValue;
import blob.tree4.Icons;
import blob.lists.ChannelToggleList;
import blob.menu.Handles;
import blob.ui3.PopupBase;
import blob.mixer20.ChannelController;
import blob.widget.Widget;

import java.util.List;

public final class ChannelSelectPanel extends PopupBase {
	private final ChannelToggleList toggleList;
	private ObservableValue<Boolean>[] toggles;

	public ChannelSelectPanel(ScreenManager rc, List<Channel> s,
			ChannelController<?> mc) {
		super(rc);
		toggleList = new ChannelToggleList(rc, mc, s, false);
		addChild(toggleList);
	}

	/**
	 * Must be called before "All" or "None" is chosen, because setAllToggles loops over this
	 * field.
	 */
	public final void setToggles(ObservableValue<Boolean>[] b_7) {
		toggles = b_7;
		toggleList.setToggles(b_7);
	}

	@Override
	public final void buildMenu(Handles h1) {
		h1.addItem(0, "All", Icons.EMPTY, 0);
		h1.addItem(1, "None", Icons.EMPTY, 0);
	}

	@Override
	public final void menuItemSelected(int id, Widget item) {
		// Ids match those registered in buildMenu: 0 is "All" and 1 is "None". Any other id does
		// nothing.
		if (id == 0) {
			setAllToggles(true);
		} else if (id == 1) {
			setAllToggles(false);
		}
	}

	private void setAllToggles(boolean active) {
		for (ObservableValue<Boolean> toggle : toggles) {
			// The panel passes itself as the change source.
			toggle.set(Boolean.valueOf(active), this);
		}
	}

	@Override
	public final void layoutContent(float f1, float f2, float f3, float f4) {
		toggleList.setBounds(f1, f2, f3, f4);
	}
}
