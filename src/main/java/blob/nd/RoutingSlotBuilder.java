package blob.nd;

import blob.channel.Channel;
import blob.dynamics5.PiecewiseRange;
import blob.dz.StripNode;
import blob.ef.FrequencyParam;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.ng.ParametricEq;
import blob.nh.ChannelStripFactory;
import blob.nj.MixerRouting;
import blob.range.ParamRange;
import blob.routing5.Route;
import blob.rule.RuleTable;
import blob.section.InputSection;
import blob.settings.ControllerSettings;
import blob.tree3.BareNodeBuilder;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.ut.ChannelSettings;
import blob.wingremote.ChannelKeyNames;

/**
 * Builds the channels of a routing controller's console, one for every slot of its model. Each
 * channel gets the strip that {@link ChannelStripFactory} builds under the keys of
 * {@link ChannelKeyNames} (its level, mute, pan and width), attached as the channel's fader block
 * (its "fader" node, whose level and on switch the mixer's strip shows), and its input, the name
 * under the key names' name key (which gives the channel its mix bus), and its colour under their
 * colour key; the other sections of a
 * channel are not among the data this part of the program holds. No file
 * gives the scales: the fader runs from -144 to +10 dB with the break points of the other
 * families' fader laws, pan and width from -100 to 100. Each channel also gets its EQ
 * ({@link ParametricEq}) on the console's published PEQ ranges: the bus router's band frequency
 * scale (20 Hz to 20 kHz, the analyser's), a gain of -15 to +15 dB and a Q of 0.44 to 10.
 * The input's gain is its trim under the key names' trim key, from -18 to +18 dB (the published range).
 */
public final class RoutingSlotBuilder extends SlotBuilder<ChannelController<?>> {
    private static final float[] FADER_STEPS = {-144.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f, 10.0f};

    private static final ParamRange TRIM = new ParamRange(-18.0f, 18.0f, 0.5f, " dB", "Trim", 0.5f);

    private final RuleTable rules = new RuleTable();
    private final ChannelSettings settings = new ChannelSettings();

    public RoutingSlotBuilder(MixerRouting routing, ControllerSettings settings) {
        super(routing, settings);
        this.settings.levelDefault = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.0f);
        this.settings.panDefault = new ParamRange(-100.0f, 100.0f, 1.0f, "", "Pan", 0.5f);
        this.settings.setDefault("wid", new ParamRange(-100.0f, 100.0f, 1.0f, "%", "Width", 1.0f));
        this.settings.freqRange = routing.busRouter.bandFrequencyFormat;
        this.settings.gainRange = new ParamRange(-15.0f, 15.0f, 0.1f, " dB", 1, "Gain", 0.5f);
        this.settings.qRange = new FrequencyParam(0.44f, 10.0f, 128.0f, "", 2, "Q", 0.5f);
    }

    @Override
    protected NodeBuilder<ChannelController<?>> createElement(Channel slot) {
        return new BareNodeBuilder<ChannelController<?>>(this, slot, rules) {
            @Override
            protected InputSection createInput() {
                final ChannelKeyNames names = new ChannelKeyNames(this);
                final InputSection input = namedInput(names.getPrefix());
                final ValueModel<Float> trim = source.bindingFactory.floatParam(names.getFooter(), 0.0f, TRIM);
                scope.register(trim);
                input.setGain(trim);
                return input;
            }

            @Override
            public void onAttach(Channel root) {
                final ChannelContext context = new ChannelContext(source, new Keys(new ChannelKeyNames(this)),
                        new ChannelContext.Config(0, new int[0], new Route[0]), new ChannelContext.Buses(), root, settings);
                final StripNode strip = new ChannelStripFactory(context).build();
                strip.getAttributes().key = "fader";
                strip.addParam("on", strip.getControl());
                root.config = strip;
                bindColor(root, new ChannelKeyNames(this).getSuffix());
                root.attach(strip);
                root.attach(new ParametricEq(context));
            }
        };
    }

    /**
     * The keys of a channel's strip, after the channel's key names: a send is keyed under its
     * target's route key.
     */
    private static final class Keys implements ChannelContext.Keys {
        private final ChannelKeyNames names;

        Keys(ChannelKeyNames names) {
            this.names = names;
        }

        @Override
        public String baseKey() {
            return names.baseKey();
        }

        @Override
        public String inputKey() {
            return names.baseKey() + ".in";
        }

        @Override
        public String outputKey() {
            return names.baseKey() + ".out";
        }

        @Override
        public String mainLevelKey() {
            return names.baseKey() + ".fdr";
        }

        @Override
        public String mainMuteKey() {
            return names.getTail();
        }

        @Override
        public String mainPanKey() {
            return names.baseKey() + ".pan";
        }

        @Override
        public String onKey(blob.routing5.Channel target, int index, int slot) {
            return names.formatRange((Channel) target, index, slot) + ".on";
        }

        @Override
        public String gainKey(blob.routing5.Channel target, int index, int slot) {
            return names.formatRange((Channel) target, index, slot) + ".lvl";
        }

        @Override
        public String sendModeKey(blob.routing5.Channel target, int index, int slot) {
            return names.formatBlock((Channel) target, index, slot);
        }

        @Override
        public String panKey(blob.routing5.Channel target, int index) {
            return names.formatSpan((Channel) target, index, 0) + ".pan";
        }

        @Override
        public String indPanKey(blob.routing5.Channel target, int index) {
            return names.sendPanLinkKey((Channel) target, index);
        }

        @Override
        public String muteKey(blob.routing5.Channel target, int index) {
            return names.formatSpan((Channel) target, index, 0) + ".ind";
        }
    }
}
