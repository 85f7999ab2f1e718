/*
 * Builds the strip layout: fixed strip controls, extras gated by rules 9 and 10, then one input
 * row for every slot of every route of the module's element. ChannelRowBuilder turns a route's
 * channel and a slot index into a row numbered from the channel's number.
 */
package blob.mixerparts;

import blob.control.ValueView;
import blob.mixer22.MixerModule;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.routing5.Route;
import blob.rows.InputRow;
import blob.strip.RowBuilder;
import blob.strip.StripBuilder;
import blob.strip.StripLayout;
import blob.strip.StripRow;

import java.util.ArrayList;

public final class LayoutBuilder extends StripBuilder<MixerModule> {
   public LayoutBuilder(MixerModule panel) {
      super(panel);
   }

   @Override
   public final StripLayout buildLayout() {
      StripLayout slot = new StripLayout();
      slot.addParam(bind(mixer.params.stripParamPath(), styles.gainFormat));
      ValueModel vm = bindFlag(mixer.params.widthTogglePath(), false);
      slot.setWidth(new ValueView(vm));
      slot.addSize(bindFlag(mixer.params.sizePath(), true));
      if(mixer.hasRuleFor(9)) slot.addExtra(bind(mixer.params.extraPath(), styles.positionFormat));
      if(mixer.hasRuleFor(10)) slot.addExtra(bind(mixer.params.channelPrefix() + ".Control.0.Width", styles.named("w")));
      // add channel rows
      ArrayList<StripRow> l = new ArrayList<>();
      // Rows appear in route order, and each route contributes getSize() consecutive rows.
      for(Route row : mixer.element.routes) {
         Channel ch = (Channel) row.channel;
         RowBuilder<MixerModule> rb = new ChannelRowBuilder(mixer, ch);
         for(int i = 0; i < row.getSize(); i++) {
            l.add(rb.buildRow(i));
         }
      }
      slot.items = l.toArray(new StripRow[0]);
      return slot;
   }

   static final class ChannelRowBuilder extends RowBuilder<MixerModule> {
      public ChannelRowBuilder(MixerModule panel, Channel source) {
         super(panel, source);
      }

      @Override
      public final StripRow buildRow(int idx) {
         int index = channel.number + idx;
         // A channel numbered -3 gives rows -3, -4 and -5 for idx 0 to 2; positive numbers count
         // up instead.
         if(channel.number < 0) index = channel.number - idx;   // negative numbers count downwards
         StripRow row = new InputRow(index);
         ValueModel vm = bindFlag(mixer.params.rowValuePath(channel, idx, 0), false);
         // Kind 5 rows get only the unwrapped source flag and no gain.
         if(channel.kind == 5) {
            row.setSource(vm);
            return row;
         } else {
            row.setSource(new ValueView(vm));
         }
         row.setGain(bind(mixer.params.rowGainPath(channel, idx, 0), styles.gainFormat));
         // Only even slots of kind 4 channels get a position value, for example idx 0 and 2 of a
         // four-slot route.
         if(idx % 2 == 0 && this.channel.kind == 4) {
            row.setExtra(bind(mixer.params.rowExtraPath(channel, idx), styles.positionFormat));
         }
         return row;
      }
   }
}
