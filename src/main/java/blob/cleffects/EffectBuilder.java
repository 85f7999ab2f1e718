/*
 * Builds one FX rack as a MultiEffect and binds each of its values to an address from
 * AddressBuilder.formatAddress, with this rack's group as the last field. Section 136 carries the
 * mix, the on switch, the slot type and the 32 parameter slots. Section 135 carries the two GEQ
 * voices, and section 133 carries the effect type index. Two BusNode stages are built on channels
 * from 38 up. LinkedParam joins the two type values into one, and MultiEffect listens to it so
 * that it hears each type change.
 */
package blob.cleffects;

import blob.binding.DerivedBinding;
import blob.builder.NodeBuilderBase;
import blob.module.ModuleContext;
import blob.cleq.BusBuilder;
import blob.cleq.BusNode;
import blob.clrouting.RoutingPanel;
import blob.device.DeviceTable;
import blob.effects.ParamSlot;
import blob.range.ParamRange;
import blob.uo.AddressBuilder;
import blob.uo.PacketParser;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.List;

public final class EffectBuilder extends NodeBuilderBase<MultiEffect, ModuleContext> {
    private final DeviceTable<?> owner;
    private final int slot;
    private final int group;
    private final PacketParser config;

    public EffectBuilder(ModuleContext context, RoutingPanel parent, int slot, int group) {
        super(context);
        this.config = context.primaryTask;
        this.owner = parent;
        this.slot = slot;
        this.group = group;
    }

    public final MultiEffect build() {
        MultiEffect effect = new MultiEffect(this.owner, this.slot, this.group, this.context);
        effect.mix = this.bindRange(AddressBuilder.formatAddress(136, 9, this.group), new ParamRange(0.0F, 100.0F, 1.0F, " %", "Mix", 1.0F));
        effect.active = this.bindSwitch(AddressBuilder.formatAddress(136, 6, this.group), false);
        // Slot i is bound to field i + 11 of section 136, so slots 0 to 31 cover fields 11 to 42;
        // fields 9 and 10 hold the mix and the slot type.
        effect.paramSlots = new ParamSlot[32];

        for(int i = 0; i < effect.paramSlots.length; ++i) {
            ParamSlot param = new ParamSlot(this.registry, AddressBuilder.formatAddress(136, i + 11, this.group), 0.0F);
            this.registry.register(param);
            effect.paramSlots[i] = param;
        }

        effect.voices = new MultiEffect.VoiceGroup[2];

        for(int i = 0; i < effect.voices.length; ++i) {
            MultiEffect.VoiceGroup voice = new MultiEffect.VoiceGroup();
            voice.enabled = this.bindSwitch(AddressBuilder.formatAddress(135, i + 3, this.group), true);

            // 31 GEQ bands per voice
            for(int band = 0; band < 31; ++band) {
                List values = voice.values;
                // Voice i's band b uses field 9 + i*31 + b, so voice 0 spans fields 9 to 39 and
                // voice 1 spans 40 to 70; fields 3 and 4 are their on switches.
                values.add(this.bindValue(AddressBuilder.formatAddress(135, 9 + i * 31 + band, this.group), this.controller.busRouter.geqScale));
            }

            effect.voices[i] = voice;
        }

        effect.nodes = new BusNode[2];

        for(int i = 0; i < effect.nodes.length; ++i) {
            // Rack group g gets channels 38 + 2g and 39 + 2g (group 3 gets 44 and 45). The bus
            // channels 2g and 2g + 1 from BusFactory stay below 38 while the bus group is at most
            // 18.
            int channel = 38 + (this.group << 1) + i;
            effect.nodes[i] = (new BusBuilder(this.context, channel)).build();
        }

        ValueModel typeIndex = this.bindInt(AddressBuilder.formatAddress(133, 0, this.group), 0, null);
        ValueModel slotType = this.bindInt(AddressBuilder.formatAddress(136, 10, this.group), 0, null);
        // The listener is added only once typeValue is set. setType then applies the current
        // combined value, replacing the type 2 chosen in the MultiEffect constructor.
        effect.typeValue = new LinkedParam(typeIndex, slotType);
        effect.typeValue.addListener((ChangeListener)effect);
        effect.setType(effect.typeValue.getValue());
        return effect;
    }

    /**
     * Presents two integer values as one type number. Values below 1000 are the primary value,
     * shown while the secondary value is 3. A value of 1000 + n stands for secondary value n.
     */
    static final class LinkedParam extends DerivedBinding {
        private final ValueModel<Integer> secondary;

        public LinkedParam(ValueModel<Integer> primary, ValueModel<Integer> secondary) {
            super(primary);
            this.secondary = secondary;
        }

        @Override
        public final void attach() {
            // attach also registers on the secondary value, so this binding hears changes of
            // either value; detach must remove the same pair.
            super.attach();
            this.secondary.addListener(this);
        }

        @Override
        public final void detach() {
            super.detach();
            this.secondary.removeListener(this);
        }

        // While the secondary value is 3 the primary value is exposed, otherwise the secondary value plus 1000
        @Override
        public final Object toView(Object value) {
            // With secondary 3 and primary 12 the view is 12, which MultiEffect maps to DualPitch;
            // with secondary 1 the view is 1001, which maps to the 31 band GEQ.
            if (this.secondary.getValue().intValue() == 3) {
                return (Integer)this.source.getValue();
            }
            return this.secondary.getValue().intValue() + 1000;
        }

        @Override
        public final void update(Object value, Object origin) {
            Integer requested = (Integer)value;
            // Writing 1002 sets the secondary value to 2 and leaves the primary value untouched.
            if (requested.intValue() >= 1000) {
                int index = requested.intValue() - 1000;
                this.secondary.update(Integer.valueOf(index), origin);
                return;
            }
            // Writing 7 first forces the secondary value to 3 if needed and then stores 7 in the
            // primary value, so toView reads back 7.
            if (this.secondary.getValue().intValue() != 3) {
                this.secondary.update(Integer.valueOf(3), origin);
            }
            this.source.update(requested, origin);
        }
    }
}
