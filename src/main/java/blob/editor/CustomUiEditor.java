/*
 * Opens an editing panel for one UI item, found in the layout manager by the id given at
 * construction or restored from saved state. Each show looks the id up again. If it no longer
 * names a BaseNode, a toast is shown and the screen goes back. The panel is created on the first
 * show, attached to the found node on every show, and disposed on close.
 */
package blob.editor;

import blob.app.LauncherScreen;
import blob.nodes.BaseNode;
import blob.panel5.ActionPanelBase;
import blob.app.App;
import blob.screen.Screen;
import blob.toast.Toast;
import blob.config.ApplicationContext;
import blob.lookup.FoundItem;

public final class CustomUiEditor extends Screen {
	private String uiUuid;
	private ActionPanelBase editor;

	public CustomUiEditor(LauncherScreen context, String itemID) {
		super(context, 33);
		this.uiUuid = itemID;
	}

	@Override
	public int getEditorType() {
		return 0;
	}

	@Override
	public void restoreState(ApplicationContext settings) {
		// The current id is kept when no saved value exists.
		this.uiUuid = settings.readString("uiUuid", this.uiUuid);
	}

	@Override
	public void saveState(ApplicationContext outMap) {
		outMap.writeString("uiUuid", uiUuid);
	}

	@Override
	public void onShow() {
		screenManager.setTitle("Custom UI");
		screenManager.showMessage("Edit");

		FoundItem uiItem = app.layoutManager.findItem(uiUuid);
		if (!(uiItem instanceof BaseNode)) {
			Toast.show(this.screenManager, "UI item not found", 0);
			screenManager.navigateBack();
			return;
		}

		BaseNode uiFoundItem = (BaseNode) uiItem;

		if (editor == null) {
			editor = new ActionPanelBase.ActionListPanel(screenManager);
		}

		editor.attachOwner(uiFoundItem);
		screenManager.activate(editor);
	}

	@Override
	public void onClose() {
		if (editor != null) {
			editor.dispose();
			editor = null;
		}
	}
}
