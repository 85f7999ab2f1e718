package blob.effects6;

import blob.keys.ParamKeys;

/**
 * Graphic equalizer from slot 0: 31 bands a third of an octave apart, from 20 Hz to 20 kHz.
 */
public final class GraphicEq extends EffectBase {
	static final String[] BANDS = {"20", "25", "31.5", "40", "50", "63", "80", "100", "125", "160", "200", "250",
			"315", "400", "500", "630", "800", "1k", "1.25k", "1.6k", "2k", "2.5k", "3.15k", "4k", "5k", "6.3k",
			"8k", "10k", "12.5k", "16k", "20k"};

	protected GraphicEq(VirtualInternalFx fx) {
		super(fx);
	}

	@Override
	public final void declareParameters() {
		VirtualInternalFx.ParameterSet p = fx.getSlot(0);
		for (int i = 0; i < BANDS.length; i++) {
			addParam("b" + i, p.getParam("band" + (i + 1)).range(BANDS[i], -15, 15, 0.5f, false, " dB", 1, 0.5f));
		}
		addParam(ParamKeys.ACTIVE, p.getParam("active").createToggle("I/O"));
	}

	@Override
	public final String getDisplayName() {
		return "GEQ";
	}

	@Override
	public final String getCategory() {
		return "EQ";
	}
}
