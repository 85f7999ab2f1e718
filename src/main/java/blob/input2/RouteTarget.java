/*
 * A selectable input target whose control value carries a strip number; when such a value arrives,
 * the strip's gain is reset and its first link range is set to this target's group and model
 * codes.
 */
package blob.input2;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.channel6.PreampSection;
import blob.mixer20.ChannelController;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

public final class RouteTarget extends SignalNode implements ChangeListener {
    ChannelController<?> device;
    NodeGroup<?> section;
    public ValueModel<Integer> control;

    /**
     * Resets the strip's preamp gain to its scale's converted base value; runs before a route
     * change, both here and from RouteChangeListener.
     */
    static void setChannel(final Channel channel) {
        final var gain = channel.fxProcessor.lookup(PreampSection.GAIN);
        final var color = gain.scale();
        gain.update(Float.valueOf(color.convert(color.base())), null);
    }

    public RouteTarget(final int i, final String name) {
        super(i, name);
    }

    @Override
    public final void dataChanged(final Object value, final Object source) {
        final var bits = (Integer) value;

        // All bits of 0x1700 must be set; the low byte picks the strip by layout number, so 0x1705
        // selects strip 5.
        if ((bits & 0x1700) == 0x1700) {
            final var number = bits & 0xff;

            for (final var channel : device.strips) {
                if (channel.layout.number == number) {
                    final var links = channel.wiring.links;

                    if (links.length != 0) {
                        setChannel(channel);
                        final var route = InputRouter.stereoPairFor(section.kind);
                        final var range = links[0].range();

                        final var groupValue = range.groupCode();
                        final var modelValue = range.modelCode();

                        // Writes only codes that differ, which stops the round trip through
                        // RouteChangeListener from repeating.
                        if (groupValue.getValue().intValue() != route.first) {
                            range.groupCode().update(route.first, source);
                        }

                        if (modelValue.getValue().intValue() != route.second) {
                            range.modelCode().update(route.second, source);
                        }
                    }

                    return;
                }
            }
        }
    }
}
