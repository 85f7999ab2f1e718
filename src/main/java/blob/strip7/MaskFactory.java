/*
 * Builds the group and mute-group assignment masks for a processor chain. Each mask comes from one
 * integer binding split into one boolean per bit. Rule 13 enables the group mask and rule 14 the
 * mute mask; when a rule does not apply, that part is left unset.
 */
package blob.strip7;

import blob.binding.Binding;
import blob.control.BitMaskConverter;
import blob.models.GroupMasks;
import blob.models.ModelFactory;

public final class MaskFactory extends ModelFactory<GroupMasks, ProcessorChain>
{
   public MaskFactory(ProcessorChain owner)
   {
      super(owner);
   }

   public final GroupMasks createMasks()
   {
      GroupMasks masks;
      masks = new GroupMasks(this.context);
      Binding maskSource;

      if(this.owner.hasRuleFor(13))
      {
         maskSource = this.intBinding(this.owner.paths.groupMaskPath(0), 0, null);
         Binding[] groupBits;

         groupBits = new Binding[this.context.model.groups.length];
         // Bit n maps to mask 1 << n, so three groups get masks 1, 2 and 4.
         for(int bit = 0; bit < groupBits.length; bit++)
         {
            groupBits[bit] = new BitMaskConverter(maskSource, 1 << bit);
         }

         masks.setGroups(groupBits);
      }

      if(this.owner.hasRuleFor(14))
      {
         maskSource = this.intBinding(this.owner.paths.muteMaskPath(0), 0, null);
         Binding[] muteBits;
         muteBits = new Binding[this.context.muteGroups.length];
         // The array is sized by the context's mute groups, so mute group n owns bit n of the mute
         // mask.
         for(int bit = 0; bit < muteBits.length; bit++)
         {
            muteBits[bit] = new BitMaskConverter(maskSource, 1 << bit);
         }

         masks.setMuteGroups(muteBits);
      }

      return masks;
   }
}
