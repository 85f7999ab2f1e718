package blob.sliders;

import blob.stage.ScreenManager;

/**
 * A slider that stands upright when it is taller than wide, and lies down otherwise.
 */
public final class AutoWidget extends OrientedWidget {
    public AutoWidget(ScreenManager context) {
        super(context);
    }

    @Override
    protected boolean isVertical() {
        return boundsHeight > boundsWidth;
    }
}
