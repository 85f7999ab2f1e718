package blob.abm;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled row of on/off states. While editing each state is a switch that flips it; otherwise
 * each is a lamp that only shows it.
 */
public class ListPanel extends Effect {
    public boolean editing;
    public ValueModel<Boolean>[] states;

    private final TextLabel title;
    private final List<Button> buttons = new ArrayList<>();

    public ListPanel(ScreenManager context, String label) {
        super(context);
        title = new TextLabel(context, label);
        addChild(title);
    }

    /**
     * Binds the states to the buttons there are, making them first when there are none.
     */
    public void setStates(ValueModel<Boolean>[] states) {
        this.states = states;
        setEnabled(states != null);
        if (states == null) return;
        if (buttons.size() != states.length) rebuild();
        for (int i = 0; i < states.length; i++) {
            buttons.get(i).bind(states[i]);
        }
    }

    /**
     * Makes one button per state, in the form the mode asks for, bound to its state.
     */
    public void rebuild() {
        releaseButtons();
        if (states == null) return;
        for (ValueModel<Boolean> state : states) {
            Button button = editing ? new Button.Toggle(context) : new Button.Indicator(context);
            button.bind(state);
            buttons.add(button);
            addChild(button);
        }
        requestLayout();
    }

    private void releaseButtons() {
        for (Button button : buttons) {
            button.dispose();
        }
        removeChildren(buttons);
        buttons.clear();
    }

    @Override
    public void dispose() {
        releaseButtons();
        super.dispose();
    }

    @Override
    public PointF getSize() {
        PointF size = super.getSize();
        if (size.x == -1f || size.x == 0f) {
            return new PointF(Math.max(1, buttons.size()) * (Dimens.buttonWidth + Dimens.gap), Dimens.labelHeight + Dimens.buttonHeight);
        }
        return size;
    }

    @Override
    public void onBoundsChanged() {
        float titleHeight = Math.min(Dimens.labelHeight, boundsHeight);
        title.layout(boundsX, boundsY, boundsWidth, titleHeight);
        if (buttons.isEmpty()) return;
        float width = (boundsWidth - Dimens.gap * (buttons.size() - 1)) / buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).layout(boundsX + i * (width + Dimens.gap), boundsY + titleHeight, width, boundsHeight - titleHeight);
        }
    }
}
