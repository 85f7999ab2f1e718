/*
 * Shows one player's node view, chosen by an index that comes from setArgs or from params stored
 * under "plyIdx". onShow navigates back when the index is outside the controller's player array.
 * Otherwise it titles the screen with that player's device name and binds the panel's background
 * view to it. The panel, with one tab per player carrying that player's index, is built once and
 * reused until onClose disposes it.
 */
package blob.playlist;

import blob.app.LauncherScreen;
import blob.tabs.Tab;
import blob.playerview.NodeView;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.player.Player;

public class PlaylistSlot extends Screen {

	private int index = 0;
	
	protected Player current;
	
	private SlotPanel panel;
	
	public PlaylistSlot(LauncherScreen launcher) {
		super(launcher,67);


	}

	@Override
	public final void loadParams(ApplicationContext store) {
		this.index = store.readInt("plyIdx",0);
	}

	@Override
	public final void saveParams(ApplicationContext store) {
		store.writeInt("plyIdx",index);
	}

	@Override
	public final void setArgs(int... parameters) {
		if (parameters.length > 0) {
			this.index = parameters[0];
		}
	}

	@Override
	public final void onShow() {

		Player[] players = this.controller.meters;
		// A negative stored index, an index past the end or an empty player array makes the screen
		// leave instead of showing.
		if ( this.index < 0 || this.index >= players.length) {
			screenManager.navigateBack();
			return;
		}

		this.current = players[this.index];
		screenManager.setTitle(current.deviceName());
		screenManager.showMessage((String) null);

		if (panel == null) {

			// one tab per player
			Tab[] tabs = new Tab[players.length];
			// The tab count is fixed at the number of players seen when the panel is first built.
			for ( int i = 0; i < players.length; i++ ) {
				tabs[i] = new Tab(67, players[i].deviceName())
						.with("plyIdx", i);
			}
			panel = new SlotPanel(screenManager,tabs);
		}

		// Binding again on every show lets a reused panel switch to the newly selected player.
		panel.background.bind(this.current);

		screenManager.activate(panel);
	}

	@Override
	public final void onClose() {
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}

	static final class SlotPanel extends ResizablePanel  {

		final NodeView background = new NodeView(context);

		SlotPanel(ScreenManager manager, Tab[] headers) {
			super(manager,headers);
			addChild(background);
		}

		@Override
		public final void layoutChildren(float x, float y, float w, float h) {
			background.layout(x,y,w,h);
		}

	}


}
