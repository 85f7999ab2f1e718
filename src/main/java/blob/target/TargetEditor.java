package blob.target;

import java.util.ArrayList;
import java.util.List;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.device.DeviceList;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.textinput.TextPrompt;

/**
 * Edits a connection target: the target's text above, and one button per known device below.
 * Picking a device writes its host name into the target and tells the owner the device's index.
 */
public class TargetEditor extends Effect implements Attachable {
	public ValueModel<String> target;

	private final TextPrompt text;
	private final List<Button> buttons = new ArrayList<>();
	private final List<DeviceList.DeviceEntry> entries = new ArrayList<>();
	private final Attachable owner;

	public TargetEditor(ScreenManager context, DeviceList devices, Attachable owner) {
		super(context);
		this.owner = owner;
		this.text = new TextPrompt(context, "Target");
		addChild(text);
		if (devices != null) {
			for (DeviceList.DeviceEntry entry : devices.devices) {
				Button button = new Button(context, entry.hostname);
				button.index = entries.size();
				button.target = this;
				entries.add(entry);
				buttons.add(button);
				addChild(button);
			}
		}
	}

	/**
	 * Shows the given text as the target's text, without writing it to the target.
	 */
	public void setText(String value, Object source) {
		text.setText(value == null ? "" : value);
	}

	@Override
	public void onClick(int index) {
		String hostname = entries.get(index).hostname;
		setText(hostname, this);
		if (target != null) {
			target.update(hostname, this);
		}
		if (owner != null) {
			owner.onClick(index);
		}
	}

	@Override
	public void onBoundsChanged() {
		float row = Math.min(Dimens.rowHeight, boundsHeight);
		text.layout(boundsX, boundsY, boundsWidth, row);
		float y = boundsY + row + Dimens.gap;
		for (Button button : buttons) {
			button.layout(boundsX, y, boundsWidth, row);
			y += row + Dimens.gap;
		}
	}
}
