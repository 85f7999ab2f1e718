/*
 * Builds expander parameters from the context's route tables, looking up the bindings view and the
 * sidechain for the current channel, index and slot. A swap toggle is linked into the parameter
 * map. Attack, hold, release, threshold and range are then bound as numbers, and each is
 * registered with the listener hub before it is stored. The sidechain path tree is added only when
 * the lookup returns one.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.bound.LinkedParameter;
import blob.modules.BaseBuilder;
import blob.modules.ExpanderParams;
import blob.paths.PathTree;
import blob.routing.ExpanderBindings;
import blob.routing.ExpanderSidechain;
import blob.model2.ValueModel;

public final class ExpanderGraphBuilder extends BaseBuilder<ExpanderParams, BuildContext> {
	public ExpanderGraphBuilder(BuildContext context) {
		super(context);
	}
	
	public final ExpanderParams build() {
		// The cast requires the route table to return an ExpanderBindings here; any other type
		// throws ClassCastException.
		ExpanderBindings view = (ExpanderBindings) context.routes.expander(context.channel, context.index, context.slot);
		ExpanderSidechain sidechain = context.routes.expanderSidechain(context.channel, context.index, context.slot);
		LinkedParameter parameterMap = new LinkedParameter();
		ExpanderParams steps = new ExpanderParams(parameterMap);
		ValueModel<Boolean> swap = controller.bindings.toggle(view.key(view.swap()), false);
		handlers.addListener(swap);
		steps.setSwap(swap);
		parameterMap.setup(swap, 0f);
		ValueModel v;
		v = controller.bindings.number(view.key(view.attack()), 0.2f, params.expAttack);
		handlers.addListener(v);
		steps.setAttack(v);
		v = controller.bindings.number(view.key(view.hold()), 0.2f, params.expHold);
		handlers.addListener(v);
		steps.setHold(v);
		v = controller.bindings.number(view.key(view.release()), 0.2f, params.expRelease);
		handlers.addListener(v);
		steps.setRelease(v);
		v = controller.bindings.number(view.key(view.threshold()), 31487f, params.expThreshold);
		handlers.addListener(v);
		steps.setThreshold(v);
		v = controller.bindings.number(view.key(view.range()), 40448f, params.expRange);
		handlers.addListener(v);
		steps.setRange(v);
		if (sidechain != null)
			steps.setSidechain(new PathTree(context, sidechain).build());
		return steps;
	}
}
