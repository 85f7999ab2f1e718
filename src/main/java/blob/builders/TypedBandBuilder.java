/*
 * Extends a band with a type selector, keyed by the band index, whose choice type is looked up by
 * the given name and which defaults to 0.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.routing.BandBindings;
import blob.selection.ParamCell;

public final class TypedBandBuilder extends BandBuilder {
	TypedBandBuilder(BuildContext context, int index, BandBindings view, BandGroupBuilder builder, String type) {
		super(context, index, view, builder);
		ParamCell shape = new ParamCell(context.handlers, view.key(view.type(index)), 0,
				context.paramIds.named(type));
		setType(shape);
		context.handlers.addListener(shape);
	}
}
