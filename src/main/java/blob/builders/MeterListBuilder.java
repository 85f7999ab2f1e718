/*
 * Builds a meter list with one peak level per controller channel and an average switch whose
 * inverse becomes the list's enabled state.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.control.NegationConverter;
import blob.events.ListenerHub;
import blob.graph.ControlList;
import blob.routing.ChannelBindings;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class MeterListBuilder extends ControlList {
	public MeterListBuilder(BuildContext context, ChannelBindings params) {
		ListenerHub handlers = context.handlers;
		// The average toggle defaults to true, so through the negation the list starts disabled.
		ValueModel average = context.controller.bindings.toggle(params.key(params.average()), true);
		handlers.addListener(average);
		setEnabled(new NegationConverter(average));
		List<ValueModel> peaks = new ArrayList();
		for (int i = 0; i < context.controller.getChannelCount(); ++i) {
			ValueModel value = context.controller.bindings.number(params.key(params.peak(i)), 0f,
					context.paramIds.meterLevel);
			peaks.add(value);
			handlers.addListener(value);
		}
		// With a channel count of zero the list of values is empty.
		setValues(peaks);
		setExtra(null);
	}
}
