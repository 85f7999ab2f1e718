/*
 * Compressor view built on BaseSeriesView with depth 3 and a default bar meter. update stores the
 * channel, attaches a guarded "dyn" handler to its resources, binds the series and then runs
 * onValueChanged once. onValueChanged clears every binding and rebinds the header, both lists and
 * the meter to channel.getCompressor(), disabling the view when that is null. detach releases the
 * handler.
 */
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
import blob.profile.AudioProfile;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.strips.StripListener;

import java.util.List;

public final class DynamicView<T extends Widget & StripListener>
		extends BaseSeriesView<T>
		implements ValueListener {
	private Channel channel;
	private final AttachableListener dynLock = new GuardedHandler("dyn", this);

	public DynamicView(ScreenManager context, ChannelController<?> controller) {
		super(context, 3, controller);
	}

	@Override
	protected final T createSeries() {
		ProcessorFactory factory = scope.services.processorFactory;
		return (T) ProcessorFactory.createDynamics(context, 1);
	}

	@Override
	protected final BarMeter createGate(ChannelController<?> controller) {
		return new BarMeter(context, AudioProfile.defaultMeter);
	}

	@Override
	public final void update(Channel channel, ChannelController<?> controller) {
		this.channel = channel;
		dynLock.attach(channel.resources);
		series.bindTrackSource(channel, controller);
		// The arguments are ignored; the method always re-reads the stored channel.
		onValueChanged(null, null, null);
	}

	@Override
	public final void detach() {
		super.detach();
		dynLock.detach();
	}

	@Override
	public final void onValueChanged(ParameterNode source, String property, Object value) {
		// Bindings are cleared before the null check so a disabled view holds no stale parameters.
		seriesHeader.detach();
		firstList.detach();
		secondList.detach();
		gateView.detach();

		ParamControl parameters = channel.getCompressor();
		if (parameters == null) {
			setEnabled(false);
			return;
		}

		seriesHeader.setText(parameters.getTitle());

		List children = parameters.getParameters();
		// fillList splits the parameters across the two lists using slots 0 and 1.
		fillList(firstList, children, 0);
		fillList(secondList, children, 1);
		gateView.bind(parameters.parameters);
		setEnabled(true);
	}
}
