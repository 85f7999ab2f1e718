/*
 * Builds the dynamics signature for one route. A swap toggle is linked into a LinkedParameter, and
 * attack, release, gain, threshold and ratio are bound as numbers. A makeup value is added, and
 * the crossover switch is grouped with the low and high path levels in a separate multiband
 * control. Each bound number is registered with the listener hub so it tracks changes. A sidechain
 * path tree is built and attached only when one was supplied.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.graph.Signature;
import blob.bound.LinkedParameter;
import blob.bound.MappedParameter;
import blob.modules.BaseBuilder;
import blob.modules.GraphNode;
import blob.dw.ParamIds;
import blob.tree4.ControlBase;
import blob.style.ColorValue;
import blob.paths.PathTree;
import blob.routing.ParamSource;
import blob.routing.SidechainSource;
import blob.model2.ValueModel;

public final class DynamicsGraphBuilder extends BaseBuilder<Signature, BuildContext> {
	private final ParamSource paramSource;
	private final SidechainSource sidechain;
	
	public DynamicsGraphBuilder(BuildContext context, ParamSource params, SidechainSource signalPath) {
		super(context);
		this.paramSource = params;
		sidechain = signalPath;
	}
	
	public final Signature build() {
		LinkedParameter parameterMap = new LinkedParameter();
		Signature graph = new Signature(parameterMap);
		MappedParameter dynamics = new MappedParameter();
		graph.auxMapper = dynamics;
		
		ValueModel<Boolean> swap = resolve(paramSource.key(paramSource.swap()), false);
		graph.setSwap(swap);
		// The swap model is both stored on the graph and used to set up the shared parameter map,
		// so the two stay tied to one toggle.
		parameterMap.setup(swap, 0f);
		
		ValueModel v;
		v = bindings.number(paramSource.key(paramSource.attack()), 0.2f, params.attack);
		graph.setAttack(v);
		handlers.addListener(v);
		v = bindings.number(paramSource.key(paramSource.release()), 0.2f, params.release);
		graph.setRelease(v);
		handlers.addListener(v);
		v = bindings.number(paramSource.key(paramSource.gain()), 0f, params.gain);
		graph.setGain(v);
		handlers.addListener(v);
		v = bindings.number(paramSource.key(paramSource.threshold()), 31487f, params.threshold);
		graph.setThreshold(v);
		handlers.addListener(v);
		v = bindings.number(paramSource.key(paramSource.ratio()), 0f, params.ratio);
		graph.setRatio(v);
		handlers.addListener(v);
		
		// Makeup is fetched through resolve with a false default, like swap, and passed together
		// with 1.5f.
		graph.setMakeup(resolve(paramSource.key(paramSource.makeup()), false), 1.5f);
		
		ControlBase multiband = new ControlBase();
		
		ValueModel crossoverParam = bindings.toggle(paramSource.key(paramSource.crossover()), false);
		multiband.put(ParamIds.enabled, crossoverParam);
		handlers.addListener(crossoverParam);
		
		// The low and high path levels share this one type and differ only in key and default (0f
		// versus 31487f).
		ColorValue bandParam = params.named("pPathLvl");
		
		ValueModel knee = bindings.number(paramSource.key(paramSource.lowLevel()), 0f, bandParam);
		multiband.put(ParamIds.Path.Level.low, knee);
		handlers.addListener(knee);
		
		knee = bindings.number(paramSource.key(paramSource.highLevel()), 31487f, bandParam);
		multiband.put(ParamIds.Path.Level.high, knee);
		handlers.addListener(knee);
		
		graph.setMultiband(multiband);
		
		if (sidechain != null)
			graph.setSidechain(new PathTree(context, sidechain).build());
		return graph;
	}
}
