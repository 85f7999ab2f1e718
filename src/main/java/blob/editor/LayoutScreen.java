/*
 * Shows one custom layout, identified by the id stored under "lId". On show it pops back-stack
 * frames above the newest frame for the same layout, then builds the layout view once and reuses
 * it until onClose disposes it. Menu building and menu actions are passed to a header object
 * rebuilt on every show. Layouts with a password get a password dialog through requestPassword.
 */
package blob.editor;

import blob.input.WidgetControl;
import blob.app.LauncherScreen;
import blob.security.Hashes;
import blob.license.LicenseContext;
import blob.editor2.Layout;
import blob.app.App;
import blob.util.ObservableRegistry;
import blob.mixmenu.MainMenu;
import blob.probe.ProbeView;
import blob.screen.Screen;
import blob.menu.Handles;
import blob.handler.StateStack;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.config.ApplicationContext;

public final class LayoutScreen extends Screen {
	private ProbeView layoutView;

	public String layoutId;
	private Layout layoutEntry;
	private MainMenu layoutState;


	public LayoutScreen(LauncherScreen parent) {
		super(parent, 30);
	}

	@Override
	public final void restoreState(ApplicationContext state) {
		super.restoreState(state);
		layoutId = state.getString("lId", layoutId);
	}

	@Override
	public final boolean requestPassword() {
		// With a password set, this returns true after opening the dialog; otherwise the
		// superclass decides.
		if (layoutEntry != null && layoutEntry.settings.hasPassword()) {
			WidgetControl dialog = screenManager.game.appBridge.createDialog(screenManager, "Password required", "", null, "Ok");
			dialog.setEnabled2(true);
			dialog.setTextFilter(s -> {
				// The entered text is hashed and compared with the stored hash; a match navigates
				// back, a mismatch shows a toast, and the filter returns true either way.
				if (layoutEntry.settings.passwordHash.equals(Hashes.hash(s))) {
					screenManager.navigateBack();
					return true;
				}
				Toast.show(screenManager, "Wrong password", 0);
				return true;
			});
			dialog.show2();
			return true;
		}
		return super.requestPassword();
	}

	@Override
	public final void onShow() {
		if (layoutId == null) {
			screenManager.navigateBack();
			return;
		}
		LayoutScreen thiz = this;
		StateStack backStack = screenManager.getBackStack();
		// A frame matches when its handler id is this screen's and its saved "lId" equals
		// layoutId; the "" default and the null check above keep frames without an id from
		// matching.
		ObservableRegistry.Mapper<Boolean, StateStack.Frame> isThisLayout = f -> f.id == thiz.handlerId && thiz.layoutId.equals(f.state.getString("lId", ""));
		// drop every entry above the newest one that shows this layout
		for (int i = backStack.frames.size() - 1; i >= 0; i--) {
			if (isThisLayout.get(backStack.frames.get(i))) {
				// Pops until the matching frame is on top, e.g. 5 frames with a match at index 2
				// pops indices 4 and 3.
				while (backStack.frames.size() > i + 1)
					backStack.frames.pop();
				break;
			}
		}

		screenManager.setTitle("Custom Layout");

		// The header is recreated on every show, even when the view is reused.
		layoutState = ((LicenseContext)context).processors.createHeader(screenManager);
		// Lookup and subtitle happen only when no view is cached; onClose clears the cache, so the
		// next show looks the layout up again.
		if (layoutView == null) {
			layoutEntry = app.layoutManager.findById(layoutId);
			if (layoutEntry == null) {
				Toast.show(screenManager, "Layout not found", 0);
				screenManager.navigateBack();
				return;
			}
			screenManager.showMessage(layoutEntry.settings.name);
			layoutView = new ProbeView(screenManager, layoutEntry);
		}

		screenManager.activate(layoutView);
		host.getFrame().getView().setActive(true);
	}

	@Override
	public final void buildMenu(Handles canvas) {
		// Without a view, layoutEntry may be unset, so the settings check below is skipped.
		if (layoutView == null)
			return;

		if (layoutEntry.settings.showMixerMenu)
			layoutState.addMenuItems(canvas);
	}

	@Override
	public final boolean handleAction(int actionId, Widget source) {
		return layoutState.handleMenuAction(actionId, source);
	}

	@Override
	public final void onClose() {
		if (layoutView != null) {
			layoutView.dispose();
			layoutView = null;
		}
	}

	@Override
	public final void saveState(ApplicationContext state) {
		super.saveState(state);
		state.putString("lId", layoutId);
	}

	@Override
	public final int getPriority() {
		return 0;
	}
}
