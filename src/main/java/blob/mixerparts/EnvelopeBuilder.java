/*
 * Builds the envelope section: a switch that defaults to on, plus attack, release, hold, curve and
 * decay values, each bound to its own remote path.
 */
package blob.mixerparts;

import blob.mixer22.MixerModule;
import blob.model2.ValueModel;
import blob.section.EnvelopeSection;
import blob.section.SectionBuilder;

public final class EnvelopeBuilder extends SectionBuilder<EnvelopeSection, MixerModule> {
   public EnvelopeBuilder(MixerModule panel) {
      super(panel);
   }

   public final EnvelopeSection buildEnvelope() {
      EnvelopeSection gate = new EnvelopeSection();
      gate.addParam(bindFlag(mixer.params.envelopeSwitchPath(), true));
      gate.addAttack(bind(mixer.params.attackPath(), styles.attackFormat));
      gate.addRelease(bind(mixer.params.releasePath(), styles.releaseFormat));
      gate.addHold(bind(mixer.params.holdPath(), styles.holdFormat));
      // The curve comes from rangeParam instead of bind and is registered explicitly before it is
      // added; it shares timeFormat with decay.
      ValueModel vm = paramBuilder.rangeParam(mixer.params.curvePath(), styles.timeFormat);
      registry.register(vm);
      gate.addCurve(vm);
      gate.addDecay(bind(mixer.params.decayPath(), styles.timeFormat));
      return gate;
   }
}
