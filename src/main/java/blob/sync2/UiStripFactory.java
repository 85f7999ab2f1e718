package blob.sync2;

import blob.channel.Channel;
import blob.dz.StripNode;
import blob.levels.Levels;
import blob.nd.ChannelContext;
import blob.nh.ChannelStripFactory;
import blob.routing5.Route;
import blob.rule.RuleTable;
import blob.settings.ControllerSettings;
import blob.tree3.BareNodeBuilder;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;
import blob.ut.ChannelSettings;
import blob.xm32.Xm32Scales;

/**
 * Builds a Ui console's strips, one a slot of its {@link UiModel}: each gets the strip that
 * {@link ChannelStripFactory} builds in its plain mode (a level and a mute, shown as its on switch),
 * under the strip's key and "mix" and "mute" as in "SETD^i.0.mix^0.5", attached as the channel's
 * fader block (its "fader" node, whose level and on switch the mixer's strip shows). The level is
 * the fader's position from 0 to 1, as the console sends it; no file
 * gives the console's fader law, so it is shown on the program's fader law up to +10 dB.
 */
public final class UiStripFactory extends SlotBuilder<UiMixer> {
    private final RuleTable rules = new RuleTable();
    private final ChannelSettings settings = new ChannelSettings();

    public UiStripFactory(UiMixer mixer, ControllerSettings settings) {
        super(mixer, settings);
        this.settings.levelDefault = new Xm32Scales.Position(new Levels.FaderLevel(10.0f), 0.0f, 1.0f);
    }

    @Override
    protected NodeBuilder<UiMixer> createElement(Channel slot) {
        return new BareNodeBuilder<UiMixer>(this, slot, rules) {
            @Override
            public void onAttach(Channel root) {
                final ChannelContext context = new ChannelContext(source,
                        new Keys(source.model.prefixOf(element) + "." + index),
                        new ChannelContext.Config(8, new int[0], new Route[0]), new ChannelContext.Buses(), root, settings);
                final StripNode strip = new ChannelStripFactory(context).build();
                strip.getAttributes().key = "fader";
                strip.addParam("on", strip.getControl());
                root.config = strip;
                root.attach(strip);
            }
        };
    }

    /**
     * The keys of one strip: its own key, then the parameter's name; a send's key names the target
     * strip's group and index.
     */
    private static final class Keys implements ChannelContext.Keys {
        private final String key;

        Keys(String key) {
            this.key = key;
        }

        @Override
        public String baseKey() {
            return key;
        }

        @Override
        public String inputKey() {
            return key + ".in";
        }

        @Override
        public String outputKey() {
            return key + ".out";
        }

        @Override
        public String mainLevelKey() {
            return key + ".mix";
        }

        @Override
        public String mainMuteKey() {
            return key + ".mute";
        }

        @Override
        public String mainPanKey() {
            return key + ".pan";
        }

        @Override
        public String onKey(blob.routing5.Channel target, int index, int slot) {
            return send(target, index) + ".on";
        }

        @Override
        public String gainKey(blob.routing5.Channel target, int index, int slot) {
            return send(target, index) + ".value";
        }

        @Override
        public String sendModeKey(blob.routing5.Channel target, int index, int slot) {
            return send(target, index) + ".post";
        }

        @Override
        public String panKey(blob.routing5.Channel target, int index) {
            return send(target, index) + ".pan";
        }

        @Override
        public String indPanKey(blob.routing5.Channel target, int index) {
            return send(target, index) + ".indpan";
        }

        @Override
        public String muteKey(blob.routing5.Channel target, int index) {
            return send(target, index) + ".mute";
        }

        private String send(blob.routing5.Channel target, int index) {
            return key + "." + target.name + "." + index;
        }
    }
}
