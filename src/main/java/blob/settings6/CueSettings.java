/*
 * Creates three cue choice controls, for gain coupling, channel mode and bus mode, and puts and
 * dispatches each through the render context's registry. Listeners then reassign slot masks on the
 * owner whenever a control changes. A channel mode change reapplies pairs to the primary slots. A
 * bus mode change reapplies singles to the input, output and bus slots, sets which extra bus
 * strips are active and reapplies every tap. Gain coupling goes straight to owner.setMode.
 */
package blob.settings6;

import blob.anim.StringCodes;
import blob.model2.ValueModel;
import blob.device.BaseDevice;
import blob.mixer20.ChannelController;
import blob.taps.TapSlot;
import blob.taps.Tap;
import blob.channel.Channel;
import blob.io.ChoiceControl;
import blob.mixing.MaskApplier;
import blob.model.ModelData;
import blob.tree4.ControlBase;
import blob.handler2.HandlerRegistry;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CueSettings extends ControlBase {

    public final ValueModel<Integer> gainCoupling;
    public final ValueModel<Integer> channelMode;
    public final ValueModel<Integer> busMode;
    private final ChannelController<?> owner;

    public CueSettings(final ModelData owner) {
        this.owner = owner;
        final StringCodes c = owner.codes;
        final HandlerRegistry registry = owner.getRenderContext();
        // Gain coupling
        gainCoupling = new ChoiceControl(registry, c.cueGainCouplingKey(), 4, 0);
        bindValue("gc", gainCoupling).accept(false);
        registry.dispatch(gainCoupling, 1);
        // Channel mode
        channelMode = new ChoiceControl(registry, c.cueChannelModeKey(), 0b1100_0000 << 16, 3);
        put("cm", channelMode);
        registry.dispatch(channelMode, 1);
        // Bus mode
        busMode = new ChoiceControl(registry, c.cueBusModeKey(), packMode(1, 1, 0), 3);
        put("bm", busMode);
        registry.dispatch(busMode, 1);

        // On set channel mode: reassign the primary slots
        channelMode.addListener((value, source) -> {
            final BaseDevice profile = owner.model;
            boolean refresh = false;
            final MaskApplier assigner = new MaskApplier(owner);
            // The new channel mode value is used as the mask for pairs starting at offset 0;
            // refreshAll runs only if some slot changed.
            refresh |= assigner.applyPairs(profile.primarySlots, value, new AtomicInteger(0));
            if (refresh) {
                owner.refreshAll();
            }
        });
        // On set bus mode
        busMode.addListener((value, source) -> {
            final BaseDevice profile = owner.model;
            final MaskApplier assigner = new MaskApplier(owner);
            // One offset is shared by all three calls, so each section's singles continue where
            // the previous section stopped.
            final AtomicInteger offset = new AtomicInteger(0);
            boolean refresh = false;
            refresh |= assigner.applySingles(profile.inputSlots, value, offset);
            refresh |= assigner.applySingles(profile.outputSlots, value, offset);
            refresh |= assigner.applySingles(profile.busSlots, value, offset);
            // Activate one further bus strip per unmuted strip among the first three
            final List<Channel> slots = owner.getStripsForSection(profile.busSlots);
            // aux counts the unmuted strips among the first three bus strips, giving 0 to 3; at
            // least three bus strips must exist or get(i) fails.
            int aux = 0;
            for (int i = 0; i < 3; i++) {
                final Channel channel = slots.get(i);
                if (!channel.info.muted) {
                    aux++;
                }
            }
            // From index 3 onward, the first aux strips are made active and the rest inactive.
            // With aux 2, strips 3 and 4 turn on and 5 onward turn off; only strips whose state
            // differs are written.
            for (int i = 3; i < profile.busSlots.length; i++) {
                final Channel channel = slots.get(i);
                final boolean active = (i - 3) < aux;
                if (channel.isActive() != active) {
                    channel.active.update(active, null);
                    refresh = true;
                }
            }
            // Rebind all tap slots if anything changed
            if (refresh) {
                for (Channel channel : owner.strips) {
                    // Every slot is cast to Tap and reapplied on every strip, not only on the
                    // strips whose activity changed.
                    for (TapSlot slot : channel.taps.slots) {
                        ((Tap) slot).apply(owner);
                    }
                }
                owner.refreshAll();
            }
        });
        // On set gain coupling 
        gainCoupling.addListener((value, source) -> {
            // Gain coupling has no effect of its own here beyond passing the value to the owner.
            owner.setMode(value);
        });
    }

    /**
     * Packs c into the low shift bits, s into the next 12 - shift bits, and b from bit 12 up,
     * masked to one bit per bus slot. With shift 4: c is masked to 0xF, s to 0xFF and moved up 4
     * bits, so packMode(1, 1, 0) gives 0x11 = 17.
     */
    public final int packMode(int c, int s, int b) {
        final int shift = gainCoupling.getValue();
        final int sends = (1 << (12 - shift)) - 1;
        final int busses = (1 << owner.model.busSlots.length) - 1;
        // In the last term, minus binds tighter than the bitwise and, so c is masked with (1 <<
        // shift) - 1.
        return ((b & busses) << 12) | ((s & sends) << shift) | (c & (1 << shift) - 1);
    }

}
