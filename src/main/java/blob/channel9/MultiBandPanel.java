/*
 * Binds a master on switch and one gain per band, default 0 with the eq gain format, and hands the
 * gains to the band panel in band order.
 */
package blob.channel9;

import blob.gauge.BandPanel;
import blob.model2.ValueModel;
import blob.channels4.MixChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-band panel
 */
public final class MultiBandPanel extends BandPanel {

	public MultiBandPanel(MixChannel channel) {
		super(BANDS);
		ValueModel<Boolean> master = channel.source.bindingFactory.bindBoolean(channel.helper.bandsOn(), false);
		setEnabled(master);
		channel.registry.register(master);
		
		List<ValueModel<Float>> params = new ArrayList<>();
		for (int i = 0; i < getBands().length; i++) {
			ValueModel<Float> param = channel.source.bindingFactory.bindFloat(channel.helper.band(i), 0f,
					channel.formats.eqGain);
			params.add(param);
			// Gains are dispatched to the registry with 1 rather than registered like the master
			// switch.
			channel.registry.dispatch(param, 1);
		}
		setGains(params);
		setTag((Object) null);
	}

}
