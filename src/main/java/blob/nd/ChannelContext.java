package blob.nd;

import blob.channel.Channel;
import blob.handler2.HandlerRegistry;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;
import blob.routing5.Route;
import blob.ut.ChannelSettings;

import java.util.BitSet;

/**
 * What the builders of one channel's modules share: the controller and its registry, the keys of
 * the channel's parameters, the options of its console, the default buses and the channel itself.
 */
public class ChannelContext {
    public final ChannelController<?> host;
    public final HandlerRegistry registry;
    public final Keys keys;
    public final Config config;
    public final Buses buses;
    public final Channel channel;
    public final ChannelSettings settings;

    public ChannelContext(ChannelController<?> host, Keys keys, Config config, Buses buses, Channel channel,
                          ChannelSettings settings) {
        this.host = host;
        this.registry = host.getRenderContext();
        this.keys = keys;
        this.config = config;
        this.buses = buses;
        this.channel = channel;
        this.settings = settings;
    }

    public boolean has(int feature) {
        return config.has(feature);
    }

    /**
     * The parameter keys of the channel; a send key names the target channel, the send and the
     * slot.
     */
    public interface Keys {
        String baseKey();

        String inputKey();

        String outputKey();

        String mainLevelKey();

        String mainMuteKey();

        String mainPanKey();

        String onKey(blob.routing5.Channel target, int index, int slot);

        String gainKey(blob.routing5.Channel target, int index, int slot);

        String sendModeKey(blob.routing5.Channel target, int index, int slot);

        String panKey(blob.routing5.Channel target, int index);

        String indPanKey(blob.routing5.Channel target, int index);

        String muteKey(blob.routing5.Channel target, int index);
    }

    /**
     * The options of the console: its mode, the features it has and the route each option uses.
     */
    public static class Config {
        public final int mode;
        private final BitSet features = new BitSet();
        private final Route[] options;

        public Config(int mode, int[] features, Route[] options) {
            this.mode = mode;
            for (int feature : features) {
                this.features.set(feature);
            }
            this.options = options;
        }

        public boolean has(int feature) {
            return features.get(feature);
        }

        public Route option(int feature) {
            return options[feature];
        }
    }

    /**
     * The buses that sends and taps use where the console gives no routes.
     */
    public static class Buses {
        public ChannelRange mainBus;
        public ChannelRange sendDefault;
        public ChannelRange tapDefault;
    }
}
