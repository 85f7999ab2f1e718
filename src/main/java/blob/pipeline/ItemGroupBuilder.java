/*
 * Builds a strip group for a mixer device. The group level, enable switch, optional meter source,
 * phase and gang switches are bound first. Then comes a list of tap slots whose shape depends on
 * the device's capabilities. Capability 4 yields fixed slots followed by spare slots. Otherwise,
 * capability 7 yields one slot per dynamic track, either linked across two sides or bound to the
 * single side chosen by index. With neither capability, the group gets no slots.
 */
package blob.pipeline;

import blob.control.ThrottledProperty;
import blob.device3.DeviceBase;
import blob.devices.MixerDevice;
import blob.helper.DeviceHelper;
import blob.property.BalanceProperty;
import blob.property.BalanceValue;
import blob.property.ListenableValue;
import blob.property.MajorityBoolean;
import blob.settings.FormatSettings;
import blob.strip.StripBuilder;
import blob.strip.StripGroup;
import blob.taps.TapSlot;
import blob.model2.ValueModel;
import java.util.ArrayList;
import java.util.List;

public final class ItemGroupBuilder extends StripBuilder<DeviceBase<?, ?>> {
    private final DeviceHelper params;
    private final FormatSettings settings;
    /**
     * Side index, used only for unlinked dynamic slots to choose which side's level and enable
     * parameters are bound.
     */
    private final int index;

    public ItemGroupBuilder(MixerDevice t, int index) {
        super(t);
        this.params = t.helper;
        this.settings = (FormatSettings) t.formats;
        this.index = index;
    }

    @Override
    public final StripGroup build() {
        StripGroup channel = new StripGroup();

        ValueModel<Float> posRowLevel = paramBuilder.createFloat(
            params.levelParam(), -8832f, settings.slotLevelFormat);
        channel.setLevel(posRowLevel);
        registry.register(posRowLevel);
        ValueModel<Boolean> channelEnabled = bindBoolean(params.enabledParam(), false);
        String humanName = params.meterSourceAddress();
        // No meter source extra is added when the helper returns null.
        if (humanName != null) {
            channel.addExtra("ms", bindInt(humanName, 0, null)).options().hide();
        }
        channel.setEnabled(channelEnabled);

        // phaseEnabled and gangsEnabled are inherited flags; when they are unset, no phase or gang
        // values are set here.
        if (phaseEnabled) {
            ValueModel<Float> phaseVal = paramBuilder.createFloat(params.phaseParam(), 45f, settings.phaseFormat);
            channel.setPhase(phaseVal);
            registry.register(phaseVal);
        }

        if (gangsEnabled) {
            channel.setBypassGang(bindBoolean(params.bypassGangParam(), true));
            channel.setMuteGang(bindBoolean(params.muteGangParam(), false));
        }

        List<TapSlot> items = new ArrayList<>();
        if (device.capabilities.has(4)) {
            int slotIndex = controller.model.fixedGroup.first;
            int fixedTracks = controller.model.fixedGroup.length;
            // Fixed slots take consecutive ids starting at the fixed group's first index, but
            // their parameters are indexed from 0 by loop position, not by id.
            for (int i = 0; i < fixedTracks; i++) {
                TapSlot s = new AlwaysEnabledItem(slotIndex + i);
                ValueModel<Float> grpOffset = paramBuilder.createFloat(params.slotLevelParam(i), -8832f, settings.slotLevelFormat);
                s.setLevel(grpOffset);
                registry.register(grpOffset);
                s.setEnabled(bindBoolean(params.slotEnabledParam(i, 0), false));
                items.add(s);

                // Phase is bound only for fixed slots whose helper returns an address.
                String phaseName = params.slotPhaseAddress(i);
                if (phaseName != null) {
                    s.setPhase(bindFloat(phaseName, settings.phaseFormat));
                }
            }

            int startIndex = fixedTracks;

            // spare slots get negative ids
            int spareTracks = controller.model.spareGroup.length;
            for (int i = 0; i < spareTracks; i++) {
                // Spare parameters continue after the fixed ones. With 3 fixed tracks, spare slot
                // 0 has id -1 and uses parameter index 3, and spare slot 1 has id -2 and uses
                // index 4.
                TapSlot s = new TapSlot(-1 - i);
                ValueModel<Float> grpOffset = paramBuilder.createFloat(params.slotLevelParam(startIndex + i), -8832f, settings.spareLevelFormat);
                s.setLevel(grpOffset);
                registry.register(grpOffset);
                s.setEnabled(bindBoolean(params.slotEnabledParam(startIndex + i, 0), false));
                items.add(s);
            }
        } else if (device.capabilities.has(7)) {
            int slotIndex = controller.model.dynamicGroup.first;
            int dynamicTracks = controller.model.dynamicGroup.length;
            for (int i = 0; i < dynamicTracks; i++) {
                TapSlot s = new AlwaysEnabledItem(slotIndex + i);
                // The linked flag is read once, at build time, and decides the layout of every
                // dynamic slot built here.
                if (device.channel.options.linked) {
                    ValueModel<Float> lvlL = bindFloat(params.slotSideLevelParam(i, 0), settings.slotLevelFormat);
                    ValueModel<Float> lvlR = bindFloat(params.slotSideLevelParam(i, 1), settings.slotLevelFormat);
                    ValueModel<Boolean> enL = bindBoolean(params.slotEnabledParam(i, 0), false);
                    ValueModel<Boolean> enR = bindBoolean(params.slotEnabledParam(i, 1), false);
                    // In linked mode, the slot's enable switch is a majority over both sides'
                    // switches. Its level is a BalanceValue over a balance of the two throttled
                    // side levels, so neither side level is set on the slot directly.
                    ListenableValue<Boolean> allon = new MajorityBoolean();
                    allon.add(enL);
                    allon.add(enR);
                    s.setEnabled(allon);
                    BalanceProperty balance = new BalanceProperty(
                        new ThrottledProperty<>(lvlL),
                        new ThrottledProperty<>(lvlR)
                    );
                    s.setBalance(balance);
                    ValueModel<Float> merge = new BalanceValue(balance);
                    s.setLevel(merge);
                    items.add(s);
                } else {
                    // Unlinked slots bind only the side given by the constructor's index, for both
                    // the level and the enable switch.
                    ValueModel<Float> level = bindFloat(params.slotSideLevelParam(i, index), settings.slotLevelFormat);
                    s.setLevel(level);
                    ValueModel<Boolean> usage = bindBoolean(params.slotEnabledParam(i, index), false);
                    s.setEnabled(usage);
                    items.add(s);
                }
            }
        }
        // An empty list gives an empty array, never null.
        channel.slots = items.toArray(new TapSlot[0]);

        return channel;
    }
}
