/*
 * Channel strip node for a project. It builds its sections according to the group ids it tests
 * with hasGroup. Each create method returns a section from a dedicated factory when its group
 * matches, and null otherwise. attach links the pair bypass state to the previous channel's stereo
 * link and attaches a fader chain. For active strips it then adds quick-channel, automix, bus and
 * limiter sections to the container. Bus type 100 strips drop routing and get a single phones
 * label instead of routing labels.
 */
package blob.layout5;

import blob.control.NullGuard;
import blob.amm.AmmSectionFactory;
import blob.automix.AutomixChannel;
import blob.bypass.BypassSection;
import blob.channel.Channel;
import blob.util.ObservableRegistry;
import blob.core.DefaultedValue;
import blob.spec.DynamicsSpec;
import blob.tree3.NodeBuilder;
import blob.fx.BusSection;
import blob.fx.BusSectionFactory;
import blob.fx.BypassFactory;
import blob.fx.CompressorFactory;
import blob.fx.ControlArrayFactory;
import blob.fx.LimiterFactory;
import blob.fx.ModelSwitchFactory;
import blob.fx.ParamGroupFactory;
import blob.param.ParamFactory;
import blob.fx.QuickChannel;
import blob.fx.QuickChannelFactory;
import blob.fx.RoutingFactory;
import blob.fx.SectionFactory;
import blob.factories.SendFactory;
import blob.fx.TypeFactory;
import blob.fx.ModelSwitch;
import blob.project.Project;
import blob.routing.RoutingSection;
import blob.sends.SendSection;
import blob.sections.CompressorSection;
import blob.sections.ControlArray;
import blob.sections.DetailSection;
import blob.sections.Keys;
import blob.sections.ParamBlock;
import blob.sections.ParamList;
import blob.sections.ParamSection;
import blob.slots.SlotOptions;
import blob.channel.Channel;
import blob.strips.AbstractChannelStrip;
import blob.text.ChannelText;
import blob.types.TypeHandler;
import blob.model2.ValueModel;

public final class ChannelStrip extends AbstractChannelStrip<Project, ChannelText> {
    /**
     * The stereo pair whose second channel this strip may be: the bypass of an odd strip follows
     * whether the pair is linked. Taken from the channel built before this one when the strip is
     * attached.
     */
    public final PairRef bandRef = new PairRef();

    public ChannelStrip(ChannelStripFactory factory, Channel name, ChannelGroups layout, ObservableRegistry.Lookup<ChannelText, NodeBuilder<?>> device) {
        super(factory, name, layout);
        // channelData is assigned only after the super constructor returns, so any override run
        // from that constructor would see it unset.
        this.channelData = device.get(this);
    }

    @Override
    protected final blob.section.InputSection createInput() {
        return namedInput(channelData.getPrefix());
    }

    @Override
    public final SlotOptions createOptions() {
        SlotOptions options = super.createOptions();
        options.category=category;
        options.type= settings.type;
        return options;
    }

    @Override
    public final void attach(Channel strip) {
        // Set before super.attach runs. When there is no previous channel, or it has no stereo
        // link, the pair mode gets a constant false.
        bandRef.mode.enabledParam = previous != null && previous.stereoLink != null ? previous.stereoLink.enabled : ParamFactory.constant(false);
        super.attach(strip);
        final blob.slot.SlotSpec chain = new blob.fx.ChainFactory(this).build();
        chain.getAttributes().key = "fader";
        // sends and slots now refer to the same object, so a change through either field shows in
        // both.
        chain.sends = chain.slots;
        strip.attach(chain);
        // Bus type 100 strips get no routing section; createLabels gives them a phones label in
        // its place.
        if (settings.busType == 100) {
            sections.routing = null;
        }

        // Only active strips get these optional sections. The automix section is added under the
        // automix key, while the others are added with false.
        if (active) {
            if (hasGroup(9)) {
                QuickChannel quickChannel = new QuickChannelFactory(this).create();
                sections.container.add(quickChannel, false);
            }
            if (hasGroup(12)) {
                AutomixChannel.Builder amm = new AmmSectionFactory(this).create();
                sections.container.add(amm, ((Keys.Kind) null).automix);
            }

            if (hasGroup(13)) {
                BusSection channelSection = new BusSectionFactory(this).create();
                sections.container.add(channelSection, false);
            }


            if(hasGroup(5)){
                DynamicsSpec dynamicsUnit = new LimiterFactory(this).create();
                sections.container.add(dynamicsUnit, false);
            }
        }

        // Runs after every section is added, so a hidden strip still has its full set of sections.
        if (strips.getControllerSettings().mode!=0 && settings.busType == 1 && index==1) {
            strip.visible=false;
        }

    }

