package blob.sonicviewmodel;

import blob.device.DeviceSpec;
import blob.panel.DefaultPanel;

/**
 * The channel groups of a Sonicview desk, from its published counts: 40 inputs on the Sonicview
 * 16 and 48 on the Sonicview 24, 22 mixes (the family's mix count), the 4 effect returns of its
 * effect slots, a stereo main and 8 DCAs. The effect slots start at the first effect return. The
 * main is one strip, as the slot builder builds one channel a strip.
 */
public final class SonicviewModel extends ModelState {
	private final String name;

	/**
	 * The model with the number: 0 the Sonicview 16, 1 the Sonicview 24.
	 */
	public SonicviewModel(final int number) {
		name = number == 0 ? "sonicview16" : "sonicview24";
		inputs.length = number == 0 ? 40 : 48;
		inputs.type = 0;
		auxes.length = 22;
		auxes.type = 4;
		fxReturns.length = 4;
		fxReturns.type = 3;
		mainRange.length = 1;
		mainRange.label = "Main";
		mainRange.type = 6;
		dcas.length = 8;
		dcas.type = 8;
		inputs.addRoute(auxes);
		fxReturns.addRoute(auxes);
		setup();
		settings.offset = fxReturns.start;
	}

	@Override
	public DeviceSpec createSpec() {
		return new DefaultPanel();
	}

	@Override
	public String getModelName() {
		return name;
	}
}
