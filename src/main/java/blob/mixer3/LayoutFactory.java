/*
 * Turns block descriptions into layout views. createLayout tests the block's runtime type in a
 * fixed chain and builds the matching panel or container. Six container kinds share a GroupLayout
 * sized by the block's child count. Effect blocks are resolved through the mixer platform's
 * createEqualizer and wrapped in ChannelLayout. Later, ChannelLayout.bind receives the block again
 * and attaches the effect block's control to the wrapped node.
 */
package blob.mixer3;

import blob.strip.MultibandPanel;
import blob.strip.DynamicsGroupPanel;
import blob.strip.BandsPanel;
import blob.strip.MixerPanel;
import blob.strip.MasteringGroupPanel;
import blob.strip.CrossoverSettingsView;
import blob.strip.TransientShaper;
import blob.strip.Limiter;
import blob.strip.TabbedModulesPanel;
import blob.strip.ToneShaper;
import blob.strip.ReverbView;
import blob.strip.MultiBandStrip;
import blob.strip.ChannelStrip;
import blob.containers.SectionLayout;
import blob.containers.GroupLayout;
import blob.node.NodeBase;
import blob.options.Option;
import blob.blocks.MultiBandBlock;
import blob.blocks.RowBlock;
import blob.blocks.TabbedBlock;
import blob.blocks.MultibandBlock;
import blob.blocks.StackBlock;
import blob.blocks.SectionBlock;
import blob.blocks.ColumnBlock;
import blob.blocks.DynamicsGroupBlock;
import blob.blocks.MixerBlock;
import blob.blocks.ReverbBlock;
import blob.blocks.MasteringBlock;
import blob.blocks.TransientBlock;
import blob.blocks.ChannelBlock;
import blob.blocks.GridBlock;
import blob.blocks.CrossoverBlock;
import blob.blocks.FlowBlock;
import blob.blocks.ToneBlock;
import blob.blocks.LimiterBlock;
import blob.blocks.BandsBlock;
import blob.blocks.GroupBlock;
import blob.blockmodel.PluginBlocks.EffectBlock;
import blob.mixer20.ChannelController;
import blob.effect.BypassableControl;
import blob.geometry.PointF;
import blob.layout4.AbstractLayout;
import blob.channel.ChannelInfo;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.block.BlockIndex;

public final class LayoutFactory implements blob.copypaste.LayoutFactory
{
    /**
     * Read only for effect blocks, to look up an equalizer entry by effect id.
     */
    private final MixerPlatform platform;


    public LayoutFactory(MixerPlatform platform)
    {
        this.platform = platform;
    }


    /**
     * Returns null when no branch matches the block type, or when the platform has no entry for an
     * effect id, so callers must expect null. The instanceof tests run in order, so a block that
     * matched more than one type would take the first branch.
     */
    @Override
    public AbstractLayout createLayout(BlockIndex<?> block, ScreenManager screens)
    {
        if(block instanceof EffectBlock)
        {
            final var slot = ((EffectBlock) block).effectId;
            // The effect id becomes the mode id of a new Option, and createEqualizer picks its
            // view from that id with slot fixed at 0. Example: effect id 7 gives an entry whose
            // create builds a GraphicEqView.
            var holder = platform.createEqualizer(Option.of("", slot), 0);
            // A null entry means there is no view for this effect id, so no layout is returned.
            if(holder == null)
                return null;

            // The entry's create builds a new node on each call, so every ChannelLayout owns its
            // own node.
            return new ChannelLayout(screens, holder.create(screens));
        }
        else if(block instanceof SectionBlock)
        {
            return new SectionLayout(screens);
        }
        else if(block instanceof RowBlock || block instanceof ColumnBlock ||
                block instanceof GridBlock ||
                block instanceof StackBlock || block instanceof FlowBlock ||
                block instanceof GroupBlock)
        {
            // Example: a RowBlock with three children gives GroupLayout(screens, 3).
            return new GroupLayout(screens, block.getChildren().size());
        }
        else if(block instanceof MixerBlock)
        {
            // This branch and those after it build a panel from screens alone; the block's
            // contents are not read here.
            return new MixerPanel(screens);   
        }
        else if(block instanceof TransientBlock)
        {
            return new TransientShaper(screens);
        }
        else if(block instanceof MultibandBlock)
        {
            return new MultibandPanel(screens);
        }
        else if(block instanceof ToneBlock)
        {
            return new ToneShaper(screens);
        }
        else if(block instanceof LimiterBlock)
        {
            return new Limiter(screens);
        }
        else if(block instanceof ReverbBlock)
        {
            return new ReverbView(screens);
        }
        else if(block instanceof CrossoverBlock)
        {
            return new CrossoverSettingsView(screens);
        }
        else if(block instanceof BandsBlock)
        {
            return new BandsPanel(screens);
        }
        else if(block instanceof MultiBandBlock)
        {
            return new MultiBandStrip(screens);
        }
        else if(block instanceof DynamicsGroupBlock)
        {
            return new DynamicsGroupPanel(screens);
        }
        else if(block instanceof MasteringBlock)
        {
            return new MasteringGroupPanel(screens);
        }
        else if(block instanceof ChannelBlock)
        {
            return new ChannelStrip(screens);
        }
        else if(block instanceof TabbedBlock)
        {
            return new TabbedModulesPanel(screens);
        }

        return null;
    }



    /**
     * Layout holding one effect node as its content, bound to the effect block's control in bind.
     */
    static final class ChannelLayout extends AbstractLayout
    {
        private final NodeBase<BypassableControl> effect;


        private ChannelLayout(ScreenManager screens, NodeBase<BypassableControl> effect)
        {
            super(screens);

            this.effect = effect;
            // The size is set before setContent, and buildContent applies the same size again each
            // time the content is fetched.
            effect.setSize(-1.0F, -1.0F);

            setContent(effect);
        }


        /**
         * Blocks of any other type are ignored, and target, controller_idx and callback are not
         * read.
         */
        @Override
        public void bind(BlockIndex<?> block, ChannelInfo target, int controller_idx,
                ChannelController<?> callback)
        {
            if(block instanceof EffectBlock)
            {
                final BypassableControl control = ((EffectBlock) block).control;
                // Only the control is bound; the other two bind arguments are passed as null.
                effect.bind(control, null, null);
            }
        }


        @Override
        public LayoutNode buildContent()
        {
            effect.setSize(-1.0F, -1.0F);
            return effect;
        }


        @Override
        public PointF getPosition()
        {
            // The position is read from the effect node rather than kept here, so it follows
            // wherever the node is placed.
            return effect.position;
        }

    }
}
