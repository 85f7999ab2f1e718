package blob.slider;

import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A plain slider over a float value; an inactive slider is shown in its style but takes no
 * touches.
 */
public class Slider extends SliderBase {
    private boolean active = true;

    public Slider(ScreenManager context) {
        super(context);
    }

    public void setActive(boolean active) {
        this.active = active;
        frame.setStyleClass(active ? "slider enabled" : "slider");
    }

    public void bindSource(ValueModel<Float> source) {
        setBinding(source);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        return active && super.touchDown(x, y, pointer);
    }
}
