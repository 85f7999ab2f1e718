/*
 * Chooses the editor layout for a processor block by testing its runtime class in a fixed order;
 * the first match wins. Every result except the multiband node is wrapped in an InsertNode. Blocks
 * that match no test take the inherited layout, or a DefaultLayout when that is null.
 */
package blob.mixerhost;

import blob.blocks.BlockC;
import blob.blocks.BlockD;
import blob.blocks.BlockE;
import blob.blocks.BlockF;
import blob.blocks.BlockH;
import blob.blocks.BlockI;
import blob.blocks.BlockK;
import blob.block.BlockIndex;
import blob.effectpanels.AuxPanelA;
import blob.effectpanels.AuxPanelB;
import blob.effectpanels.AuxPanelC;
import blob.effectpanels.AuxPanelD;
import blob.editors2.ControlPanel;
import blob.editors2.ReverbEditor;
import blob.editors2.SynthPanel;
import blob.effects4.PitchDoubler;
import blob.effects4.TransientController;
import blob.effects9.InsertNode;
import blob.effects9.MultiBandNode;
import blob.inserts.PitchSection;
import blob.inserts.TransientSection;
import blob.layout4.AbstractLayout;
import blob.layout.DefaultLayout;
import blob.blocks.MultiBandBlock;
import blob.aez.PanelLayoutFactory;
import blob.stage.ScreenManager;

public final class MixerLayoutFactory extends PanelLayoutFactory
{

  @Override
  public final AbstractLayout createLayout(BlockIndex<?> proc, ScreenManager ctx)
  {
    // Order matters for a block that passes several tests. MultiBandBlock is tested first and is
    // the only case returned unwrapped.
    if (proc instanceof MultiBandBlock)
    {
      return new MultiBandNode(ctx);
    }
    else if (proc instanceof TransientController)
    {
      return new InsertNode(ctx, new TransientSection(ctx));
    }
    else if (proc instanceof PitchDoubler)
    {
      return new InsertNode(ctx, new PitchSection(ctx));
    }
    else if (proc instanceof BlockH)
    {
      return new InsertNode(ctx, new ReverbEditor(ctx));
    }
    else if (proc instanceof BlockK)
    {
      return new InsertNode(ctx, new SynthPanel(ctx));
    }
    else if (proc instanceof BlockI)
    {
      return new InsertNode(ctx, new ControlPanel(ctx));
    }
    else if (proc instanceof BlockE)
    {
      return new InsertNode(ctx , new AuxPanelC(ctx));
    }
    else if (proc instanceof BlockD)
    {
      return new InsertNode(ctx , new AuxPanelB(ctx));
    }
    else if (proc instanceof BlockF)
    {
      return new InsertNode(ctx , new AuxPanelD(ctx));
    }
    else if (proc instanceof BlockC)
    {
      return new InsertNode(ctx , new AuxPanelA(ctx));
    }
    // For example, a block of none of these types whose inherited layout is null ends as an
    // InsertNode around a DefaultLayout.
    AbstractLayout node = super.createLayout(proc, ctx);
    if (node == null)
    {
      node = new DefaultLayout(ctx);
    }
    return new InsertNode(ctx, node);
  }

}
