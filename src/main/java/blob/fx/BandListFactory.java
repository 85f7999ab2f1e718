/*
 * Builds a band list for a channel strip. It binds the enable flag and one gain value per band
 * slot, and registers each band's gain model with the store.
 */
package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.spec.SpecFactory;
import blob.unit.BandList;

import java.util.ArrayList;
import java.util.List;

public final class BandListFactory extends SpecFactory<BandList, ChannelStrip> {
	public BandListFactory(final ChannelStrip node) { super(node); }

	public final BandList create() {
		final BandList list = new BandList(BandList.DEFAULT_LAYOUT);
		list.setEnabled(bind(node.channelData.getOrigin(), false));
		final List<ValueModel<Float>> bands = new ArrayList<>();
		// The loop bound is the list's own band array, so the number of gain models matches the
		// default layout, and band i reads channel data step i.
		for (int i = 0; i < list.bands.length; i++) {
			final ValueModel<Float> band = binder.rangeParam(node.channelData.stepAt(i), config.geqGain);
			bands.add(band);
			store.register(band);
		}
		list.setBands(bands);
		return list;
	}
}
