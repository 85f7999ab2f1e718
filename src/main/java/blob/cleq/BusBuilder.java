/*
 * Builds one parametric EQ stage (BusNode) for a channel and binds its on switch and thirteen
 * bands to fields of section 809 for that channel. The bands are eight parametric bands, a low and
 * a high filter band, and three notch stages. They are collected in that order and handed to the
 * node, and the node's gains are then reset. EffectBuilder and BusFactory both call it with
 * different channels, so every stage shares this field layout.
 */
package blob.cleq;

import blob.builder.NodeBuilderBase;
import blob.channel.ChannelEntry;
import blob.channel.ChannelHost;
import blob.ut.ChannelSettings;
import blob.gauge.EqBand;
import blob.module.ModuleContext;
import blob.collect.TypedList;
import blob.style.ColorValue;
import blob.control.NegationConverter;
import blob.el.Flags;
import blob.uo.AddressBuilder;
import blob.uo.PacketParser;

public final class BusBuilder extends NodeBuilderBase<BusNode, ModuleContext> {
    private final int channel;
    private final PacketParser config;

    public BusBuilder(ModuleContext ctx, int chIdx) {
        super(ctx);
        this.config = ctx.primaryTask;
        this.channel = chIdx;
    }

    public final BusNode build() {
        BusNode node = new BusNode(this.controller.busRouter.strips);
        // Field 1 is the stage's on switch; the bypass flag shows its negation, so bypass is set
        // while the stage is off.
        node.setEnabled(this.bindSwitch(AddressBuilder.formatAddress(809, 1, this.channel), true));
        node.bindFlag(Flags.BYPASS, new NegationConverter(node.getEnabledModel()));
        // A capacity of 13 matches the 8 + 2 + 3 bands added below.
        TypedList bands = new TypedList<>(EqBand.class, 13);

        // eight parametric bands, four addresses each
        for(int i = 0; i < 8; ++i) {
            EqBand band = new EqBand(i, node);
            // The device field is an off switch, so it is negated to give the band's enabled
            // state; the filter and notch switches below are used as they are.
            band.setEnabled(new NegationConverter(this.bindSwitch(AddressBuilder.formatAddress(809, 2 + (i << 2), this.channel), false)));
            band.setFrequency(this.bindValue(AddressBuilder.formatAddress(809, 4 + (i << 2), this.channel), this.controller.busRouter.frequencyScale));
            band.setGain(this.bindValue(AddressBuilder.formatAddress(809, 3 + (i << 2), this.channel), this.controller.busRouter.channels));
            band.setQ(this.bindValue(AddressBuilder.formatAddress(809, 5 + (i << 2), this.channel), this.controller.busRouter.fxProcessor));
            bands.add(band);
        }

        // low and high filter bands
        for(int i = 0; i < 2; ++i) {
            EqBand band = i == 0 ? new EqBand.LowBand(node) : new EqBand.HighBand(node);
            band.setEnabled(this.bindSwitch(AddressBuilder.formatAddress(809, 35 + i * 3, this.channel), false));
            band.setFrequency(this.bindValue(AddressBuilder.formatAddress(809, 36 + i * 3, this.channel), this.controller.busRouter.frequencyScale));
            ColorValue filterType = i == 0 ? this.controller.busRouter.lookup("fpqlt") : this.controller.busRouter.lookup("fpqht");
            band.setType(this.bindInt(AddressBuilder.formatAddress(809, 37 + i * 3, this.channel), 0, filterType));
            bands.add(band);
        }

        // Notch i uses fields 41 + 3i to 43 + 3i, so the last notch ends at field 49. Notches have
        // their own frequency and Q styles, nf and nq, and no parent node.
        for(int i = 0; i < 3; ++i) {
            EqBand notch = new NotchStage(i);
            notch.setEnabled(this.bindSwitch(AddressBuilder.formatAddress(809, 41 + i * 3, this.channel), false));
            notch.setFrequency(this.bindValue(AddressBuilder.formatAddress(809, 42 + i * 3, this.channel), this.controller.busRouter.lookup("nf")));
            notch.setQ(this.bindValue(AddressBuilder.formatAddress(809, 43 + i * 3, this.channel), this.controller.busRouter.lookup("nq")));
            bands.add(notch);
        }

        node.setBands((EqBand[])bands.items);
        // A null preset sets every gain of the node to its style's default, or to 0 when the gain
        // has no style.
        node.applyPreset((Object)null);
        return node;
    }

    /**
     * A notch band that is also its own channel host and its only channel entry; its
     * ChannelSettings receives this object in both roles. Names run Notch 1 to 3 from the
     * zero-based index.
     */
    static final class NotchStage extends EqBand implements ChannelHost, ChannelSettings.Provider {
        public NotchStage(int index) {
            super(index, null);
            this.settings = new ChannelSettings(this, this);
        }

        @Override
        public final String getName() {
            return "Notch " + (this.index + 1);
        }

        @Override
        public final String getShortName() {
            return "N" + (this.index + 1);
        }

        @Override
        public final int getEntryOffset(ChannelEntry entry, int position) {
            return 0;
        }

        @Override
        public final float getDefaultLevel(int channel, int position) {
            // -20 is returned for every channel and position, and the entry offset is always 0.
            return -20.0F;
        }

        @Override
        public final ChannelEntry[] getChannelEntries() {
            return new ChannelEntry[]{this};
        }
    }
}
