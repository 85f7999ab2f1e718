package blob.usb;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.player.Player;

/**
 * The USB player among a console's players, with its play mode: 0 plays a single file, 1 the
 * whole folder.
 */
public abstract class UsbPlayerDevice implements Player {
	public final ValueModel<Integer> playMode = ParamFactory.create(0);
}