    @Override
    public final ValueModel<Boolean> createMute() {
        // Without group 8 there is no mute model, so callers must accept a null mute.
        if(!hasGroup(8))
            return null;
        ValueModel mute = strips.bindingFactory.bind(channelData.getFooter(), false);
        registry.addListener(mute);
        return mute;
    }

    @Override
    public final BypassSection createBypass() {
        if (hasGroup(16)) {
            return new BypassFactory(this).create();
        }
        return null;
    }

    @Override
    public final ParamList createLabels() {
        if(settings.busType == 100) {
             ParamList p = new ParamList();
            // The label is one-based, so index 0 gives Phones 1, and it is wrapped with an
            // empty-string default.
            p.add(new DefaultedValue<String>(NullGuard.guard(ParamFactory.create("Phones " + (index + 1))), ""));
            return p;
        }
        return new RoutingFactory(this, getOutputMode()).create();
    }

    @Override
    public final DetailSection createDetail() {
        if (hasGroup(0)) {
            return new SectionFactory(this).create();
        }
        return null;
    }

    @Override
    public final TypeHandler<?> createTypeHandler() {
        return new TypeFactory(this);
    }

    @Override
    public final ParamBlock createParams() {
        if (hasGroup(2)) {
            return new ParamGroupFactory(this).create();
        }
        return null;
    }

    @Override
    public final CompressorSection createCompressor() {
        if(hasGroup(4))
            return new CompressorFactory(this).create();

        return null;
    }

    @Override
    public final SendSection createSends() {
        // Either group 3 or group 17 gives a send section; in ChannelGroups, rule 17 covers only
        // fxReturns.
        if(hasGroup(3) || hasGroup(17))
            return new SendFactory(this).create();
        return null;

    }

    @Override
    public final ModelSwitch createModelSwitch() {
        if(hasGroup(11))
            return new ModelSwitchFactory(this).create();
        return null;
    }

    @Override
    public final RoutingSection createRoutingSection() {
        return null;

    }

    @Override
    public final ParamSection createParamSection() {
        if(hasGroup(6)) {
            ParamSection s = new ParamSection();
            // Bound with the dataset's default state and added to the registry's listeners before
            // it is set on the section.
            ValueModel test = strips.bindingFactory.bind(channelData.extraText(), dataset.defaultState);
            registry.addListener(test);
            s.setModel(test);
            return s;
        }
        return null;
    }

    @Override
    public final ControlArray createControlArray() {
        if (!hasGroup(14))
            return null;
        return new ControlArrayFactory(this).create();
    }

    @Override
    public final int getChannelNumber() {
        // This is the same base code that AmmSectionFactory passes to ChannelText.textFor.
        return channelData.baseCode();
    }

    /**
     * The pair a strip's channel belongs to.
     */
    public static final class PairRef {
        public final PairMode mode = new PairMode();
    }

    /**
     * How the pair is run: its link on switch, off where the channel before has no stereo link.
     */
    public static final class PairMode {
        /**
         * Starts as a constant false until attach replaces it from the previous channel.
         */
        public ValueModel<Boolean> enabledParam = ParamFactory.constant(false);
    }
}
