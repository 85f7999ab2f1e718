/*
 * Builds the protocol configuration for a device profile by adding its outputs, mixes, inputs,
 * scenes and effects, in that order, each with 1.
 */
package blob.profile;

import blob.device.DeviceProfile;
import blob.protocol.ProtocolConfig;

public final class ProfileConfig extends ProtocolConfig
{
    public ProfileConfig(final DeviceProfile profile)
    {
        super( profile );



        add( profile.outputs, 1);
        add( profile.mixes, 1);
        add( profile.inputs, 1);
        add( profile.scenes, 1);
        add( profile.effects, 1);
    }
}
