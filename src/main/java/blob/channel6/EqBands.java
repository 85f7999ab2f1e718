/*
 * Parametric EQ section of a channel strip, plus a static holder for the console's effect racks
 * that InsertSelector turns into insert choices. The constructor binds the /eq/on bypass and one
 * parameter group per band, and it forwards mode requests to the shared EqModeSwitch.
 */
package blob.channel6;

import blob.block.BlockIndex;
import blob.channel.ChannelBase;
import blob.host.HostContext;
import blob.keys.ParamKeyGroup;
import blob.strip3.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

public final class EqBands extends ChannelBase {
	/**
	 * The effect racks of the console, which the strips' inserts take.
	 */
	public static final Racks rackOwner = new Racks();

	/**
	 * The console's effect racks, in rack order.
	 */
	public static final class Racks {
		public final List<BlockIndex> rackList = new ArrayList<>();
	}

	private final EqModeSwitch modeSwitch;

	public EqBands(ChannelStrip strip, int bandCount, EqModeSwitch modeSwitch) {
		super(strip);
		var address = strip.address.getPath();
		var bypass = strip.host.bindings.bind(address + "/eq/on", false);
		setBypass(bypass);
		strip.scope.onRemoved(bypass);
		var entries = new ParamKeyGroup[bandCount];
		// Band numbers are 1-based, so a bandCount of 4 gives groups 1 to 4 under /eq/, and a
		// count of 0 leaves an empty unit array.
		for(int i=0; i<bandCount; i++) {
			var entry = new ParamKeyGroup(address + "/eq/", strip, i + 1, this);
			entries[i] = entry;
		}
		setUnits(entries);
		this.modeSwitch = modeSwitch;
	}

	@Override
	public final boolean isBandEnabled(int bandIndex) {
		// Only bands 1 and 5 report enabled, whatever bandCount is.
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
