package blob.buttons;

import blob.chart.Chart;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A frame around the control of a linked setting: it holds the control over its own bounds and
 * shows the "enabled" frame style while the bound value is true.
 */
public class ButtonFrame<T extends Widget> extends Effect {
    public final T child;
    private final Chart frame;
    private ValueModel<Boolean> model;
    private final ChangeListener<Boolean> stateListener = (value, source) -> showState(value);

    public ButtonFrame(ScreenManager context, T child) {
        super(context);
        this.child = child;
        this.frame = new Chart(context, "frame");
        addChild(frame);
        addChild(child);
    }

    public void bind(ValueModel<Boolean> model) {
        if (this.model != null) this.model.removeListener(stateListener);
        this.model = model;
        if (model == null) {
            showState(false);
            return;
        }
        model.addListener(stateListener);
        showState(model.getValue());
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(stateListener);
        super.dispose();
    }

    private void showState(Boolean on) {
        frame.setStyleClass(Boolean.TRUE.equals(on) ? "frame enabled" : "frame");
    }
}
