package blob.mb;

import blob.device.BaseDevice;
import blob.rule.Rule;
import blob.rule.RuleList;

/**
 * The rules of a console's global config entries, in the order they sit in the config list:
 * the header entries, the global settings, the groups of keys 3 and 4, then the channel entries
 * (key 5).
 */
public final class ConfigRuleList extends RuleList {

    public ConfigRuleList(BaseDevice config, int headerWidth) {
        addRule(new Rule(1, headerWidth));
        addRule(new Rule(2, 4));
        addRule(new Rule(3, 4));
        addRule(new Rule(4, 2));
        addRule(new Rule(5, 0));
    }
}
