/*
 * Lists, for each numbered rule, the model channels it applies to, then passes that list and the
 * model to fill. MixerModule and the part builders check these numbers through hasRuleFor to
 * decide which sections and controls a channel gets.
 */
package blob.mixer22;

import blob.rd.TouchMixModel;
import blob.channel.Channel;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;

public final class RoutingTable extends RuleTable {
   public RoutingTable(TouchMixModel am) {
      ArrayList l = new ArrayList();
      // Rule 0 names the eight main channels; busC appears only in rule 6.
      l.add(new Rule(0, 0, new Channel[] {
         am.masterA,
         am.masterB,
         am.track,
         am.sendA,
         am.busA,
         am.sendB,
         am.stMix,
         am.busB
      }));
      // Rule 14 turns on the source selector in SourceBuilder.
      l.add(new Rule(14, 0, new Channel[] {
         am.masterA,
         am.masterB
      }));
      l.add(new Rule(15, 0, new Channel[] {   // link
         am.masterA,
         am.sendB,
         am.busA
      }));
      l.add(new Rule(8, 0, new Channel[] {
         am.masterA,
         am.masterB
      }));
      // Rule 13 adds phantom power; PhantomBuilder is only built under rule 8, which also lists
      // masterA.
      l.add(new Rule(13, 0, new Channel[] {
         am.masterA
      }));
      l.add(new Rule(6, 0, new Channel[] {
         am.masterA,
         am.masterB,
         am.sendB,
         am.stMix,
         am.busB,
         am.busC
      }));
      l.add(new Rule(9, 0, new Channel[] {
         am.masterA,
         am.sendA,
         am.busA
      }));
      l.add(new Rule(10, 0, new Channel[] {   // width
         am.masterB
      }));
      l.add(new Rule(3, 0, new Channel[] {
         am.masterA,
         am.masterB
      }));
      l.add(new Rule(4, 0, new Channel[] {
         am.masterA,
         am.masterB
      }));
      // Rules 17 and 12 list the same four channels, so each of them gets the linkable level
      // section and the six-band EQ.
      l.add(new Rule(17, 0, new Channel[] {
         am.busA,
         am.sendB,
         am.stMix,
         am.busB
      }));
      l.add(new Rule(12, 0, new Channel[] {
         am.busA,
         am.sendB,
         am.stMix,
         am.busB
      }));
      l.add(new Rule(1, 0, new Channel[] {
         am.masterA,
         am.masterB
      }));
      l.add(new Rule(11, 0, new Channel[] {
         am.track,
         am.sendA
      }));
      l.add(new Rule(2, 0, new Channel[] {
         am.masterA,
         am.masterB,
         am.track,
         am.sendA,
         am.busA,
         am.sendB,
         am.stMix,
         am.busB
      }));
      l.add(new Rule(5, 0, new Channel[] {
         am.masterA,
         am.masterB,
         am.track,
         am.sendA,
         am.sendB,
         am.stMix,
         am.busB
      }));
      l.add(new Rule(16, 0, new Channel[] {
         am.sendB,
         am.stMix
      }));
      fill(l, am);
   }
}
