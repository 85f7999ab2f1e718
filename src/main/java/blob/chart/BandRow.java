/*
 * A row holding a toggle button and an arc knob, both added as children. Its layout stacks them in
 * a list with the standard gap, and the toggle is left out while it is hidden.
 */
package blob.chart;

import blob.layout6.ListBuilder;
import blob.button.Button;
import blob.knob.ArcKnob;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.effect.Effect;

public final class BandRow extends Effect {
    BandRow(ScreenManager screen) {
        super(screen);
        // The field initialisers below run right after the super call, so both controls already
        // exist here.
        addChild(filterSlider);
        addChild(gainSlider);
    }
    final Button filterSlider = new Button.Toggle(context);
    final ArcKnob gainSlider = new ArcKnob(context);

    @Override
    public final LayoutNode buildLayout() {
        var builder = new ListBuilder(0, Dimens.gap);
        if (filterSlider.isVisible()) builder.addChild(filterSlider);
        builder.addChild(gainSlider);
        return builder.getLayout();
    }
}
