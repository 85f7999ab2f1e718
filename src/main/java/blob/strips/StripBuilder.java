package blob.strips;

import blob.builders.ProcessorBuilder;
import blob.chain.ChainMetadata;
import blob.channel.Channel;
import blob.effect.ModeControl;
import blob.handler2.HandlerRegistry;
import blob.layouts.ChannelLayout;
import blob.mixer20.ChannelController;
import blob.paramtree.ParamTree;
import blob.rule.RuleTable;
import blob.sources.LayoutSource;
import blob.tree3.BareNodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the strips of one channel group of a console with a channel layout: process takes each
 * built channel, the routing rules of the group tell its features, and the create hooks make its
 * view, layout, metadata and effect node, each null where the strip has none.
 */
public class StripBuilder extends BareNodeBuilder<ChannelController<? extends ChannelLayout>> {

    /**
     * The channel group whose strips this builder makes.
     */
    public final Channel group;
    /**
     * The registry that the strip's values are registered with.
     */
    public final HandlerRegistry registry;
    /**
     * The console's processing objects, by name and instance.
     */
    public final ParamTree paramTree;
    /**
     * The instance of the processing objects that the strip's channels use (the first is 0).
     */
    public int instance;
    /**
     * The channel being set up, and its position in the group.
     */
    public Channel channel;
    public int channelIndex;
    private ChainMetadata metadata;

    public StripBuilder(SlotBuilder<ChannelController<? extends ChannelLayout>> factory, Channel group, RuleTable routing) {
        super(factory, group, routing);
        this.group = group;
        this.registry = scope;
        this.paramTree = ((LayoutSource) source).getParamTree();
    }

    /**
     * Whether the routing rules give the group the feature.
     */
    public final boolean hasFeature(int feature) {
        return hasRuleFor(feature);
    }

    /**
     * Makes the channel and sets it up before any of the hooks below builds a part of it.
     */
    @Override
    public Channel createRoot() {
        Channel root = super.createRoot();
        process(root);
        return root;
    }

    /**
     * Takes the built channel as the one the hooks set up.
     */
    public void process(Channel channel) {
        this.channel = channel;
        this.channelIndex = index;
    }

    public ProcessorBuilder<?> createView(String sourceId) {
        return null;
    }

    public ChainMetadata createMeta() {
        return null;
    }

    public ModeControl createEffectNode() {
        return null;
    }

    /**
     * The strip's metadata, made once.
     */
    public ChainMetadata getMetadata() {
        if (metadata == null) {
            metadata = createMeta();
        }
        return metadata;
    }

    @Override
    protected ModeControl createDynGate() {
        return createEffectNode();
    }
}
