/*
 * Builds the strip model for a device: a DynamicsProcessorList root whose gain and mute are always
 * bound, with solo and the follow-gain and follow-mute switches added only when their flags are
 * set. It then makes one ControlNode per bus in the mixer model and stores them as the root's
 * slots. When the device's automation supports 4, each slot also gets a send gain, a pan if the
 * codec gives a key for it, and a mute. Otherwise the slots stay unbound. Every key comes from the
 * device's codec.
 */
package blob.channel9;

import blob.model2.ValueModel;
import blob.params.ValueCodec;
import blob.mixer20.ChannelController;
import blob.device3.DeviceBase;
import blob.strip.StripBuilder;
import blob.strip.StripModel;
import blob.taps.TapSlot;

import java.util.ArrayList;
import java.util.List;

public final class ChannelStripBuilder extends StripBuilder<DeviceBase<?, ?>>
{
    /**
     * Source of every parameter key used here; taken from the device's helper when the builder is
     * constructed.
     */
    private final ValueCodec codec;

    public ChannelStripBuilder(final DeviceBase<?, ?> device)
    {
        super(device);
        this.codec = device.helper;
    }

    @Override
    public final StripModel buildGraph()
    {
        final ChannelController mixer = controller;

        // tapRoot is what gets returned; tap is the same object, so every block below configures
        // the returned model.
        StripModel tapRoot = new DynamicsProcessorList();
        StripModel tap = tapRoot;

        // Gain
        {
            // Float models are registered by this method, but the switch models from bindSwitch
            // get no register call here.
            final ValueModel<Float> gainBinding = paramBuilder.bindFloat(codec.gainKey(), -8832.0F, config.gainScale);
            tap.setGain(gainBinding);
            registry.register(gainBinding);
        }

        // Mute
        {
            final ValueModel<Boolean> muteBinding = bindSwitch(codec.muteKey(), false);
            tap.setMute(muteBinding);
        }

        // Solo
        if (soloEnabled)
        {
            // Solo uses the aux scale rather than the gain scale.
            final ValueModel<Float> soloBinding = bindings.bindScaled(codec.soloKey(), config.auxScale);
            tap.setSolo(soloBinding);
            registry.register(soloBinding);
        }

        // Follow gain and mute
        if (followEnabled)
        {
            {
                // Follow gain defaults to on and follow mute to off.
                final ValueModel<Boolean> followGainBinding = bindSwitch(codec.followGainKey(), true);
                tap.setFollowGain(followGainBinding);
            }

            {
                final ValueModel<Boolean> followMuteBinding = bindSwitch(codec.followMuteKey(), false);
                tap.setFollowMute(followMuteBinding);
            }
        }

        final List<TapSlot> controlSlots = new ArrayList<>();

        if (source.automation.supports(4))
        {
            final int tapCount;
            {
                // Slot indexes run from buses.start for buses.length entries, while the codec keys
                // use the zero-based i. For example, start 8 and length 4 give slots 8 to 11 with
                // send keys 0 to 3.
                final int base = mixer.model.buses.start;
                final int count = mixer.model.buses.length;

                tapCount = count;

                for (int i = 0; i < tapCount; i++)
                {
                    final int idx = base + i;

                    final TapSlot control = new ControlNode(idx);

                    // gain
                    {
                        final ValueModel<Float> model = paramBuilder.bindFloat(codec.sendGainKey(i), -8832.0F, config.gainScale);
                        control.setGain(model);
                        registry.register(model);
                    }

                    // pan, when the send has one
                    {
                        // A null pan key means the send has no pan, so the slot is left without a
                        // pan model.
                        final String key = codec.sendPanKey(i);
                        if (key != null)
                        {
                            final ValueModel<Float> model = paramBuilder.bindFloat(key, -8832.0F, config.auxScale);
                            control.setPan(model);
                            registry.register(model);
                        }
                    }

                    // mute
                    {
                        // The second argument of sendMuteKey is always 0 here.
                        final String key2 = codec.sendMuteKey(i, 0);
                        final ValueModel<Boolean> model = bindSwitch(key2, false);
                        control.setMute(model);
                    }

                    controlSlots.add(control);
                }
            }
        }
        else
        {
            final int tapCount;
            {
                final int base = mixer.model.buses.start;
                final int count = mixer.model.buses.length;

                tapCount = count;

                // Create unbound control slots
                for (int i = 0; i < tapCount; i++)
                {
                    final int idx = base + i;
                    final TapSlot control = new ControlNode(idx);
                    controlSlots.add(control);
                }
            }
        }

        // The empty array only fixes the element type; toArray allocates one of the right size.
        final TapSlot[] slots = new TapSlot[0];

        // Slot order follows bus order; an empty bus range gives an empty slots array.
        tapRoot.slots = controlSlots.toArray(slots);
        return tapRoot;
    }
}
