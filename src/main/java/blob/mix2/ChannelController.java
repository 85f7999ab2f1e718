/*
 * Merges the faders of attached channels into one mix fader and, when a channel has tap slots,
 * into per-slot gains. Attaching a channel resolves its level and on models through the given
 * controller and adds them as listeners to the main gain and the shared on switch. After the first
 * attach since the last clear, the slot layout is built, at once or through the device message
 * queue. setMonitorMode mutes the main gain and the slot gains from one int state. clearSlots
 * undoes every attach, so the next attach starts over.
 */
package blob.mix2;

import blob.pan.PanResult;
import blob.property.GainProperty;
import blob.property.MajorityBoolean;
import blob.taps.TapSlot;
import blob.model2.ValueModel;
import java.util.List;

public final class ChannelController extends blob.slot.SlotHolder {
    public final BusPair mainPort;
    private final blob.routing.BusRouter session;
    public blob.channel.Channel channelGroup;
    private final MixChannel channel;

    public ChannelController(blob.routing.BusRouter session, MixChannel channel) {
        this.session = session;
        this.channel = channel;
        // Starts with no slots, so setMonitorMode touches only the main gain until a channel is
        // attached.
        this.slots = new TapSlot[0];
        this.mainPort = new BusPair(session.defaultColor);
        // Registers the main gain as a component of this holder.
        this.addComponent(this.mainPort.primaryPort);
    }

    /**
     * State 2 mutes the main gain, and any nonzero state mutes every slot gain; for example, state
     * 1 leaves the main gain live but mutes all slots.
     */
    public final void setMonitorMode(int state) {
        this.mainPort.primaryPort.setMuted(state == 2);
        TapSlot[] current;
        int length = (current = this.slots).length;

        for (int i = 0; i < length; i++) {
            ((GainProperty) current[i].gain).setMuted(state != 0);
        }
    }

    /**
     * Follows the given on switch of the attached channels; null when none of them has one.
     */
    public final void setMonitorMode(ValueModel<Boolean> secondary) {
        this.setSecondary(secondary);
    }

    /**
     * The fader mode of the mix: the same as the monitor mode.
     */
    public final void setFaderMode(int mode) {
        this.setMonitorMode(mode);
    }

    /**
     * Drops every attached channel's sources, so the next attach starts a new slot layout.
     */
    public final void refresh() {
        this.clearSlots();
    }

    public final void connect(blob.channel.Channel input, int mixID, int state, blob.mixer20.ChannelController<?> controller) {
        this.attachChannel(input, mixID, state, controller);
    }

    public final void attachChannel(blob.channel.Channel input, int mixID, int state, blob.mixer20.ChannelController<?> controller) {
        // The per-channel mode, mixID -99, is passed to resolveFader as -1; any other mix id is
        // passed through unchanged.
        PanResult pair = controller.resolveFader(input, mixID == -99 ? -1 : mixID);
        BusPair busPair = this.mainPort;
        ValueModel source = pair.level;
        ValueModel major = pair.on;
        busPair.primaryPort.addListener(source);
        // The shared on switch is created only when an attached channel supplies an on model, so
        // it stays null for mixes whose channels have none.
        if (major != null) {
            if (busPair.secondaryPort == null) {
                busPair.secondaryPort = new MajorityBoolean();
            }

            busPair.secondaryPort.addListener(major);
        }

        // Pushes the current on switch, possibly still null, as this holder's secondary value on
        // every attach.
        this.setSecondary(this.mainPort.secondaryPort);
        if (mixID != -99) {
            // Slots are built only when the main gain has exactly one listener, which is the first
            // attach after construction or clearSlots.
            if (this.mainPort.primaryPort.listenerCount() == 1) {
                this.buildSlots(channel, controller);
            }

        } else {
            if (input.supportsSlots()) {
                blob.channel.Channel grouping = controller.model.channelAt(input.position.index);
                // The first slot-capable channel fixes the layout: one ChannelSlot per slot of its
                // processor, keeping each slot index, muted when state is nonzero.
                if (this.channelGroup == null) {
                    this.channelGroup = grouping;
                    TapSlot[] meta;
                    TapSlot[] slots = new TapSlot[(meta = input.processor.slots).length];

                    for (int j = 0; j < slots.length; j++) {
                        TapSlot channelSlot = meta[j];
                        slots[j] = new ChannelSlot(channelSlot.slotIndex, this.session);
                        ((GainProperty) slots[j].gain).setMuted(state != 0);
                    }

                    this.slots = slots;
                }

                // Slot sources are only shared when the routes match those of the first attached channel
                List<blob.routing5.Route> group = this.channelGroup.routes;
                boolean flag = false;
                compare:
                {
                    // Routes are compared position by position by channel id. A size mismatch, or
                    // the first differing id, falls through to flag = false; reaching the end
                    // breaks out of the labelled block with flag still true.
                    if (grouping.routes.size() == group.size()) {
                        int i = 0;

                        while (true) {
                            if (i >= group.size()) {
                                flag = true;
                                break compare;
                            }

                            if (group.get(i).channel.channelId != grouping.routes.get(i).channel.channelId) {
                                break;
                            }

                            ++i;
                        }
                    }

                    flag = false;
                }

                if (flag) {
                    TapSlot[] sources = input.processor.slots;
                    TapSlot[] targets = this.slots;

                    // Each target slot's gain listens to the source slot with the same index. A
                    // target gets an on switch the first time any source slot offers one, and
                    // later sources add to it.
                    for (int i = 0; i < targets.length; ++i) {
                        TapSlot sourceSlot = sources[i];
                        ChannelSlot target = (ChannelSlot) targets[i];
                        ValueModel gain = sourceSlot.gain;
                        ValueModel secondary = sourceSlot.getSecondary();
                        ((GainProperty) target.gain).addListener(gain);
                        if (secondary != null) {
                            if (target.getSecondary() == null) {
                                target.setSecondary(new MajorityBoolean());
                            }

                            ((MajorityBoolean) target.getSecondary()).addListener(secondary);
                        }
                    }
                }
            }

            // Unlike the branch above, this branch defers buildSlots to the device message queue.
            if (this.mainPort.primaryPort.listenerCount() == 1) {
                controller.deviceConfig.getMsgQueue().execute(() -> {
                    ChannelController.this.buildSlots(channel, controller);
                });
            }

        }
    }

    /**
     * Clears in this order: main gain listeners, then the on switch, which is dropped to null,
     * then channelGroup, so the next slot-capable attach sets the layout again, then each slot's
     * listeners, and finally the slot array itself.
     */
    @Override
    public final void clearSlots() {
        BusPair busPair;
        (busPair = this.mainPort).primaryPort.clearListeners();
        if (busPair.secondaryPort != null) {
            busPair.secondaryPort.clearListeners();
            busPair.secondaryPort = null;
        }

        this.channelGroup = null;
        TapSlot[] current;
        int length = (current = this.slots).length;

        for (int i = 0; i < length; i++) {
            ((ChannelSlot) current[i]).clearSlots();
        }

        this.slots = new TapSlot[0];
    }
}
