package blob.options;

import blob.chart.Chart;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.stage.ScreenManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The switch face of an option button: shows whether the option is on, in a wide or a compact
 * arrangement, and tells the listener when it is tapped.
 */
public class ToggleControl extends Effect {
    /**
     * How the face is arranged: 0 for the normal form, 1 for the compact form.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode {
    }

    public Attachable listener;
    public int index;

    private final Chart face;
    @LayoutMode
    private int mode;
    private int compact;
    private boolean on;
    private boolean pressed;

    public ToggleControl(ScreenManager context) {
        super(context);
        face = new Chart(context, "toggle");
        addChild(face);
    }

    public void setLayout(@LayoutMode int mode, int compact) {
        this.mode = mode;
        this.compact = compact;
        showState();
    }

    public void setOn(boolean on) {
        this.on = on;
        showState();
    }

    public final boolean isOn() {
        return on;
    }

    private void showState() {
        String style = compact == 1 ? "toggle compact" : "toggle";
        if (mode != 0) style += " mode" + mode;
        face.setStyleClass(on ? style + " enabled" : style);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        if (listener != null) listener.onClick(index);
    }
}
