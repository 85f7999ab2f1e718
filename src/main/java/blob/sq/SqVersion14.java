/*
 * Handles SQ firmware 1.4.0 through 1.4.4, choosing a model-data class by variant and supplying
 * the codec and view used with it. SqVersion15 extends it and inherits the controller choice.
 */
package blob.sq;

import blob.anim.ModelCodec;
import blob.mixer20.ChannelController;
import blob.effect.EffectBase;
import blob.mixer.MixerModel;
import blob.model.AlternateModelData;
import blob.model.FallbackModelData;
import blob.model.ModelData;
import blob.motion.MotionData;
import blob.pafl2.PaflSelectorBase;
import blob.version.Version;
import blob.version.VersionNumber;

public class SqVersion14 extends EffectBase
{
    public SqVersion14(final MixerModel mixer, final int src)
    {
        super(mixer, src);
    }

    @Override
    public final ChannelController<?> createController()
    {
        // Variants 0 and 3 share ModelData, 1 uses AlternateModelData, and every other value,
        // negatives included, gets FallbackModelData.
        switch (this.variant)
        {
        case 0:
        case 3:
            return new ModelData(this);
        case 1:
            return new AlternateModelData(this);
        default:
            return new FallbackModelData(this);
        }
    }

    @Override
    public Version[] getVersions()
    {
        return new Version[] {
                VersionNumber.of(new int[] { 1, 4, 0 }),
                VersionNumber.of(new int[] { 1, 4, 1 }),
                VersionNumber.of(new int[] { 1, 4, 2 }),
                VersionNumber.of(new int[] { 1, 4, 3 }), VersionNumber.of(new int[] { 1, 4, 4 }) };
    }

    public ModelCodec newState(ModelData data)
    {
        // From 1.5 on this is replaced by a skinned codec.
        return new ModelCodec(data);
    }

    public MotionData createView(ModelData p)
    {
        return new PaflSelectorBase(p);
    }
}
