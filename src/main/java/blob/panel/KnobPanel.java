package blob.panel;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.knob.KnobSettings;
import blob.knob.LinearKnob;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A level knob with a pan knob beside it, showing one send of a channel. The pan knob is left out
 * where the send has no pan.
 */
public final class KnobPanel extends Effect {

	public final LinearKnob dial;
	public final LinearKnob panDial;

	public KnobPanel(ScreenManager context) {
		super(context);
		dial = new LinearKnob(context);
		panDial = new LinearKnob(context);
		addChild(dial);
		addChild(panDial);
	}

	public void configure(KnobSettings settings) {
		dial.setStyle(settings);
		panDial.setStyle(settings);
	}

	@SuppressWarnings("unchecked")
	public void display(ValueModel<?> level, ValueModel<?> pan, Channel channel) {
		setEnabled(channel != null && level != null);
		dial.bindSource((ValueModel<Float>) level);
		panDial.readOnly = dial.readOnly;
		panDial.setVisible(pan != null);
		if (pan != null) {
			panDial.bindSource((ValueModel<Float>) pan);
		}
		onBoundsChanged();
	}

	@Override
	public void onBoundsChanged() {
		if (!panDial.isVisible()) {
			dial.layout(boundsX, boundsY, boundsWidth, boundsHeight);
			return;
		}
		float half = boundsWidth / 2f;
		dial.layout(boundsX, boundsY, half, boundsHeight);
		panDial.layout(boundsX + half, boundsY, half, boundsHeight);
	}
}
