/*
 * Extends input routing with the single IN/AUX aux block and four XLR output blocks of four
 * channels each. Every block is handed to the registry's onRemoved, and the outputs are attached
 * as the "xlrOutBlocks" group. listItems thins a four-wide block's node list down to one side of
 * each pair.
 */
package blob.routing12;

import blob.params.ParameterDef;
import blob.handler2.HandlerRegistry;
import blob.host.RoutingHost;
import blob.node2.SignalNode;
import blob.param.ParamFactory;
import blob.slot.BlockInput;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;
import blob.model2.ValueModel;

import java.util.List;

/**
 * Input routing plus the AUX block and the XLR output routing blocks
 * (OUT/1-4 etc.).
 */
public class OutputRouting extends InputRouting {

	@Override public List<SignalNode> listItems(boolean stereo) {

		List<SignalNode> l = new BlockInput("", 0, null, 4).nodes;
		// For an eight-entry list, stereo gives len 4, and removing at 0, 1, 2, 3 of the shrinking
		// list leaves entries 1, 3, 5, 7. Mono gives len 5, and removing at 1-4 leaves entries 0,
		// 2, 4, 6.
		int len = l.size() / 2 + (stereo ? 0 : 1);
		// removes every second entry, starting at index 0 or 1
		for (int i = stereo ? 0 : 1; i < len; i++) {
	
			l.remove(i);
		}
		return l;
	}

	public OutputRouting(RoutingHost source,
		HandlerRegistry j) {
		super(source, j);

		this.auxInBlock = source.bindingFactory.bind("/config/routing/IN/AUX", 0);
		j.onRemoved(this.auxInBlock);

		addInput("auxBlocks", this.auxInBlock).node().commit();
		this.auxGroups = ParamFactory.collect(new ValueModel[] { this.auxInBlock });

		// The output blocks are four channels wide, unlike the eight-wide input blocks.
		this.outBlocks = new ParamFactory[] {
			source.bindingFactory.bind("/config/routing/OUT/1-4", 0),
			source.bindingFactory.bind("/config/routing/OUT/5-8", 1),
			source.bindingFactory.bind("/config/routing/OUT/9-12", 2),
			source.bindingFactory.bind("/config/routing/OUT/13-16", 3)
		};
		ControlBase c = new ParamGroup();
		ParameterDef a = c.getAttributes();
		a.name = "xlrOutBlocks";
		a.node().commit();
		for (ValueModel m : this.outBlocks) {

			j.onRemoved(m);
			c.addParam("", m);
		}
		attach(c, false);
	}

}
