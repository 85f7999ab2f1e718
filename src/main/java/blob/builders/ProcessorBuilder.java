/*
 * Builds a processor of type T with a validated name and a sidechain choice whose default depends
 * on the channel type. Subclasses supply the target through createTarget and may override
 * configure. Callers that invoke enableApply before build also get a range group attached, which
 * covers a start position and a count.
 */
package blob.builders;

import blob.param.BindableValue;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.context.BuildContext;
import blob.modules.BaseBuilder;
import blob.processing.Processor;
import blob.dw.Link;
import blob.processing.RoutingBase;
import blob.node2.IntProperty;
import blob.node2.Range;
import blob.range.RangeCount;
import blob.range.RangeStart;
import blob.selection.ParamCell;
import blob.validation.TextValidator;
import blob.validate.MaxLengthValidator;
import blob.validate.Validator;

public class ProcessorBuilder<T extends Processor> extends BaseBuilder<T, BuildContext> {
	/**
	 * The validator array is shared by every builder: names are checked as text and limited to
	 * eight characters.
	 */
	public static final Validator[] validators = new Validator[]{new TextValidator(),
		new MaxLengthValidator(8)};
	protected final String label;
	protected boolean applyPending;
	
	public ProcessorBuilder(BuildContext context, String label) {
		super(context);
		this.label = label;
	}
	
	public final T build() {
		RoutingBase params = context.routes.processor(context.channel, context.index);
		T output = createTarget();
		
		BindableValue<String> name = new BindableValue(bindings.text(
				params.key(params.name()), "", validators), label);
		output.setName(name);
		handlers.addListener(name);
		
		// The default value depends on the channel type.
		int sidechainIndex;
		switch (context.channel.type) {
		case 4: sidechainIndex = 6; break;
		case 5: sidechainIndex = 4; break;
		case 6: sidechainIndex = 3; break;
		case 7: sidechainIndex = 5; break;
		case 8: sidechainIndex = 1; break;
		// Channel types 4 to 8 map to their own defaults; any other type gets 2.
		default: sidechainIndex = 2; break;
		}
		ParamCell sidechain = new ParamCell(handlers, params.key(params.sidechain()), sidechainIndex, this.params::sidechainType);
		output.setSidechain(sidechain);
		handlers.addListener(sidechain);
		if (applyPending)
			configure(output);
		return output;
	}
	
	protected T createTarget() {
		return (T) new Processor();
	}
	
	protected void configure(T target) {
		int index = context.index;
		// Stereo channels occupy two positions each, so index 3 becomes start 6, while the count
		// passed stays 1.
		if (context.channel.stereo)
			index <<= 1;
		addParams(target, index, 1);
	}
	
	protected final void addParams(T target, int start, int count) {
		// The start and count models both bind to context.config at 0 and are combined into one
		// IntProperty inside a single Link.
		ValueModel<Integer> panParam = ParamFactory.create(null, null, start, null, new RangeStart.Binding(controller, context.config, 0));
		ValueModel<Integer> enableParam = ParamFactory.create(null, null, count, null, new RangeCount.Binding(controller, context.config, 0));
		Link cell = new Link(new Range[]{new IntProperty(panParam, enableParam, "")}, "");
		target.setGroups(new Link[]{cell});
	}
	
	public final void enableApply() {
		applyPending = true;
	}
}
