package blob.sources;

import blob.effect.EffectBase;
import blob.layouts.ChannelLayout;
import blob.mixer20.ChannelController;
import blob.paramtree.ParamTree;

/**
 * The controller of a console whose model is a channel layout naming its channel groups.
 */
public abstract class LayoutSource extends ChannelController<ChannelLayout> {
    public LayoutSource(EffectBase context) {
        super(context);
    }

    /**
     * The console's processing objects, by name and instance.
     */
    public abstract ParamTree getParamTree();
}
