package blob.fx;

import blob.layout5.ChannelStrip;
import blob.model2.ValueModel;
import blob.sections.ControlArray;
import blob.spec.SpecFactory;
import blob.text.ChannelText;

/**
 * The DCA assignment of a strip: one switch for each DCA group of the console, at elements 0 to 3
 * of the strip's 1549 block, below the elements its other groups take from 8 on (a guessed layout).
 */
public final class ControlArrayFactory extends SpecFactory<ControlArray, ChannelStrip> {
	public ControlArrayFactory(final ChannelStrip node) { super(node); }

	public final ControlArray create() {
		final ControlArray array = new ControlArray() {
		};
		final int count = node.strips.model.dcaGroups.length;
		for (int i = 0; i < count; i++) {
			final ValueModel<Boolean> assign = binder.bind(ChannelText.textFor(1549, node.channelData.baseCode(), i), false);
			store.register(assign);
			array.addProperty(String.valueOf(i), assign);
		}
		return array;
	}
}
