/*
 * Module diagram whose level range follows an expander toggle. While the processor's "expander"
 * parameter is true, the level model is held to a fixed range and range updates from the base
 * class are ignored. A listener registered in bindTrack reruns refreshLevel on each toggle change
 * and is removed in release.
 */
package blob.expander;

import blob.diagram.ModuleDiagram;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.effect.ParamControl;
import blob.tracks.Track;

public final class ExpanderProcessor extends ModuleDiagram {
   private ValueModel<Boolean> expanderToggle;
   /**
    * Recomputes the level range whenever the toggle changes; refreshLevel reads the current value
    * itself rather than using the one passed in.
    */
   private final ChangeListener<Boolean> expanderListener = (value, source) -> {
      this.refreshLevel();
   };

   public ExpanderProcessor(ScreenManager context, boolean stereo) {
      super(context, stereo);
   }

   /**
    * refreshLevel runs even when the parameter is missing, so the base range is applied in that
    * case.
    */
   @Override
   public final void bindTrack(ParamControl pm, Track track) {
      super.bindTrack(pm, track);
      this.expanderToggle = pm.findParam("expander");
      if (this.expanderToggle != null) {
         this.expanderToggle.addListener(this.expanderListener);
      }

      this.refreshLevel();
   }

   @Override
   public final void release() {
      super.release();
      if (this.expanderToggle != null) {
         this.expanderToggle.removeListener(this.expanderListener);
      }

   }

   /**
    * Does nothing until a level model exists. A missing toggle, or one that is off, falls through
    * to the base range.
    */
   @Override
   public final void refreshLevel() {
      if (this.levelModel != null) {
         if (this.expanderToggle != null && this.expanderToggle.getValue()) {
            // with the expander on, the level uses a fixed range
            this.setLevelRange(this.levelModel, 4.0F, 0.0F);
         } else {
            super.refreshLevel();
         }
      }

   }

   /**
    * Skipped while the expander is on, so the fixed range set in refreshLevel is not overwritten.
    */
   @Override
   public final void setRangeLimits(ValueModel<Float> model, ValueModel<Float> limit, float ratio) {
      if (this.expanderToggle == null || !this.expanderToggle.getValue()) {
         super.setRangeLimits(model, limit, ratio);
      }

   }
}
