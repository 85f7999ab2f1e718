/*
 * Persistent, disabled progress popup titled Reconnecting, docking the label on top, the content
 * field in the center and a Cancel button at the bottom.
 */
package blob.connection;

import blob.button.IndexedButton;
import blob.layout6.DockLayout;
import blob.stage.ScreenManager;
import blob.ui3.TextPopup;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;

public final class ReconnectDialog extends TextPopup {
	private final IndexedButton cancelButton = new IndexedButton(this.context, "Cancel", 0);

	public ReconnectDialog(ScreenManager screenManager, final Attachable consumer) {
		super(screenManager);
		this.setTitle("Reconnecting");
		this.setLabel("Synchronizing...");
		this.persistent = true;
		// The first click forwards to the consumer and relabels the dialog, then sets target to
		// null so this handler is not kept.
		cancelButton.target = (ui) -> {
			consumer.onClick(ui);
			this.setLabel("Canceling... please wait");
			cancelButton.target = null;
		};
		addChild(cancelButton);
		setEnabled(false);
	}

	@Override
	public float computeHeight(float width, float height) {
		// Height is fixed at three and a half rows, whatever size is passed in.
		return Dimens.rowHeight * 3.5f;
	}

	@Override
	public void layoutContent(float x, float y, float width, float height) {
		final DockLayout layout = new DockLayout(0f);
		layout.setTop(label);
		layout.center = this.contentField;
		layout.setBottom(cancelButton);
		layout.layout(x, y, width, height);
	}
}
