/*
 * Builds the rule table for mixer channel strips: a list of rules, each pairing a number with a
 * list of values, is handed together with the device to fill. MixerFactory and the builders it
 * drives query the first numbers through hasRuleFor to decide which sections a strip gets.
 */
package blob.mixer24;

import blob.device.BaseDevice;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLayout extends RuleTable {
    public ChannelLayout(BaseDevice dev) {
        List<Rule> r = new ArrayList<>();
        r.add(new Rule(0, 0, new int[]{0}));

        r.add(new Rule(1, 0, new int[]{0, 4, 6, 7}));
        r.add(new Rule(2, 0, new int[]{0, 4, 6, 7}));
        r.add(new Rule(3, 0, new int[]{0, 4, 6, 7}));
        r.add(new Rule(4, 0, new int[]{0, 4, 6, 7}));

        r.add(new Rule(13, 0, new int[]{0}));
        r.add(new Rule(5, 0, new int[]{0}));
        r.add(new Rule(6, 0, new int[]{4, 6, 7}));

        r.add(new Rule(11, 0, new int[]{0, 4}));
        r.add(new Rule(10, 0, new int[]{0, 4}));

        r.add(new Rule(12, 0, new int[]{0}));
        r.add(new Rule(14, 0, new int[]{0, 4, 7}));
        r.add(new Rule(16, 0, new int[]{4, 7}));
        r.add(new Rule(17, 0, new int[]{0}));
        r.add(new Rule(15, 0, new int[]{0, 4, 7, 6}));
        // The rules go in the order listed here; the table itself is filled only by this call.
        fill(r, dev);
    }
}
