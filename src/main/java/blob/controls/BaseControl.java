package blob.controls;

import blob.act.TextLabel;
import blob.controls3.ControlBase;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page of one MIDI control: its title and MIDI address, then the lines that the
 * control's kind adds, one under the other.
 */
public abstract class BaseControl extends Effect {
	protected ControlBase control;
	private final List<TextLabel> lines = new ArrayList<>();

	public BaseControl(ScreenManager context) {
		super(context);
	}

	public void bind(ControlBase control) {
		this.control = control;
		for (TextLabel line : lines) {
			removeChild(line);
		}
		lines.clear();
		addLine(control.title);
		addLine("MIDI channel " + (control.midiChannel + 1) + ", number " + control.midiNumber);
		addLines(control);
		if (boundsWidth > 0) onBoundsChanged();
	}

	/**
	 * Adds the lines of the control's kind.
	 */
	protected abstract void addLines(ControlBase control);

	protected final void addLine(String text) {
		TextLabel line = new TextLabel(context, text);
		lines.add(line);
		addChild(line);
	}

	@Override
	public void onBoundsChanged() {
		if (lines.isEmpty()) return;
		float height = boundsHeight / lines.size();
		for (int i = 0; i < lines.size(); i++) {
			Widget line = lines.get(i);
			line.layout(boundsX, boundsY + i * height, boundsWidth, height);
		}
	}
}
