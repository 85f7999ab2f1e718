package blob.params;

import blob.channel.Channel;
import blob.mix.ServiceContext;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ChannelParam;

/**
 * A parameter of the strip at a place of the current layer: the layer holds {@link #WIDTH}
 * strips, and a change of layer rebinds the parameter to the strip now at that place.
 */
public class LayerParam extends ChannelParam {
	public static final int WIDTH = 8;

	/**
	 * The place of the strip within the layer, counted from 0.
	 */
	public static final class Place {
		public int channel;
	}

	private final Place place = new Place();
	private final ChangeListener<Integer> layerListener = (value, source) -> onStripChanged();
	private ValueModel<Integer> layerSource;

	public LayerParam(ServiceContext serviceContext) {
		super("currentLayer", serviceContext);
	}

	public final Place layer() {
		return place;
	}

	public final void setPath(String path) {
		setName(path);
	}

	@Override
	public void start() {
		layerSource = services.getChannelState().layerSelect;
		layerSource.addListener(layerListener);
		super.start();
	}

	@Override
	public void stop() {
		if (layerSource != null) {
			layerSource.removeListener(layerListener);
			layerSource = null;
		}
		super.stop();
	}

	@Override
	protected void onStripChanged() {
		bindStrip(stripAt(services, place.channel));
	}

	/**
	 * The strip at the place of the current layer, or null when the console has none there.
	 */
	static Channel stripAt(ServiceContext services, int channel) {
		Channel[] strips = services.getConsole().strips;
		int index = services.getChannelState().layerSelect.getValue() * WIDTH + channel;
		return strips == null || index < 0 || index >= strips.length ? null : strips[index];
	}
}
