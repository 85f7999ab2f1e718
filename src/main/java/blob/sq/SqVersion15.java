/*
 * Covers firmware 1.5.0 through 1.5.13, keeping the variant-based controller choice of the 1.4
 * handler but switching to a skinned codec and a view built from a PaflController.
 */
package blob.sq;

import blob.anim.ModelCodec;
import blob.anim.SkinnedModelCodec;
import blob.mixer.MixerModel;
import blob.model.ModelData;
import blob.motion.MotionData;
import blob.pafl2.PaflController;
import blob.version.Version;
import blob.version.VersionNumber;

public class SqVersion15 extends SqVersion14
{
    public SqVersion15(final MixerModel mixer, final int src)
    {
        super(mixer, src);
    }

    @Override
    public Version[] getVersions()
    {
        // This list replaces the parent's rather than adding to it, so this handler reports only
        // 1.5 releases.
        return new Version[] {
                VersionNumber.of(new int[] { 1, 5, 0 }),
                VersionNumber.of(new int[] { 1, 5, 1 }),
                VersionNumber.of(new int[] { 1, 5, 2 }),
                VersionNumber.of(new int[] { 1, 5, 3 }),
                VersionNumber.of(new int[] { 1, 5, 4 }),
                VersionNumber.of(new int[] { 1, 5, 5 }),
                VersionNumber.of(new int[] { 1, 5, 6 }),
                VersionNumber.of(new int[] { 1, 5, 7 }),
                VersionNumber.of(new int[] { 1, 5, 8 }),
                VersionNumber.of(new int[] { 1, 5, 9 }),
                VersionNumber.of(new int[] { 1, 5, 10 }),
                VersionNumber.of(new int[] { 1, 5, 11 }),
                VersionNumber.of(new int[] { 1, 5, 12 }), VersionNumber.of(new int[] { 1, 5, 13 }) };
    }

    @Override
    public final ModelCodec newState(ModelData data)
    {
        // Declared final here, so the 1.6 handler inherits this codec unchanged.
        return new SkinnedModelCodec(data);
    }

    @Override
    public MotionData createView(ModelData p)
    {
        // The controller is only used to build its state, and that state is returned as the view.
        return new PaflController(p).createState();
    }
}
