/*
 * Offers filter-type options for a set of channel units: a None entry with value 0, followed by
 * one entry for each type the controller knows.
 */
package blob.channel8;

import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.selector.OptionListBase;
import blob.device.Device;

import blob.channel.ChannelSet;

import java.util.ArrayList;
import java.util.List;

public final class FilterTypeList extends OptionListBase {
	private final ChannelController<?> typeSource;
	private final List<ValueModel<Integer>> bindings = new ArrayList<>();
	private ChannelSet source;

	public FilterTypeList(ChannelHost bypass, ChannelController<?> typeSource) {
		super(bypass);
		this.typeSource = typeSource;
	}

	/**
	 * The units whose type the list chooses.
	 */
	public final void setSource(ChannelSet source) {
		this.source = source;
	}

	/**
	 * Adds a value that follows the chosen type.
	 */
	public final void addBinding(ValueModel<Integer> binding) {
		bindings.add(binding);
	}

	@Override
	public final ValueModel<Integer> getSelection() {
		return null;
	}

	@Override
	public final Option<Device>[] getOptions() {
		// One slot larger than the type count, to hold the leading None; device n of the list gets
		// value n + 1, so with three devices the values are 0, 1, 2 and 3.
		Option[] options = new Option[1 + typeSource.model.types.length];
		List<Device> list = typeSource.listFor(typeSource.model.types);
		options[0] = Option.of(new Device.Named("None"), 0);
		for( int n = 0; n < list.size(); n++ ) {
			options[n + 1] = Option.of(list.get(n), n + 1);
		}
		return options;
	}

	@Override
	public final int resolveIndex(ChannelEntry source, int line) {
		if( FloatUtil.approxEquals(source.getModel()
			.getValue().floatValue(), 0) ) {
			return 16;
		} else {
			return 15;
		}
	}
}
