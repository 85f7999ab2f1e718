/*
 * Builds the send section for a processor chain: a master level, an on switch derived from the
 * mute flag, an optional pan and an optional assign mask. It then adds one send entry per bus slot
 * in the chain's bus layout. Every binding path comes from the owner's path helper, and every
 * range comes from the factory config.
 */
package blob.strip7;

import blob.binding.Binding;
import blob.control.BitMaskConverter;
import blob.control.NegationConverter;
import blob.layout.BusGroup;
import blob.sends.SendEntry;
import blob.sends.SendFactory;
import blob.sends.SendItem;
import blob.sends.SendSection;

import java.util.ArrayList;

public final class BandProcessorFactory extends SendFactory<ProcessorChain>
{
   public BandProcessorFactory(ProcessorChain owner)
   {
      super(owner);
   }

   @Override
   public final SendSection createBandEntries()
   {
     SendSection section;

     (section = new SendSection()).setLevel(this.rangeBinding(this.owner.paths.levelPath(), this.config.levelRange));
     section.setOn(new NegationConverter(this.boolBinding(this.owner.paths.mutePath(), false)));
     // Stays null unless rule 2 applies. Bit 0 of this mask drives the section's assigned flag,
     // and the higher bits drive the entries for kind-5 buses.
     Binding assignMask = null;
     if(this.owner.hasRuleFor(16))
     {
        section.setPan(this.rangeBinding(this.owner.paths.panPath(), this.config.panRange));
     }

     if(this.owner.hasRuleFor(2))
     {
        assignMask = this.intBinding(this.owner.paths.assignPath(), 0, null);
        this.store.register(assignMask);
        section.setAssigned(new BitMaskConverter(assignMask, 1));
     }

     ArrayList entries = new ArrayList();

     for(BusGroup group : this.owner.busLayout.groups)
     {
        for(int index = 0; index < group.size(); ++index)
        {
           // The entry id is the bus offset plus the slot index, so offset 8 and index 2 give 10.
           SendEntry entry = new SendEntry(group.bus.offset + index);
           if(group.bus.kind == 5)
           {
              // The addition happens before the shift, so slot index 0 maps to bit 1 (mask 2) and
              // slot 2 maps to bit 3 (mask 8), which leaves bit 0 for the section itself.
              entry.setOn(new BitMaskConverter(assignMask, 1 << index + 1));
              entries.add(entry);
           }
           else
           {
              entry.setLevel(this.rangeBinding(this.owner.paths.sendLevelPath(group.bus, index, 0), this.config.levelRange));
              Binding sendMute = this.boolBinding(this.owner.paths.sendMutePath(group.bus, index, 0), false);
              entry.setOn(new NegationConverter(sendMute));
              // Buses of kind 2 get no pan binding.
              if(group.bus.kind != 2)
              {
                 entry.pan = this.rangeBinding(this.owner.paths.sendPanPath(group.bus, index), this.config.panRange);
              }

              entries.add(entry);
           }
        }
     }

     section.items = (SendItem[])entries.toArray(new SendItem[0]);
     return section;
   }
}
