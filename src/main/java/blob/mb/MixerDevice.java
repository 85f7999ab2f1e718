package blob.mb;

import blob.effect.EffectBase;
import blob.mandolin.ParamLayout;
import blob.module.ModuleContext;

/**
 * Controller of a console whose parameters are laid out by a {@link ParamLayout}: the layout
 * gives the config and name paths and the parameter offsets of each strip.
 */
public abstract class MixerDevice extends ModuleContext {

    public MixerDevice(EffectBase context) {
        super(context);
    }

    public abstract ParamLayout getLayout();
}
