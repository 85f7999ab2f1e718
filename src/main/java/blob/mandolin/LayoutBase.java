/*
 * Holds the model, rule table and registry that every layout reads, plus the current channel type
 * that subclasses set before asking for sections.
 */
package blob.mandolin;

import blob.rule.RuleList;
import blob.rule.RuleTable;
import blob.channel.Channel;
import blob.mb.ConfigRuleList;
import blob.device.BaseDevice;

public class LayoutBase {

    protected Channel type;
    protected final BaseDevice preset;
    protected final RuleTable lookup;
    protected final RuleList registry;

    public LayoutBase(BaseDevice preset, RuleTable lookup, ConfigRuleList registry) {
        this.preset = preset;
        this.lookup = lookup;
        this.registry = registry;
    }

    /**
     * Looks up key i in the table entries for the current type; type must already be set, as
     * ParamLayout.setType does.
     */
    public final int section(int i) {
        return this.lookup.findEntries(this.type).indexOfKey(i);
    }
}
