/*
 * Builds the gate settings of a chain. build() adds the gate bypass through a NegationConverter,
 * with default false, so the settings see its inverse. It then binds open, hold, close, release
 * and attack, named by the owner's naming and defaulted from ids.
 */
package blob.strip7;

import blob.control.NegationConverter;
import blob.dw.GateSettings;
import blob.dw.SettingsBuilder;

public final class LimiterBuilder
   extends SettingsBuilder<GateSettings, ProcessorChain> {
   public LimiterBuilder(ProcessorChain builder) {
      super(builder);
   }

   public final GateSettings build() {
      GateSettings gate = new GateSettings();
      gate.add(new NegationConverter(this.bindValue(this.owner.naming.gateBypass(), false)));
      gate.setOpen(this.bindValue(this.owner.naming.gateOpen(), ids.open));
      gate.setHold(this.bindValue(this.owner.naming.gateHold(), ids.hold));
      gate.setClose(this.bindValue(this.owner.naming.gateClose(), ids.close));
      gate.setRelease(this.bindValue(this.owner.naming.gateRelease(), ids.release));
      gate.setAttack(this.bindValue(this.owner.naming.gateAttack(), ids.attack));
      return gate;
   }
}
