package blob.strips;

import blob.builders.ProcessorBuilder;
import blob.chain.ChainMetadata;
import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.dw.ChannelParams;
import blob.effect.ModeControl;
import blob.extra.ExtraHandler;
import blob.handler2.HandlerRegistry;
import blob.layouts.ChannelLayout;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.params.ChannelSpec;
import blob.params.ChannelTemplate;
import blob.params.DelayParams;
import blob.params.PrefixParams;
import blob.paramtree.ParamTree;
import blob.rule.RuleTable;
import blob.sources.LayoutSource;
import blob.tree3.NodeBuilder;
import blob.tree3.SlotBuilder;

/**
 * Builds the strips of one channel group of a console with a channel layout: process takes each
 * built channel, the routing rules of the group tell its features, and the create hooks make its
 * view, layout, metadata and effect node, each null where the strip has none.
 */
public class StripBuilder extends NodeBuilder<ChannelController<? extends ChannelLayout>> {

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

    @Override
    protected ValueModel<Boolean> createEnabledFlag() {
        return null;
    }

    @Override
    protected ChannelTemplate createInput() {
        return null;
    }

    @Override
    protected ChannelSpec createOutput() {
        return null;
    }

    @Override
    protected ExtraHandler<?> createExtra() {
        return null;
    }

    @Override
    protected PrefixParams createPrefix() {
        return null;
    }

    @Override
    protected Object createDynamic() {
        return null;
    }

    @Override
    protected ChannelBase createStyle() {
        return null;
    }

    @Override
    protected Object createLayout() {
        return null;
    }

    @Override
    protected DelayParams createDelay() {
        return null;
    }

    @Override
    protected ChannelParams createGroups() {
        return null;
    }
}
