/*
 * Graphic EQ section that shares the parametric section's units and binds one level model per
 * band, each under /geq/ plus that band's label. A parser on the /geq path feeds incoming items to
 * itemParsed, which denormalizes each value and writes the matching band model. Mode requests go
 * back through EqModeSwitch.
 */
package blob.channel6;

import blob.channel.ChannelSet;
import blob.style.ColorValue;
import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.parse.ItemListener;
import blob.parse.ValueParser;
import blob.strip3.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa reprezentująca sekcję korektora graficznego
 *
 */
public final class GraphicEq extends ChannelSet implements ItemListener {
	public static final String[] bandLabels = {
		"20",
		"25",
		"31.5",
		"40",
		"50",
		"63",
		"80",
		"100",
		"125",
		"160",
		"200",
		"250",
		"315",
		"400",
		"500",
		"630",
		"800",
		"1k",
		"1k25",
		"1k6",
		"2k",
		"2k5",
		"3k15",
		"4k",
		"5k",
		"6k3",
		"8k",
		"10k",
		"12k5",
		"16k",
		"20k"
	};
	private final ColorValue converter;
	private final EqModeSwitch modeSwitch;

	GraphicEq(ChannelStrip strip, EqModeSwitch modeSwitch) {
		super(DEFAULT);
		this.modeSwitch = modeSwitch;
		// modeSwitch.peqSection must already be set here, as EqBuilder does before constructing
		// this section.
		setUnits(modeSwitch.peqSection.getUnits());
		var scope = strip.scope;
		var address = strip.address.getPath();
		converter = strip.host.converters.frequencyConverter;
		List<ValueModel<Float>> bands = new ArrayList<>();
		// Band i reads bandLabels[i], so getBands() must not have more than the 31 labels.
		for(int i=0; i<getBands().length; i++) {
			var band = strip.host.bindings.bind(address + "/geq/" + bandLabels[i], 0.5F, strip.store.eqRange);
			bands.add(band);
			scope.dispatch(band, 1);
		}
		setModels(bands);
		scope.onRemoved(new ValueParser(address + "/geq", this));
	}

	@Override
	public void itemParsed(int index, String value) {
		// Items are 1-based and item 0 is ignored. For example, item 3 writes model 2, the "31.5"
		// band.
		if(index > 0) {
			--index;
			float eq = Float.parseFloat(value);
			float eqConverted = converter.denormalize(eq);
			((ValueModel<Float>) getModels().get(index)).update(eqConverted, null);	
		}
	}

	@Override
	public final boolean isBandEnabled(int bandIndex) {
		switch(bandIndex) {
		case 1:
		case 5:
			return true;
		}
		return false;
	}
	
	@Override
	public final void selectMode(int mode) {
		modeSwitch.setMode(mode);
	}

}
