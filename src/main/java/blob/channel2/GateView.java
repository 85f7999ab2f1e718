package blob.channel2;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.effect.ParamControl;
import blob.listener.GuardedHandler;
import blob.walk.AttachableListener;
import blob.meter2.BarMeter;
import blob.tree4.ParameterNode;
import blob.tree4.ValueListener;
import blob.copypaste.ProcessorFactory;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.strips.StripListener;

import java.util.List;

/**
 * Gate view at depth 1. It mirrors DynamicView but uses the channel gate and the controller's gate
 * meter.
 */
public final class GateView<T extends Widget & StripListener>
		extends BaseSeriesView<T>
		implements ValueListener {
	private Channel channel;
	private final AttachableListener gateLock = new GuardedHandler("gate", this);

	public GateView(ScreenManager context, ChannelController<?> controller) {
		super(context, 1, controller);
	}

	@Override
	protected final T createSeries() {
		ProcessorFactory factory = scope.services.processorFactory;
		return (T) ProcessorFactory.createGateSlot(context, 1);
	}

	@Override
	protected final BarMeter createGate(ChannelController<?> controller) {
		// Runs during super-construction, so it may use only the argument and not the subclass's
		// fields.
		return new BarMeter(context, blob.profile.AudioProfile.defaultMeter);
	}

	@Override
	public final void update(Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		gateLock.attach(channel.resources);
		series.bindTrackSource(channel, controller);
		// Syncs the view to the current gate state right after bind.
		onValueChanged(null, null, null);
	}

	@Override
	public final void detach() {
		super.detach();
		gateLock.detach();
	}

	@Override
	public final void onValueChanged(ParameterNode source, String property, Object value) {
		// Everything is unbound first, so a removed gate leaves no stale bindings before the view
		// is disabled.
		seriesHeader.detach();
		firstList.detach();
		secondList.detach();
		gateView.detach();

		ParamControl parameters = channel.getGate();
		if (parameters == null) {
			setEnabled(false);
			return;
		}

		seriesHeader.setText(parameters.getTitle());

		List children = parameters.getParameters();
		fillList(firstList, children, 0);
		fillList(secondList, children, 1);
		gateView.bind(parameters.parameters);
		setEnabled(true);
	}
}
