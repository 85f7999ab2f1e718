/*
 * Builds the preamp section: trim gain and a phantom flag in every section built, plus a power
 * flag only for rule 13 channels.
 */
package blob.mixerparts;

import blob.mixer22.MixerModule;
import blob.section.ControlKeys;
import blob.section.PreampSection;
import blob.section.SectionBuilder;

public final class PhantomBuilder extends SectionBuilder<PreampSection, MixerModule> {
   public PhantomBuilder(MixerModule panel) {
      super(panel);
   }

   public final PreampSection buildPhantom() {
      PreampSection phantom = new PreampSection();
      if(mixer.hasRuleFor(13)) phantom.setPower(bindFlag(mixer.params.powerPath(), false));
      phantom.addParam(bind(mixer.params.trimGainPath(), styles.trimFormat));
      phantom.putParam(ControlKeys.PHANTOM, bindFlag(mixer.params.channelPrefix() + ".Control.0.Phantom", false));
      return phantom;
   }
}
