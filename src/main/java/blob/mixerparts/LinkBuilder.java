/*
 * Builds the link section: a link flag bound to the channel's Control.0.Link path, whose changes
 * drive LinkHandler. On each change the handler queues work on the device's message queue. That
 * work applies the value, restarts a TrackLinker when this channel is the first of its source pair
 * and the link is on, and copies the value to the partner channel's link state.
 */
package blob.mixerparts;

import blob.link.LinkSection;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.mixer22.MixerModule;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.tree3.NodeBuilder;
import blob.remote.OscPathBuilder;
import blob.channel.Channel;
import blob.section.ControlKeys;
import blob.section.LinkableSection;
import blob.section.SectionBuilder;
import blob.util.Pair;

public final class LinkBuilder extends SectionBuilder<LinkSection, MixerModule> {
   public LinkBuilder(MixerModule panel) {
      super(panel);
   }

   static final class LinkHandler extends LinkableSection implements ChangeListener {
      /**
       * The current linker; it is stopped and replaced every time the link is reapplied.
       */
      private TrackLinker linker;

      public LinkHandler(NodeBuilder<?> builder) {
         super(builder);
      }

      @Override
      public final void setEnabled(boolean flag) {
         super.setEnabled(flag);
         if(flag) {
            // Re-enabling reapplies the stored link value with this section as source, so the
            // partner channel is synchronized as well.
            applyLink(holder.getValue(), this);
         }
      }

      private void applyLink(Boolean linked, final Object source) {
         // Nothing is queued until the section is attached.
         if(!attached) return;
         host.deviceConfig.getMsgQueue().execute(() -> {
            apply(param, linked, null);
            // Unboxing requires a non-null linked value.
            boolean link = linked;
            LinkHandler that = this;
            if(linker != null) {
               that.linker.stopLinking();
            }
            Pair src;
            if(((src = that.source()).first == that.param) && link) {
               that.linker =
                     new TrackLinker(that.host, that.param, (Channel) src.second, new LinkRegistry(),
                           (s, cfg) -> {
                              // Only keys ending in the knob or slider ID names are linked.
                              if(s.endsWith(ControlKeys.Knob.ID.name) || s.endsWith(ControlKeys.Slider.ID.name)) return true;
                              return false;
                           });
               that.linker.setAllowRelink();
               that.linker.setLinkFlags(true, true);
               that.linker.startLinking(true);
            }
            // A null source applies the value locally without touching the partner channel.
            if(source == null) return;
            // synchronize
            ValueModel target = ((src = that.source()).first == that.param ? (Channel) src.second : (Channel) src.first).header.linkState;
            // Skips the update when the partner already holds this value, so an unchanged state is
            // not written.
            if(target.getValue() == linked) return;
            target.update(linked, source);
         });
      }

      @Override
      public final void dataChanged(Object value, Object source) {
         applyLink((Boolean) value, source);
      }
   }

   public final LinkHandler buildLink() {
      LinkHandler link = new LinkHandler(mixer);
      OscPathBuilder params = mixer.params;
      ValueModel vm = bindFlag(params.channelPrefix() + ".Control.0.Link", false);
      link.setModel(vm);
      vm.addListener(link);
      return link;
   }
}
