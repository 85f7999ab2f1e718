package blob.master;

import blob.bound.BoundedParameter;
import blob.player.Player;

/**
 * The master section among a controller's players, with the meters of its left and right levels.
 */
public abstract class MasterSection implements Player
{
	public final BoundedParameter[] levels = { new BoundedParameter(), new BoundedParameter() };
}
