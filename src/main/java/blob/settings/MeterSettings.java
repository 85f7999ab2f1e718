package blob.settings;

import blob.settings7.MixerSettings;
import blob.settings7.MixerSettingsWrapper;

/**
 * The user's mixer settings as the meters of the strips read them.
 */
public class MeterSettings extends MixerSettingsWrapper
{
    public MeterSettings(final MixerSettings settings)
    {
        super(settings);
    }
}
