package blob.host;

import blob.effect.EffectBase;

/**
 * Controller of a block-routed console that also has a player and user routing.
 */
public abstract class PlayHost extends RoutingHost {

    public PlayHost(EffectBase context) {
        super(context);
    }
}
