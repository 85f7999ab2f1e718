/*
 * Builds a two-channel compressor panel from two CompressorBlock instances labelled A and B. Each
 * block is built and then attached under one root, which is registered as a sections group.
 */
package blob.effects7;

import blob.fx.FxHost;
import blob.block.BlockIndex;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.el.Flags;
import blob.em.NodeMarker;

/**
 * Double block, for channel A and B.
 */
public final class DualUltimoComp extends BaseEffect
{


    public DualUltimoComp(FxHost host)
    {
        super(host);
    }

    @Override
    public final void build()
    {
        ControlBase root = new TypedNode(NodeMarker.class);
        BlockIndex ci;

        // A uses constructor arguments (0, 0) and B uses (6, 1), so the blocks get different host
        // positions. B's first argument is six higher than A's.
        ci = new CompressorBlock(host, 0, 0);
        ci.header().label = "A";
        ci.build();
        root.addChild(ci, false);

        ci = new CompressorBlock(host, 6, 1);
        ci.header().label = "B";
        ci.build();
        // The variable ci is reused for B, so root keeps the only reference to block A.
        root.addChild(ci, false);

        addGroup(root, Flags.SECTIONS);
    }

    @Override
    public final String getName()
    {
        return "Dual Ultimo Comp";
    }

    @Override
    public final String getCategory()
    {
        return "Dynamics";
    }

    @Override
    public final String getImageName()
    {
        return "wing_fx_76la_sm";
    }
}
