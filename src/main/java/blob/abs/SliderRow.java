/*
 * Groups three channel sliders for modes 1, 2 and 3 and stacks them as one list with standard
 * spacing. The panel reaches the three sliders through the public fields to draw their frames.
 */
package blob.abs;

import blob.clrouting.Dimens;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.effect.Effect;

public final class SliderRow extends Effect {

	public final ChannelSlider first, second, third;

	public SliderRow(ScreenManager lookup, ColorShaders shaders) {
		super(lookup);
		first = new ChannelSlider(lookup, shaders, 1);
		addChild(first);
		second = new ChannelSlider(lookup, shaders, 2);
		addChild(second);
		third = new ChannelSlider(lookup, shaders, 3);
		addChild(third);
	}

	@Override
	public final LayoutNode buildLayout() {
		SpacedLayout b = new ListBuilder(0, Dimens.spacing);

		b.addChild(first);
		b.addChild(second);
		b.addChild(third);

		return b.getLayout();
	}
}
