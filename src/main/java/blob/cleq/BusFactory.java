/*
 * Builds one GEQ bus rack as a BusModule, with the same layout as the EQ part of EffectBuilder but
 * in other address sections. Section 134 holds the two GEQ voices and section 132 the type number;
 * there are no effect parameters or mix. The bus group also picks two BusNode stages, on channels
 * 2g and 2g + 1. The module listens to its type value and is set to the device's current type
 * before it is returned.
 */
package blob.cleq;

import blob.builder.NodeBuilderBase;
import blob.module.ModuleContext;
import blob.cleffects.MultiEffect;
import blob.clrouting.RoutingPanel;
import blob.device.DeviceTable;
import blob.effects.EffectModule;
import blob.uo.AddressBuilder;
import blob.uo.PacketParser;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class BusFactory extends NodeBuilderBase<EffectModule, ModuleContext> {
    private final DeviceTable<?> parent;
    private final int slot;
    private final int group;
    private final PacketParser config;

    public BusFactory(ModuleContext context, RoutingPanel parent, int idx, int channel) {
        super(context);
        this.config = context.primaryTask;
        this.parent = parent;
        this.slot = idx;
        this.group = channel;
    }

    public final BusModule build() {
        BusModule module;
        (module = new BusModule(this.parent, this.slot, this.group, this.context)).voices = new MultiEffect.VoiceGroup[2];

        for(int voiceIndex = 0; voiceIndex < module.voices.length; ++voiceIndex) {
            MultiEffect.VoiceGroup voice = new MultiEffect.VoiceGroup();
            // Voice v's switch is field v + 3 and its band b is field 9 + 31v + b, as in section
            // 135 for FX racks; for example, voice 1 band 30 is field 70.
            voice.enabled = this.bindSwitch(AddressBuilder.formatAddress(134, voiceIndex + 3, this.group), true);

            // 31 GEQ bands per voice
            for(int band = 0; band < 31; ++band) {
                ValueModel value = this.bindValue(AddressBuilder.formatAddress(134, band + 9 + voiceIndex * 31, this.group), this.context.busRouter.geqScale);
                voice.values.add(value);
            }

            module.voices[voiceIndex] = voice;
        }

        module.nodes = new BusNode[2];

        for(int nodeIndex = 0; nodeIndex < module.nodes.length; ++nodeIndex) {
            // Bus group 2 gets channels 4 and 5, while FX racks start at channel 38.
            int channel = (this.group << 1) + nodeIndex;
            module.nodes[nodeIndex] = (new BusBuilder(this.context, channel)).build();
        }

        // Here the type is one plain value, not a LinkedParam, so its numbers are the ones
        // BusModule.createBlock expects: 1, 2 and 4.
        module.typeValue = this.bindInt(AddressBuilder.formatAddress(132, 0, this.group), 0, null);
        module.typeValue.addListener((ChangeListener)module);
        module.setType(module.typeValue.getValue());
        return module;
    }
}
