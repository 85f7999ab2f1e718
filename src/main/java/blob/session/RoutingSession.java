package blob.session;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.events.EventTree;
import blob.mixer20.ChannelController;
import blob.mixer8.MixerModule;
import blob.tree4.TypedKey;

/**
 * A controller whose console keeps its routing in a mixer module of the parameter tree, found
 * under {@link #ROUTING_KEY}, and guards remote access with keys of its own.
 */
public abstract class RoutingSession extends ChannelController<BaseDevice> {
    public static final TypedKey<MixerModule> ROUTING_KEY = TypedKey.of("routing", MixerModule.class);

    /**
     * The access keys the console reports; empty until it has.
     */
    public Object accessKeys = new blob.keys.AccessKeys();

    /**
     * The console's scene bank, its mixer layout and its widget state; null until the console has
     * reported them.
     */
    public Object scenes;
    public Object layout;
    public Object widgets;

    /**
     * The console's effect widgets; null where it has none.
     */
    public blob.jk.WidgetBank widgetBank;

    /**
     * The channel groups whose channels each have a switch, such as the links of the mixes; null
     * where the console has none.
     */
    public blob.routing13.InputGroups inputs;

    public RoutingSession(EffectBase context) {
        super(context);
    }

    /**
     * The tree that the console's events are decoded into.
     */
    public abstract EventTree getEventTree();
}
