/*
 * Builds a side-chain type list with one unit bound to the labels' key path and, when enabled is
 * true, adds a binding that converts the title path's value to an index.
 */
package blob.channel8;

import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.channel.ChannelEntry;
import blob.channel.ChannelSet;
import blob.channel.ChannelUnit;
import blob.factory.ModelFactory;
import blob.track.ChannelTrack;
import blob.control.IndexedFloatConverter;

public final class SideChainFactory extends ModelFactory<FilterTypeList, ChannelTrack> {
	public boolean enabled;
	private final SideChainLabels labels;

	public SideChainFactory(ChannelTrack track, SideChainLabels labels) {
		super(track);
		this.labels = labels;
	}

	public final FilterTypeList createModel() {
		FilterTypeList sideChainType = new FilterTypeList(config.host, controller);
		ChannelUnit controlIo = new ChannelUnit(0, sideChainType);
		controlIo.setBinding(bindParam(labels.getKey(), config.lookup("scFreq")));
		ChannelSet controlUnit;
		(controlUnit = new ChannelSet()).setUnits(new ChannelEntry[] {controlIo});
		sideChainType.setSource(controlUnit);
		// enabled is read here, so set it before createModel; chainEntry equals the type count,
		// which is the value of the list's last option, for example 3 with three types.
		if( enabled ) {
			ValueModel<Float> baseChain =
				bindParam(labels.getTitle(), (ColorValue) null);
			int chainEntry = controller.model.types.length;
			sideChainType.addBinding(
				new IndexedFloatConverter(baseChain, chainEntry, sideChainType)
			);
		}
		return sideChainType;
	}

	public interface SideChainLabels {
		String getKey();

		String getTitle();
	}
}
