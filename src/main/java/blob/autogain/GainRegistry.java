package blob.autogain;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.routing5.Section;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of gain targets per channel
 */
public final class GainRegistry {

    /**
     * Global state control, driving target creation/deletion
     */
    final ValueModel<Boolean> enabled = ParamFactory.create(Boolean.FALSE);
    // map containing all allocated channel targets
    private final Map<Channel, GainTarget> states = new HashMap<>();
    private final ChannelController<?> source;
    private final GainSettings settings;

    public GainRegistry(ChannelController<?> source, GainSettings settings) {
        this.source = source;
        this.settings = settings;
        enabled.addListener(($enabledState, changeSource) -> {
            if ($enabledState) {
                // Enabling again while targets exist does nothing, so targets added earlier are
                // kept.
                if (!states.isEmpty()) {
                    return;
                }
                // Covers primary and secondary sections, unlike the overload monitor, which only
                // covers primary.
                final Section[] taps = {source.model.primary, source.model.secondary};
                for (Section port : taps) {
                    for (Channel tap : source.getStripsForSection(port)) {
                        createState(tap);
                    }
                }
            } else {
                for (GainTarget rb : states.values()) {
                    // Each target is stopped before the map is cleared, so no listeners stay
                    // attached.
                    rb.stop();
                }
                states.clear();
            }
        });
    }

    /**
     * Returns the state of the channel
     *
     * @param ch channel
     * @return a {@link GainTarget} object
     */
    public GainTarget findState(Channel ch) {
        return states.get(ch);
    }

    /**
     * Create state for the given channel
     *
     * @param ch channel
     * @return a {@link GainTarget} object
     */
    public GainTarget createState(final Channel ch) {
        // Returns null for duplicates as well, so callers cannot tell them apart from ineligible
        // channels.
        if (!ch.isEligible() || states.get(ch) != null) {
            return null;
        }
        // create and start a gain target
        final GainTarget rb = new GainTarget(source, ch, settings);
        // Started before it is stored; start reads the current gain as the baseline.
        rb.start();
        states.put(ch, rb);
        return rb;
    }

    /**
     * Stop/clear any allocated state for the given channel
     *
     * @param tap target
     */
    public void removeState(final Channel tap) {
        // stop and drop any allocated state
        final GainTarget rb = states.remove(tap);
        if (rb != null) {
            rb.stop();
        }
    }
}
