package blob.autogain;

import blob.model2.ValueModel;
import blob.callback.ParamUtils;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelStrip;
import blob.channel.Channel;

/**
 * Lowers a channel's gain when it overloads, optionally checking the registry's allowed range first
 */
public final class GainAdjuster implements OverloadMonitor.OverloadListener {

    /**
     * Toggles overload monitoring
     */
    final ValueModel<Boolean> enabled = ParamFactory.create(Boolean.FALSE);
    /**
     * Periodic overload detection
     */
    private final OverloadMonitor monitor;
    private final ChannelController<?> source;
    /**
     * Defines how gain offsets should be handled, if at all
     */
    private final GainSettings settings;
    // per-channel gain targets
    private final GainRegistry registry;

    /**
     * Construct with core dependencies
     *
     * @param registry tracked gain targets
     * @param source   reference (resolves gain parameters)
     * @param settings defines the policy to be applied
     */
    public GainAdjuster(GainRegistry registry, final ChannelController<?> source, GainSettings settings) {
        this.registry = registry;
        this.source = source;
        this.settings = settings;
        // The monitor is built immediately but only runs once enabled is set true.
        monitor = new OverloadMonitor(source, this);
        enabled.addListener((enabledState, changeSource) -> {
            // Each change registers or unregisters; the listener does not track whether the
            // monitor is already registered.
            if (enabledState) {
                // add for tracker updates
                source.getDriver().getStats().attach(monitor);
            } else {
                // deallocate tracker hook
                source.getDriver().getStats().detach(monitor);
            }
        });
    }

    @Override
    public void onOverload(Channel channel) {

        // look for main-tap's driving gain parameter
        final ChannelStrip ce = source.createLevelSource(channel, 0).getValue();
        final ValueModel target = ce.gain;
        // give up if there isn't a gain control
        if (target == null) {
            return;
        }
        // read the current gain...
        float gain = ParamUtils.readFloat(target);
        // ...and lower it by 2
        gain -= 2;
        // range-checked change, if enabled
        if (settings.cpUseRg) {
            boolean childPresent = true;
            GainTarget rb = registry.findState(channel);
            if (rb == null) {
                childPresent = false;
                // auto-create a target, if needed
                rb = registry.createState(channel);
            }
            // give up if still null
            if (rb == null) {
                return;
            } else {
                // validate offset
                final float[] range = rb.getRange();
                // Only the lower bound is checked, since the gain only ever goes down.
                if (gain < range[0]) {
                    // cannot update gain to requested offset
                    if (!childPresent) {
                        registry.removeState(channel);
                    }
                    return;
                }
                // apply change
                ParamUtils.setFromUnit(target, gain, this);
                // remove auto-created targets
                if (!childPresent) {
                    // The temporary target was started, which adds listeners, so it is removed to
                    // release them.
                    registry.removeState(channel);
                }
            }
        } else {
            // otherwise write the gain directly
            ParamUtils.setFromUnit(target, gain, this);
        }
    }
}
