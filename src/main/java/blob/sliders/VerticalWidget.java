package blob.sliders;

import blob.stage.ScreenManager;

/**
 * A slider standing upright.
 */
public final class VerticalWidget extends OrientedWidget {
    public VerticalWidget(ScreenManager context) {
        super(context);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
