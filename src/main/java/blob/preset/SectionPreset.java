package blob.preset;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.preset2.Processor;
import blob.preset2.Section;
import java.util.ArrayList;
import java.util.List;

/**
 * A preset made of sections, each stored and applied by the processor its section makes; the bits
 * of the sections chosen in a flags mask select which of them take part.
 */
public abstract class SectionPreset extends PresetModule {

   public SectionPreset(ChannelController<?> controller, ChangeTracker changeTracker) {
      super(controller, changeTracker);
   }

   public abstract List<Section> getSections();

   public abstract String getType();

   public final void save(Channel channel, int flags) {
      this.chain(flags).store(channel);
   }

   public final void load(Channel channel, int flags) {
      final Processor chain = this.chain(flags);
      chain.read(this.export());
      chain.process2(channel);
   }

   public final ApplicationContext export() {
      return this.data.copy();
   }

   private Processor chain(int flags) {
      final List<Processor> processors = new ArrayList<>();
      for (Section section : this.getSections()) {
         if ((flags & section.bits) != 0) {
            processors.add(section.factory.get(this));
         }
      }
      return new Processor.Chain(processors.toArray(new Processor[0]));
   }
}
