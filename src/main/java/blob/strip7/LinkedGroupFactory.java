package blob.strip7;

import blob.attributes.Attribute;
import blob.binding.Binding;
import blob.binding.TypedBinding;
import blob.codec.Codecs;
import blob.data.DataListener;
import blob.channel.Channel;
import blob.conversion.ConvertingBinding;
import blob.layout.ChannelRange;
import blob.models.ModelFactory;
import blob.models.ParamKeys;
import blob.models.StereoLink;
import blob.routing.RouteModel;
import blob.session.SessionComponent;
import blob.sync.ChannelSync;
import blob.sync.SyncOptions;
import blob.util.Pair;

public final class LinkedGroupFactory extends ModelFactory<RouteModel, ProcessorChain>
{
   public LinkedGroupFactory(ProcessorChain owner)
   {
      super(owner);
   }

   public final LinkedState createLinkedGroup()
   {
      LinkedState state = new LinkedState(this.owner, this.owner.paths.prefix() + ".");
      Binding nameBinding = new TypedBinding<>(this.builder.createString(this.owner.paths.prefix() + ".linked", "", new Attribute[0]), Codecs.stringCodec);
      this.store.register(nameBinding);
      state.linkedName = nameBinding;
      Binding indexBinding = this.intBinding(this.owner.paths.prefix() + ".linkedLR", 0, null);
      state.linkedIndex = indexBinding;
      state.setLinkToggle(new LinkedToggle(indexBinding, state));
      indexBinding.addListener(state);
      nameBinding.addListener(state);
      return state;
   }

   static final class LinkedState extends StereoLink implements DataListener
   {
      final String slotId;
      Binding<String> linkedName;
      Binding<Integer> linkedIndex;
      ChannelSync linkedEq;

      public LinkedState(SessionComponent<?> component, String slotId)
      {
         super(component);
         this.slotId = slotId;
      }

      @Override
      public final void onLinkChanged(boolean active)
      {
         super.onLinkChanged(active);
         if(active)
         {
            this.dataChanged(this.linkedIndex.getValue(), (Object)null);
         }
      }

      @Override
      public final Pair<Channel, Channel> nextOrPrevious()
      {
         Channel next;
         // At the end of its range a strip pairs with the one before it, and otherwise with the
         // one after, so the pair is always ordered first-then-second.
         return (next = this.nextSlot()) == null?new Pair<>(this.previousSlot(), this.channel):new Pair<>(this.channel, next);
      }

      public final Channel previousSlot()
      {
         ChannelRange range = this.channel.position.range;
         int index;
         // Returns null when the strip is the first in its range, so linking never crosses into
         // another range.
         return (index = this.channel.position.index - 1) - range.start < 0?null:this.console.channels[index];
      }

      public final Channel nextSlot()
      {
         ChannelRange range = this.channel.position.range;
         int index;
         // Returns null once the index passes range.start + count - 1, the last strip of this
         // range.
         return (index = this.channel.position.index + 1) - range.start >= range.length?null:this.console.channels[index];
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
            // A strip matches only if its slotId equals the stored linked name; an empty name
            // means no link at all.
            if((previous = this.previousSlot()) != null && ((LinkedState)previous.stereoLink).slotId.equals(linkedId))
            {
               return previous;
            }
            else
            {
               Channel next;
               return (next = this.nextSlot()) != null && ((LinkedState)next.stereoLink).slotId.equals(linkedId)?next:null;
            }
         }
      }

      @Override
      public final void dataChanged(Object value, Object source)
      {
         if(!this.active)
         {
            return;
         }
         else
         {
            // linkedIndex 1 marks the first strip of a pair and 0 means unlinked; 2, set on the
            // partner, does nothing here.
            int linkIndex;
            if((linkIndex = this.linkedIndex.getValue().intValue()) == 1)
            {
               Channel next;
               if((next = this.nextSlot()) == null)
               {
                  return;
               }
               else
               {
                  // Link work runs on the runtime executor; any previous sync is stopped before a
                  // new one starts, so at most one ChannelSync per strip is left running.
                  this.console.runtime.executor().execute(() -> {
                     if(this.linkedEq != null)
                     {
                        this.linkedEq.stop();
                     }

                     this.applyLink(this.channel, true, next);
                     // Parameters of type 14 or 10, link-excluded and link-ignored keys and the
                     // preamp key are matched by this filter and kept per strip.
                     this.linkedEq = new ChannelSync(this.console, this.channel, next, new SyncOptions(), (path, param) -> {
                        int kind;
                        return((kind = param.getType()) == 14 || kind == 10 || path.endsWith(ParamKeys.LinkExcluded.KEY.name) || path.endsWith(ParamKeys.LinkIgnored.KEY.name) || path.equals("preamp." + ParamKeys.Preamp.KEY.name));
                     });
                     this.linkedEq.start();
                     // Starting, synchronizing and then enabling the sync in that order makes the
                     // partner copy this strip before live changes flow.
                     this.linkedEq.synchronize(true, true);
                     this.linkedEq.setEnabled(true);
                  });
               }
            }
            else if(linkIndex == 0)
            {
               this.console.runtime.executor().execute(() -> {
                  this.applyLink(this.channel, false, (Channel)null);
                  if(this.linkedEq != null)
                  {
                     this.linkedEq.stop();
                     this.linkedEq = null;
                  }

               });
            }

         }
      }
   }

   static final class LinkedToggle extends ConvertingBinding
   {
      protected final LinkedState state;

      public LinkedToggle(Binding<Integer> source, LinkedState state)
      {
         super(source);
         this.state = state;
      }

      @Override
      public final Object toBoolean(Object value)
      {
         return ((Integer)value).intValue() != 0;
      }

      /**
       * Turning on links to the next strip if there is one, writing 1 here and 2 on the partner;
       * the last strip instead asks the previous strip to link, unless it already is.
       */
      @Override
      public final void applyLinked(Object value, Object origin)
      {
         Boolean linked = (Boolean)value;
         Object from = origin;
         Boolean requested = linked;
         LinkedToggle toggle = this;
         if(requested.booleanValue())
         {
            Channel next;
            if((next = toggle.state.nextSlot()) != null)
            {
               LinkedState nextState = (LinkedState)next.stereoLink;
               toggle.state.linkedName.set(nextState.slotId, from);
               toggle.inner.set(Integer.valueOf(1), from);
               nextState.linkedName.set(toggle.state.slotId, toggle);
               nextState.linkedIndex.set(Integer.valueOf(2), toggle);
               return;
            }
            else
            {
               Channel previous;
               if((previous = toggle.state.previousSlot()) != null && !previous.stereoLink.linked.getValue().booleanValue())
               {
                  previous.stereoLink.linked.set(Boolean.TRUE, from);
               }

            }
         }
         else
         {
            // The partner has to be found before the name is cleared, because findLinkedSlot reads
            // that name.
            Channel linkedChannel = toggle.state.findLinkedSlot();
            if(toggle.inner.getValue().intValue() != 0)
            {
               toggle.inner.set(Integer.valueOf(0), from);
               toggle.state.linkedName.set("", from);
            }

            if(linkedChannel != null)
            {
               LinkedState linkedState;
               (linkedState = (LinkedState)linkedChannel.stereoLink).linkedIndex.set(Integer.valueOf(0), from);
               linkedState.linkedName.set("", from);
            }

         }
      }
   }
}
