/*
 * Builds the control section from one switch, default off, and one group value shown with the
 * control format.
 */
package blob.mixerparts;

import blob.mixer22.MixerModule;
import blob.section.ControlSection;
import blob.section.SectionBuilder;

public final class ControlGroupBuilder extends SectionBuilder<ControlSection, MixerModule> {
   public ControlGroupBuilder(MixerModule panel) {
      super(panel);
   }

   public final ControlSection buildGroup() {
      ControlSection group = new ControlSection();
      group.addParam(bindFlag(mixer.params.controlSwitchPath(), false));
      group.addGroup(bind(mixer.params.controlGroupPath(), styles.controlFormat));
      return group;
   }
}
