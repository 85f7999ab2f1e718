/*
 * Holds two link flags for a channel, "dyn.linked" under key "cL" and "eq.linked" under key "eL",
 * and combines them into one active binding. Each flag has its own listener. When a flag changes
 * while the module's linked field is true, the listener stops any running TrackLinker, and a true
 * value starts a fresh one spanning this channel and the next strip. The two listeners differ only
 * in the parameter type they keep: 5 for dynamics, 4 for EQ.
 */
package blob.strip6;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.channel.LinkFilter;
import blob.control.Combined;
import blob.host.ControlHost;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.links.LinkSettings;
import blob.mixerhost.ModelHost;
import blob.params.ParameterDef;
import blob.stripconfig.ChannelConfig;
import blob.util.Pair;

import java.util.Arrays;

public final class LinkModule extends LinkSettings {

    public LinkModule(ChannelConfig config) {
        controller = config.host;
        channel = config.channel;
        ModelHost control = (ModelHost) config.host;
        ValueModel msModel = control.modelFactory.create(config.prefix + "dyn.linked", false);
        config.bindings.register(msModel);
        put("cL", msModel);
        msModel.addListener(new LinkListener());
        ValueModel model = control.modelFactory.create(config.prefix + "eq.linked", false);
        config.bindings.register(model);
        put("eL",
                model);
        model.addListener(new EqLinkListener());
        // The active state is derived from both flags together, so either link flag feeds it.
        setActiveModel(new Combined.AnyBinding(
                Arrays.asList(model, msModel), true));
    }

    /**
     * Only the filter is overridden; starting and stopping the EQ link works exactly as for
     * dynamics.
     */
    final class EqLinkListener extends LinkListener {

        @Override
        public final boolean excludeItem(String source,
                ParameterDef controller) {
            // Excludes every parameter whose type is not 4, so only type-4 parameters follow
            // across the pair.
            return controller.getType() !=
                    4;
        }
    }

    private final ControlHost<?> controller;

    class LinkListener implements ChangeListener,
            LinkFilter {

        @Override
        public boolean excludeItem(String source,
                ParameterDef controller) {
            // Excludes every parameter whose type is not 5.
            return controller.getType() !=
                    5;
        }

        /**
         * Null when no link runs; each listener owns its own tracker, so the dynamics and EQ links
         * start and stop independently.
         */
        TrackLinker tracker;

        @Override
        public void dataChanged(Object value, Object source) {
            Boolean linked = (Boolean) value;
            LinkListener provider = this;
            // While the owner's linked field is false, changes are ignored and any running tracker
            // is left untouched.
            if (owner().linked) {

                Pair rng;
                // The old tracker is stopped before the new value is looked at, so turning a flag
                // off ends linking and turning it on restarts it rather than running two trackers.
                if (provider.tracker
                        != null) {
                    provider.tracker
                            .stopLinking();
                    provider.tracker = null;
                }
                // The new value selects whether a new tracker starts.
                if (!linked) {
                    return;
                }
                // The listener passes itself as the filter, so its excludeItem decides which
                // parameters the new tracker links.
                rng = owner()
                        .getLinkedRange();
                provider.tracker
                        = new TrackLinker(controller,
                                (Channel) rng.first, (Channel) rng.second,
                                new LinkRegistry(), provider);
                provider.tracker
                        .setAllowRelink();
                provider.tracker
                        .setLinkFlags(
                                true, true);
                provider.tracker
                        .startLinking(true);
            }
        }

        private LinkModule owner() {
            return LinkModule.this;
        }
    }

    @Override
    public final void setLinked(boolean val) {
        // Setting the same value again returns early and changes nothing.
        if (linked == val) {
            return;
        }
        // Assigns and tests in one step; listeners are removed only when switching to true, while
        // switching to false just updates the field.
        if ((linked = val)) {
            get("cL")
                    .removeListener(this);
            get("eL")
                    .removeListener(this);
        }
    }

    @Override
    public final Pair<Channel, Channel>
    getLinkedRange() {
        // The partner is always the strip right after this channel in the host's array; a channel
        // at the last index would raise an out-of-bounds error.
        final Channel linked = controller.strips[channel.slot.index + 1];
        return new Pair<>(channel, linked);
    }

    private final Channel channel;
    boolean linked;
}
