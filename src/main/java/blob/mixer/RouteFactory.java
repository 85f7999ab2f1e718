package blob.mixer;

import blob.binding.DerivedBinding;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.taps.TapSlot;

import java.util.List;

/**
 * Picks the channels a source can be assigned to, those that have a tap for it, and binds for each
 * of them whether the source is assigned there: the on state of that tap. While exclusive, turning
 * one assignment on turns the others off.
 */
public abstract class RouteFactory {
    protected final ChannelController<?> controller;

    protected RouteFactory(ChannelController<?> controller) {
        this.controller = controller;
    }

    /**
     * Whether the route has a tap for the source.
     */
    public abstract boolean accepts(Channel route);

    /**
     * The on state of each route's tap for the channel with the index; null where a route has none.
     */
    @SuppressWarnings("unchecked")
    static ValueModel<Boolean>[] bindings(List<Channel> routes, int channelIndex, boolean exclusive) {
        ValueModel<Boolean>[] states = new ValueModel[routes.size()];
        for (int i = 0; i < states.length; i++) {
            TapSlot slot = routes.get(i).tapMap.slotFor(channelIndex);
            states[i] = slot == null ? null : slot.on;
        }
        if (!exclusive) return states;
        ValueModel<Boolean>[] bound = new ValueModel[states.length];
        for (int i = 0; i < states.length; i++) {
            if (states[i] != null) bound[i] = new ExclusiveBinding(states[i], states);
        }
        return bound;
    }

    /**
     * The assignments of one channel.
     */
    public static final class Single extends RouteFactory {
        /**
         * Whether the channel goes to one route at most.
         */
        public boolean enabled;
        private final Channel source;

        public Single(Channel source, ChannelController<?> controller) {
            super(controller);
            this.source = source;
        }

        public TapSlot slotFor(Channel route) {
            return route.tapMap.slotFor(source.info.index);
        }

        @Override
        public boolean accepts(Channel route) {
            return route != source && slotFor(route) != null;
        }

        public ValueModel<Boolean>[] bindings(List<Channel> routes) {
            return RouteFactory.bindings(routes, source.info.index, enabled);
        }
    }

    /**
     * The assignments of the channels of a linked section; each channel of it is picked by its
     * place in the section.
     */
    public static final class Source extends RouteFactory {
        private final Channel section;

        public Source(ChannelController<?> controller, Channel section) {
            super(controller);
            this.section = section;
        }

        @Override
        public boolean accepts(Channel route) {
            for (int i = 0; i < Math.max(1, section.length); i++) {
                if (route.tapMap.slotFor(section.firstIndex + i) != null) return true;
            }
            return false;
        }

        public Selector selectorFor(int tapIndex) {
            return new Selector(section.firstIndex + tapIndex);
        }
    }

    /**
     * The assignments of the channel at one place of a linked section.
     */
    public static final class Selector {
        private final int channelIndex;
        private boolean exclusive;

        Selector(int channelIndex) {
            this.channelIndex = channelIndex;
        }

        public void setEnabled(boolean exclusive) {
            this.exclusive = exclusive;
        }

        public ValueModel<Boolean>[] bindings(List<Channel> routes) {
            return RouteFactory.bindings(routes, channelIndex, exclusive);
        }
    }

    /**
     * An on state that turns the others of its group off when it is turned on.
     */
    static final class ExclusiveBinding extends DerivedBinding<Boolean, Boolean> {
        private final ValueModel<Boolean>[] group;

        ExclusiveBinding(ValueModel<Boolean> source, ValueModel<Boolean>[] group) {
            super(source);
            this.group = group;
        }

        @Override
        public void update(Boolean value, Object origin) {
            if (Boolean.TRUE.equals(value)) {
                for (ValueModel<Boolean> other : group) {
                    if (other != null && other != source && Boolean.TRUE.equals(other.getValue())) other.update(false, origin);
                }
            }
            source.update(value, origin);
        }
    }
}
