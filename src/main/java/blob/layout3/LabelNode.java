/*
 * Defines a knob-sized ranged control whose widget is an ArcKnob styled by buildSensor() and
 * driven by a generic SelectionController; OrientedNode builds on it.
 */
package blob.layout3;

import blob.selection.SelectionController;
import blob.geometry.PointF;
import blob.knob.ArcKnob;
import blob.clrouting.Dimens;
import blob.nodes.LayoutWidget;
import blob.pathkey.Location;
import blob.stage.ScreenManager;

public class LabelNode extends RangedControl {

    public LabelNode(Location location) {
        super(location);
        title = "[label]";
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[]{ new PointF(Dimens.knobWidth, Dimens.knobHeight) };
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final ArcKnob knob = new ArcKnob(screen);
        knob.setStyle(buildSensor());
        return new SelectionController<>(screen, this, knob);
    }
}
