/*
 * Rule table that decides which channel kinds get each strip feature. Each Rule pairs a number and
 * value with the device channel lists it covers, and the list is passed to fill with the device.
 * ChannelStrip queries these rules by number. For example, rule 16 (inputs, buses, mains) yields
 * an InsertSelector, and rule 13 (buses, mains) enables the graphic EQ mode.
 */
package blob.strip3;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.channel.ChannelInfo;
import blob.rule.Rule;
import blob.rule.RuleTable;
import blob.config.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public final class StripLayout extends RuleTable {

	public StripLayout(BaseDevice device, EffectBase effect) {
		ApplicationContext context = effect.getSettings();
		List<Rule> list = new ArrayList<>();
		list.add(new Rule(17, 0, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns,
			device.buses,
			device.matrices,
			device.mains,
			device.dcas
		}));
		list.add(new Rule(0, 0, new ChannelInfo[] {
			device.inputs
		}));
		list.add(new Rule(1, 0, new ChannelInfo[] {
			device.inputs,
			device.buses
		}));
		list.add(new Rule(2, 0, new ChannelInfo[] {
			device.inputs
		}));
		// Rule 3 gives input-side strips a gain and return switch. It exists only when the chRet
		// setting reads true, with false passed as getFlag's default.
		if(context.getFlag("chRet", false)) {
			list.add(new Rule(3, 0, new ChannelInfo[] {
				device.inputs,
				device.auxIns,
				device.fxReturns
			}));
		}
		// Rule 4 also enables the preamp section and FaderStrip's ten send taps.
		list.add(new Rule(4, 0, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns
		}));
		list.add(new Rule(5, 0, new ChannelInfo[] {
			device.inputs
		}));
		list.add(new Rule(6, 0, new ChannelInfo[] {
			device.inputs
		}));
		list.add(new Rule(7, 0, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns,
			device.buses
		}));
		list.add(new Rule(8, 0, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns,
			device.buses,
			device.mains
		}));
		list.add(new Rule(9, 0, new ChannelInfo[] {
			device.inputs
		}));
		// device.extra appears only in this rule.
		list.add(new Rule(10, 0, new ChannelInfo[] {
			device.inputs,
			device.buses,
			device.mains,
			device.extra
		}));
		list.add(new Rule(11, 0, new ChannelInfo[] {
			device.inputs,
			device.buses
		}));
		// Rule 12 appears twice: inputs, aux ins and FX returns get 4 EQ bands, buses and mains 6.
		list.add(new Rule(12, 4, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns
		}));
		list.add(new Rule(12, 6, new ChannelInfo[] {
			device.buses,
			device.mains
		}));
		list.add(new Rule(13, 0, new ChannelInfo[] {
			device.buses,
			device.mains
		}));
		list.add(new Rule(15, 0, new ChannelInfo[] {
			device.inputs,
			device.auxIns,
			device.fxReturns,
			device.buses,
			device.matrices
		}));
		list.add(new Rule(16, 0, new ChannelInfo[] {
			device.inputs,
			device.buses,
			device.mains
		}));
		fill(list, device);
	}
}
