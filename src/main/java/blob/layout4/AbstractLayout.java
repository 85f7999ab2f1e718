package blob.layout4;

import blob.block.BlockIndex;
import blob.channel.Channel;
import blob.channel.ChannelInfo;
import blob.effect.ParamControl;
import blob.engine.ModuleProcessor;
import blob.geometry.PointF;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.processing.ProcessContext;
import blob.scene2.LayoutNode;
import blob.sink.ModuleSink;
import blob.slots.SlotRef;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel that edits one block of a layout: it lays out the content that buildContent gives.
 */
public abstract class AbstractLayout extends NodeBase<ParamControl> {
    protected Widget content;
    /**
     * The context of the block being processed, taken by {@link #process}.
     */
    protected ProcessContext<?> hostContext;
    /**
     * How the panel's side columns lay out their widgets, as a LayoutPanel takes it: 2 lists them
     * one after another.
     */
    protected int layoutKind = 2;

    public AbstractLayout(ScreenManager context) {
        super(context);
    }

    /**
     * Replaces the child shown as the panel's content.
     */
    protected void setContent(Widget content) {
        if (this.content != null) {
            removeChild(this.content);
        }
        this.content = content;
        if (content != null) {
            addChild(content);
        }
    }

    /**
     * Adds a widget to the panel, the same as addChild.
     */
    public void add(Widget child) {
        addChild(child);
    }

    /**
     * The layout of the panel; by default the content set with setContent.
     */
    public LayoutNode buildContent() {
        return content;
    }

    @Override
    public LayoutNode buildLayout() {
        return buildContent();
    }

    /**
     * Binds the panel to its block of the layout and the channel shown; a panel that shows no
     * values of its block keeps this empty default.
     */
    public void bind(BlockIndex<?> block, ChannelInfo info, int index, ChannelController<?> controller) {
    }

    /**
     * Binds the panel to the control of a processor slot; a panel bound through its block keeps
     * this empty default.
     */
    @Override
    public void bind(ParamControl control, Channel channel, ChannelController<?> controller) {
    }

    /**
     * Binds the modules of the panel to the blocks of a channel; a panel without modules keeps this
     * empty default.
     */
    public void bindModules(BlockIndex<?> blocks, ModuleSink sink, int index, ChannelController<?> controller) {
    }

    public PointF getPosition() {
        return position;
    }

    /**
     * Shows one processed block; a panel that only binds its controls keeps this empty default.
     */
    public void processBlock(ModuleProcessor<?> processor, SlotRef frame, int numSamples, ProcessContext<?> context) {
    }

    public final void process(ModuleProcessor<?> processor, SlotRef frame, int numSamples, ProcessContext<?> context) {
        hostContext = context;
        processBlock(processor, frame, numSamples, context);
    }
}
