/*
 * Pairs a channel with an adjacent channel in the same channel range. Each channel's LinkedState
 * stores the partner's slot id in a string binding and a link index in an integer binding. An
 * index of 0 means unlinked, 1 means this channel leads and links to the next one, and 2 is what
 * gets written on the partner. LinkedToggle presents the index as a boolean and, when written,
 * updates the bindings of both channels. LinkedState listens to those bindings and, while linking
 * is on, starts or stops a TrackLinker on the device message queue.
 */
package blob.strip7;

import blob.attributes.Attribute;
import blob.binding.Binding;
import blob.binding.TypedBinding;
import blob.codec.Codecs;
import blob.data.DataListener;
import blob.channel.Channel;
import blob.binding.DerivedBinding;
import blob.layout.ChannelRange;
import blob.models.ModelFactory;
import blob.models.ParamKeys;
import blob.state.ChannelState;
import blob.link2.LinkRegistry;
import blob.tree3.NodeBuilder;
import blob.link2.TrackLinker;
import blob.util.Pair;

public final class LinkedGroupFactory extends ModelFactory<ChannelState, ProcessorChain>
{
   public LinkedGroupFactory(ProcessorChain owner)
   {
      super(owner);
   }

   public final LinkedState createLinkedGroup()
   {
      // The slot id is the path prefix plus a dot; a partner stores this id in its linkedName.
      LinkedState state = new LinkedState(this.owner, this.owner.paths.prefix() + ".");
      Binding nameBinding = new TypedBinding<>(this.builder.createString(this.owner.paths.prefix() + ".linked", "", new Attribute[0]), Codecs.stringCodec);
      this.store.register(nameBinding);
      state.linkedName = nameBinding;
      Binding indexBinding = this.intBinding(this.owner.paths.prefix() + ".linkedLR", 0, null);
      state.linkedIndex = indexBinding;
      // The toggle wraps the same index binding the state listens to, so writes through the toggle
      // reach dataChanged.
      state.bindLink(new LinkedToggle(indexBinding, state));
      indexBinding.addListener(state);
      nameBinding.addListener(state);
      return state;
   }

   static final class LinkedState extends ChannelState implements DataListener
   {
      final String slotId;
      Binding<String> linkedName;
      Binding<Integer> linkedIndex;
      TrackLinker linkedEq;

      public LinkedState(NodeBuilder<?> component, String slotId)
      {
         super(component);
         this.slotId = slotId;
      }

      @Override
      public final void setLinked(boolean active)
      {
         super.setLinked(active);
         if(active)
         {
            // Turning linking on replays the current index, so a stored pairing is applied at
            // once.
            this.dataChanged(this.linkedIndex.getValue(), (Object)null);
         }
      }

      @Override
      public final Pair<Channel, Channel> getChannelPair()
      {
         Channel next;
         // With no next channel in the range, the pair is (previous, this); otherwise it is (this,
         // next). Previous can itself be null.
         return (next = this.nextSlot()) == null?new Pair<>(this.previousSlot(), this.channel):new Pair<>(this.channel, next);
      }

      public final Channel previousSlot()
      {
         ChannelRange range = this.channel.layout.base;
         int index;
         // Returns null when stepping back would leave the range. For example, start 8 and
         // position 8 give index 7, and 7 - 8 < 0.
         return (index = this.channel.layout.position - 1) - range.start < 0?null:this.console.strips[index];
      }

      public final Channel nextSlot()
      {
         ChannelRange range = this.channel.layout.base;
         int index;
         // Returns null past the end of the range. For example, start 8, length 8 and position 15
         // give index 16, and 16 - 8 >= 8.
         return (index = this.channel.layout.position + 1) - range.start >= range.length?null:this.console.strips[index];
      }

