/*
 * Builds a chain's delay parameters. It binds the delay value with default ids.delay, and adds the
 * on flag with default false without the negation the other builders apply to their bypass flags.
 */
package blob.strip7;

import blob.params.DelayParams;
import blob.dw.SettingsBuilder;

public final class ExpanderBuilder
   extends SettingsBuilder<DelayParams, ProcessorChain> {
   public ExpanderBuilder(ProcessorChain pc) {
      super(pc);
   }

   public final DelayParams build() {
      DelayParams settings = new DelayParams();
      settings.setDelay(this.bindValue(this.owner.naming.delayTime(), ids.delay));
      settings.add(this.bindValue(this.owner.naming.delayOn(), false));
      return settings;
   }
}
