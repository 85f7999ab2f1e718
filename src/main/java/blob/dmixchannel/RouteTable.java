/*
 * Rule table whose first Rule arguments match the slot numbers that MixerEngine.isSupported asks
 * about, each paired with a list of ints.
 */
package blob.dmixchannel;

import blob.device.BaseDevice;
import blob.rule.Rule;
import blob.rule.RuleTable;

import java.util.ArrayList;
import java.util.List;

public final class RouteTable extends RuleTable
{
  public RouteTable(final BaseDevice module)
  {
    final List<Rule> bindings = new ArrayList<>();

    bindings.add(new Rule(11, 0, new int[] { 0, 1, 4, 6 }));

    // fill runs twice: first with only the slot 11 rule, then with the whole list, which still
    // holds that rule.
    fill(bindings, module);

    bindings.add(new Rule(3, 0, new int[] { 0, 1 }));

    bindings.add(new Rule(10, 0, new int[] { 0, 1, 4 }));

    bindings.add(new Rule(18, 0, new int[] { 0, 1 }));
    bindings.add(new Rule(4, 0, new int[] { 0, 1 }));
    bindings.add(new Rule(7, 0, new int[] { 0, 1 }));
    bindings.add(new Rule(5, 0, new int[] { 0, 1, 4, 6, 7 }));

    bindings.add(new Rule(0, 0, new int[] { 0, 1 }));
    bindings.add(new Rule(1, 0, new int[] { 0, 1, 4, 6, 7 }));

    fill(bindings, module);
  }
}
