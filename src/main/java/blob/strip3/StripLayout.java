package blob.strip3;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.channel.ChannelInfo;
import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.config.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Each rule gives a feature number, a value and the channels it applies to; ChannelStrip looks
 * these up with hasRuleFor and findRule.
 */
public final class StripLayout extends RuleTable {

	public StripLayout(BaseDevice device, EffectBase effect) {
		ApplicationContext context = effect.getSettings();
		List<Rule> list = new ArrayList<>();
		list.add(new Rule(17, 0, new ChannelInfo[] {
			device.main,
			device.left,
			device.right,
			device.send,
			device.aux,
			device.bus,
			device.group
		}));
		list.add(new Rule(0, 0, new ChannelInfo[] {
			device.main
		}));
		list.add(new Rule(1, 0, new ChannelInfo[] {
			device.main,
			device.send
		}));
		list.add(new Rule(2, 0, new ChannelInfo[] {
			device.main
		}));
		// The return option, rule 3, is added only when the chRet flag is set.
		if(context.getFlag("chRet", false)) {
			list.add(new Rule(3, 0, new ChannelInfo[] {
				device.main,
				device.left,
				device.right
			}));
		}
		list.add(new Rule(4, 0, new ChannelInfo[] {
			device.main,
			device.left,
			device.right
		}));
		list.add(new Rule(5, 0, new ChannelInfo[] {
			device.main
		}));
		list.add(new Rule(6, 0, new ChannelInfo[] {
			device.main
		}));
		list.add(new Rule(7, 0, new ChannelInfo[] {
			device.main,
			device.left,
			device.right,
			device.send
		}));
		list.add(new Rule(8, 0, new ChannelInfo[] {
			device.main,
			device.left,
			device.right,
			device.send,
			device.bus
		}));
		list.add(new Rule(9, 0, new ChannelInfo[] {
			device.main
		}));
		list.add(new Rule(10, 0, new ChannelInfo[] {
			device.main,
			device.send,
			device.bus,
			device.extra
		}));
		list.add(new Rule(11, 0, new ChannelInfo[] {
			device.main,
			device.send
		}));
		// Rule 12 appears twice: main, left and right get 4 EQ bands, send and bus get 6.
		list.add(new Rule(12, 4, new ChannelInfo[] {
			device.main,
			device.left,
			device.right
		}));
		list.add(new Rule(12, 6, new ChannelInfo[] {
			device.send,
			device.bus
		}));
		list.add(new Rule(13, 0, new ChannelInfo[] {
			device.send,
			device.bus
		}));
		list.add(new Rule(15, 0, new ChannelInfo[] {
			device.main,
			device.left,
			device.right,
			device.send,
			device.aux
		}));
		list.add(new Rule(16, 0, new ChannelInfo[] {
			device.main,
			device.send,
			device.bus
		}));
		fill(list, device);
	}
}
