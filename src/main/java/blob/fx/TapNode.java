/*
 * A tap slot that supplies its own two-option Tap choice list, which lets TapFactory pass the node
 * itself to the binder as the choice source.
 */
package blob.fx;

import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.slot.TapBase;
import blob.tap.TapOption;
import blob.source.ChoiceSource;

public final class TapNode extends TapBase implements ChoiceSource {
	public TapNode(final int tapId) {super(tapId);}

	@Override
	public final ColorValue getConverter() {
		return new ChoiceType("Tap", new TapOption[]{
				TapOption.of(4, 1),
				TapOption.of(5, 0)});
	}
}
