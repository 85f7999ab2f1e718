package blob.strip7;

import blob.dw.DelaySettings;
import blob.dw.SettingsBuilder;

public final class ExpanderBuilder
   extends SettingsBuilder<DelaySettings, ProcessorChain> {
   public ExpanderBuilder(ProcessorChain pc) {
      super(pc);
   }

   public final DelaySettings build() {
      DelaySettings settings = new DelaySettings();
      // This section holds a delay time and an on flag that defaults to false. It is built only
      // when type 1 is allowed.
      settings.setDelay(this.bindValue(((ProcessorChain)this.owner).naming.delayTime(), ids.delay));
      settings.add(this.bindValue(((ProcessorChain)this.owner).naming.delayOn(), false));
      return settings;
   }
}
