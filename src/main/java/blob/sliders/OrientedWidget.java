package blob.sliders;

import blob.stage.ScreenManager;

/**
 * A slider lying horizontally.
 */
public class OrientedWidget extends OrientedView {
    public OrientedWidget(ScreenManager context) {
        super(context);
    }

    @Override
    protected boolean isVertical() {
        return false;
    }
}
