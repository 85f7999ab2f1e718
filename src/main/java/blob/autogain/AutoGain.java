package blob.autogain;

import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.channel.Channel;

/**
 * Gain control backed by a registry of per-channel gain targets and an overload-driven adjuster
 */
public final class AutoGain implements GainControl {

    /**
     * Per-channel gain targets
     */
    private final GainRegistry registry;
    /**
     * Reacts to overloads, deciding when to adjust gain(s)
     */
    public final GainAdjuster adjuster;

    public AutoGain(ChannelController<?> source, GainSettings settings) {
        // The registry must be created first because the adjuster needs it.
        registry = new GainRegistry(source, settings);
        adjuster = new GainAdjuster(registry, source, settings);
    }

    @Override
    public ValueModel<Boolean> getAdjusterEnabled() {
        return adjuster.enabled;
    }

    @Override
    public ValueModel<Boolean> getRegistryEnabled() {
        return registry.enabled;
    }

    @Override
    public GainTarget getState(Channel ch) {
        return registry.findState(ch);
    }

    @Override
    public void startTracking(Channel ch) {
        // Ignored for ineligible or already tracked channels.
        registry.createState(ch);
    }

    @Override
    public void stopTracking(Channel ch) {
        registry.removeState(ch);
    }
}
