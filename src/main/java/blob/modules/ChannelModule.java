package blob.modules;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.eqlabel.BandLabels;
import blob.fader.FaderSection;
import blob.midasmodel.MidasHdProfile;
import blob.mixer12.ChannelFaderSection;
import blob.mixer12.EqSection;
import blob.mixer12.InputSection;
import blob.model.FilterState;
import blob.plugin.MultibandPlugin;
import blob.property.MajorityBoolean;
import blob.rule.RuleTable;
import blob.section.ParamState;
import blob.section.SendParams;
import blob.taps.TapSlot;
import blob.tree3.BareNodeBuilder;
import blob.tree3.SlotBuilder;
import blob.tree4.ControlBase;

/**
 * Builds the strips of one group of an HD console: input section, EQ and fader section, as the
 * group's features give them, with the message keys of the group's channels.
 */
public class ChannelModule extends BareNodeBuilder {
    /**
     * Feature of the input section: gain and phase.
     */
    public static final int INPUT = 1;
    /**
     * Feature of the four-band EQ.
     */
    public static final int EQ = 2;

    public final MultibandPlugin plugin;
    public final BandLabels keys;

    public ChannelModule(SlotBuilder factory, Channel group, RuleTable features) {
        super(factory, group, features);
        this.plugin = (MultibandPlugin) source;
        this.keys = new BandLabels(this);
    }

    /**
     * Whether the group's strips have the feature: the feature table holds a rule of that key for
     * the group's type.
     */
    public final boolean hasFeature(int feature) {
        return hasRuleFor(feature);
    }

    @Override
    protected ChannelBase createStyle() {
        return hasFeature(EQ) ? new EqSection(this).build() : null;
    }

    @Override
    public void onAttach(Channel root) {
        if (hasFeature(INPUT)) {
            ParamState input = new InputSection(this).build();
            root.attach(input);
            root.filters = new FilterState(input.getFilters());
            root.node.addChild(input, false);
        }
        FaderSection fader = new ChannelFaderSection(this).createElements();
        MidasHdProfile profile = (MidasHdProfile) plugin.model;
        // A strip of the secondary bank combines the states of the strips assigned to it.
        fader.state = element == profile.secondaryBank ? new MajorityBoolean() : fader.muteState;
        root.attach(fader);
        root.processing.level = fader.faderLevel;
        ControlBase sends = fader.createNode("sends");
        for (TapSlot slot : fader.sends) {
            sends.addChild(slot, false);
        }
        root.node.addChild(fader, false);
        root.setStrip(fader, new SendParams(profile.primaryBank.length, profile.secondaryBank.length, plugin.getMuteGroupCount()));
    }
}
