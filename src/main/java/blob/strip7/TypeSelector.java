/*
 * Derives a channel's processing order from its "proc" property, a string with one letter per
 * processing stage, and rebuilds the slot list whenever that property changes. When the property
 * is absent, it falls back to the base class collect.
 */
package blob.strip7;

import blob.binding.Binding;
import blob.data.DataListener;
import blob.channel.Channel;
import blob.models.ParamKeys;
import blob.processing.ProcessingOrder;
import blob.processing.ProcessingSlot;

import java.util.ArrayList;

public final class TypeSelector extends ProcessingOrder implements DataListener
{
   private int slotCount;

   public TypeSelector(Channel channel)
   {
      super(channel);
   }

   @Override
   public final int priority()
   {
      // Returns the length of the order string read in collect, for example 3 for "gcq".
      return this.slotCount;
   }

   @Override
   public final String symbolFor(char symbol)
   {
      // Any letter without its own case, including 'g', reads as "Gate".
      switch(symbol)
      {
      case 'c':
         return "Comp";
      case 'd':
         return "De-Esser";
      case 'e':
         return "GEQ";
      case 'i':
         return "Insert";
      case 'm':
         return "M-Comp";
      case 'q':
         return "PEQ";
      default:
         return "Gate";
      }
   }

   @Override
   public final void collect()
   {
      blob.model2.ValueModel order;
      if((order = this.channel.node.findProperty("proc")) != null)
      {
         // Listening here makes dataChanged rebuild the list on every later change to the order
         // string.
         order.addListener(this);
         this.slotCount = ((String)order.getValue()).length();
         this.buildProcessorList((String)order.getValue());
      }
      else
      {
         super.collect();
      }

   }

   private void buildProcessorList(String order)
   {
      ArrayList slots = new ArrayList();

      for(int position = 0; position < order.length(); ++position)
      {
         // Letters without a case, such as 'e' and 'm', add no slot, so "gceq" yields gate, dyn
         // and peq slots.
         switch(order.charAt(position))
         {
         case 'c':
            slots.add(new ProcessingSlot("dyn"));
            break;
         case 'd':
            slots.add(new ProcessingSlot("deesser"));
            break;
         case 'g':
            slots.add(new ProcessingSlot("gate"));
            break;
         case 'i':
            slots.add(new ProcessingSlot(ParamKeys.Insert.KEY.name + ".0"));
            break;
         case 'q':
            slots.add(new ProcessingSlot("peq"));
         }
      }

      // The finished list, in string order, is passed to the channel's relations together with
      // this selector.
      this.channel.relations.collect(slots, this);
   }

   @Override
   public final void dataChanged(Object value, Object source)
   {
      this.buildProcessorList((String)value);
   }
}
