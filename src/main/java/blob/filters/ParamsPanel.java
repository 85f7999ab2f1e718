/*
 * Wraps one compressor control set as the panel content. On bind, it points the selection widgets
 * at the given selection and each control at a parameter of the block slot at changedRegion.
 */
package blob.filters;

import blob.block.BlockIndex;
import blob.em.NodeMarker;
import blob.mixer20.ChannelController;
import blob.effects6.RComp;
import blob.layout4.AbstractLayout;
import blob.options.ControlFlags;
import blob.dw.ParamIds;
import blob.stage.ScreenManager;
import blob.channel.ChannelInfo;
import blob.scene2.LayoutNode;
import blob.widgets.CompressorControls;

public final class ParamsPanel extends AbstractLayout {
   CompressorControls controls;

   public ParamsPanel(ScreenManager m) {
      super(m);
      controls = new CompressorControls(m);
      attach(controls);
   }
   
   @Override
   public final LayoutNode buildContent() {
      return controls;
   }
   
   @Override
   public final void bind(BlockIndex<?> browserState, ChannelInfo selection, int changedRegion, ChannelController<?> channel) {
      controls.selectionLabel.select(selection);
      controls.selectionView.select(selection);

      final NodeMarker m = (NodeMarker) browserState.getSlots().get(changedRegion);
      // Marks the settings view as primary before it is filled at the end of bind.
      controls.settingsView.setFlag(ControlFlags.primary, true);

      controls.bandControl.bind(m, ((ParamIds.Compressor) null).band);
      controls.gainControl.bind(m, ParamIds.gain);
      controls.thresholdControl.bind(m, ((ParamIds.Compressor) null).thrD);
      controls.ratioControl.bind(m, ((ParamIds.Compressor) null).ratioD);
      controls.autoReleaseControl.bind(m, "autoRel");
      controls.dryWetControl.bind(m, "dryWet");
      controls.attackControl.bind(m, ((ParamIds.Compressor) null).attackD);
      controls.releaseControl.bind(m, ((ParamIds.Compressor) null).releaseD);
      // The slot must be an RComp.RCompChannel here, or this cast throws; it supplies the settings
      // that the settings view shows.
      controls.settingsView.show(((RComp.RCompChannel) m).settings);
   }
}