      public final Channel findLinkedSlot()
      {
         String linkedId;
         if((linkedId = this.linkedName.get()).isEmpty())
         {
            return null;
         }
         else
         {
            Channel previous;
            // Only the two neighbours are checked, so a stored id that matches neither of them
            // yields null.
            if((previous = this.previousSlot()) != null && ((LinkedState)previous.state).slotId.equals(linkedId))
            {
               return previous;
            }
            else
            {
               Channel next;
               return (next = this.nextSlot()) != null && ((LinkedState)next.state).slotId.equals(linkedId)?next:null;
            }
         }
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
         // Changes are ignored while linking is off; setLinked(true) replays the current index
         // later.
         if(!this.linked)
         {
            return;
         }
         else
         {
            int linkIndex;
            // Index 1 starts linking to the next channel and 0 tears the link down. Any other
            // value, such as the 2 stored on a partner, does nothing here.
            if((linkIndex = this.linkedIndex.getValue().intValue()) == 1)
            {
               Channel next;
               if((next = this.nextSlot()) == null)
               {
                  return;
               }
               else
               {
                  // Linking work runs on the device message queue. Any earlier linker is stopped
                  // first, so the state holds at most one.
                  this.console.deviceConfig.getMsgQueue().execute(() -> {
                     if(this.linkedEq != null)
                     {
                        this.linkedEq.stopLinking();
                     }

                     this.applyLink(this.channel, true, next);
                     // The predicate flags parameters of type 14 or 10, paths ending in the
                     // LinkExcluded or LinkIgnored key names, and the preamp key path. It is
                     // handed to the TrackLinker along with a new registry.
                     this.linkedEq = new TrackLinker(this.console, this.channel, next, new LinkRegistry(), (path, param) -> {
                        int kind;
                        return((kind = param.getType()) == 14 || kind == 10 || path.endsWith(ParamKeys.LinkExcluded.KEY.name) || path.endsWith(ParamKeys.LinkIgnored.KEY.name) || path.equals("preamp." + ParamKeys.Preamp.KEY.name));
                     });
                     this.linkedEq.setAllowRelink();
                     this.linkedEq.setLinkFlags(true, true);
                     this.linkedEq.startLinking(true);
                  });
               }
            }
            else if(linkIndex == 0)
            {
               // Unlinking also runs on the message queue: it clears the applied link, then stops
               // and drops the linker.
               this.console.deviceConfig.getMsgQueue().execute(() -> {
                  this.applyLink(this.channel, false, (Channel)null);
                  if(this.linkedEq != null)
                  {
                     this.linkedEq.stopLinking();
                     this.linkedEq = null;
                  }

               });
            }

         }
      }
   }

   static final class LinkedToggle extends DerivedBinding
   {
      protected final LinkedState state;

      public LinkedToggle(Binding<Integer> source, LinkedState state)
      {
         super(source);
         this.state = state;
      }

      @Override
      public final Object toView(Object value)
      {
         // Any non-zero index, whether 1 or 2, reads as linked.
         return ((Integer)value).intValue() != 0;
      }

      @Override
      public final void update(Object value, Object origin)
      {
         Boolean linked = (Boolean)value;
         Object from = origin;
         Boolean requested = linked;
         LinkedToggle toggle = this;
         if(requested.booleanValue())
         {
            Channel next;
            // When a next channel exists, this channel leads. It stores the next channel's id with
            // index 1, and the next channel stores this id with index 2, using the toggle as the
            // source of the partner's writes.
            if((next = toggle.state.nextSlot()) != null)
            {
               LinkedState nextState = (LinkedState)next.state;
               toggle.state.linkedName.set(nextState.slotId, from);
               toggle.source.update(Integer.valueOf(1), from);
               nextState.linkedName.set(toggle.state.slotId, toggle);
               nextState.linkedIndex.set(Integer.valueOf(2), toggle);
               return;
            }
            else
            {
               Channel previous;
               // At the end of the range, the request goes to the previous channel's link
               // parameter instead, but only if that channel is not already linked.
               if((previous = toggle.state.previousSlot()) != null && !previous.state.linkParam.getValue().booleanValue())
               {
                  previous.state.linkParam.update(Boolean.TRUE, from);
               }

            }
         }
         else
         {
            // The partner is looked up before this channel's name is cleared, because
            // findLinkedSlot reads that name.
            Channel linkedChannel = toggle.state.findLinkedSlot();
            // This channel's bindings are reset only when its index is non-zero.
            if(((Integer)toggle.source.getValue()).intValue() != 0)
            {
               toggle.source.update(Integer.valueOf(0), from);
               toggle.state.linkedName.set("", from);
            }

            if(linkedChannel != null)
            {
               LinkedState linkedState;
               (linkedState = (LinkedState)linkedChannel.state).linkedIndex.set(Integer.valueOf(0), from);
               linkedState.linkedName.set("", from);
            }

         }
      }
   }
}
