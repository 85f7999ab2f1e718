package blob.nd;

import blob.channel.Channel;
import blob.dynamics5.PiecewiseRange;
import blob.dz.StripNode;
import blob.mixer20.ChannelController;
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
 * families' fader laws, pan and width from -100 to 100.
 */
public final class RoutingSlotBuilder extends SlotBuilder<ChannelController<?>> {
    private static final float[] FADER_STEPS = {-144.0f, -60.0f, -40.0f, -30.0f, -20.0f, -10.0f, -5.0f, 0.0f, 5.0f, 10.0f, 10.0f};

    private final RuleTable rules = new RuleTable();
    private final ChannelSettings settings = new ChannelSettings();

    public RoutingSlotBuilder(MixerRouting routing, ControllerSettings settings) {
        super(routing, settings);
        this.settings.levelDefault = new PiecewiseRange(FADER_STEPS, " dB", 1, "Level", 0.0f);
        this.settings.panDefault = new ParamRange(-100.0f, 100.0f, 1.0f, "", "Pan", 0.5f);
        this.settings.setDefault("wid", new ParamRange(-100.0f, 100.0f, 1.0f, "%", "Width", 1.0f));
    }

    @Override
    protected NodeBuilder<ChannelController<?>> createElement(Channel slot) {
        return new BareNodeBuilder<ChannelController<?>>(this, slot, rules) {
            @Override
            protected InputSection createInput() {
                return namedInput(new ChannelKeyNames(this).getPrefix());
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
