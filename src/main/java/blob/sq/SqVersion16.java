/*
 * Serves firmware 1.6.0 through 1.6.13, turning on four feature flags at construction and using a
 * PaflDelayController's state as its view. The controller choice comes from the 1.4 handler and
 * the codec from the 1.5 handler.
 */
package blob.sq;

import blob.mixer.MixerModel;
import blob.model.ModelData;
import blob.motion.MotionData;
import blob.pafl2.PaflDelayController;
import blob.version.Version;
import blob.version.VersionNumber;

public final class SqVersion16 extends SqVersion15
{
    public SqVersion16(final MixerModel mixer, final int src)
    {
        super(mixer, src);
        // The flags are set after the parent constructor has run, on the settings object returned
        // by getSettings.
        getSettings().setFlag("objv160", true);
        getSettings().setFlag("mtxM", true);

        getSettings().setFlag("sqd", true);
        getSettings().setFlag("amm", true);
    }

    @Override
    public final MotionData createView(ModelData p)
    {
        return new PaflDelayController(p).createState();
    }

    @Override
    public final Version[] getVersions()
    {
        // Like the parent's, this list replaces the inherited one, so only 1.6 releases are
        // reported.
        return new Version[] {
                VersionNumber.of(new int[] { 1, 6, 0 }),
                VersionNumber.of(new int[] { 1, 6, 1 }),
                VersionNumber.of(new int[] { 1, 6, 2 }),
                VersionNumber.of(new int[] { 1, 6, 3 }),
                VersionNumber.of(new int[] { 1, 6, 4 }),
                VersionNumber.of(new int[] { 1, 6, 5 }),
                VersionNumber.of(new int[] { 1, 6, 6 }),
                VersionNumber.of(new int[] { 1, 6, 7 }),
                VersionNumber.of(new int[] { 1, 6, 8 }),
                VersionNumber.of(new int[] { 1, 6, 9 }),
                VersionNumber.of(new int[] { 1, 6, 10 }),
                VersionNumber.of(new int[] { 1, 6, 11 }),
                VersionNumber.of(new int[] { 1, 6, 12 }), VersionNumber.of(new int[] { 1, 6, 13 }) };
    }
}
