package blob.button;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.color.Color;
import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A labelled button drawn from its style class. Bound to a boolean model it shows the model's
 * state, with the "enabled" style while it is true, and a click flips it; a click also tells the
 * target, with the button's index.
 */
public class Button extends Effect {
    public final TextLabel label;
    public final Chart background;
    public Attachable target;
    public int index;
    public int icon = -1;
    public ValueModel<Boolean> model;
    public LongClickListener longClickListener;
    /**
     * Shows the bound state the other way round: lit while the model is false.
     */
    public boolean inverted;
    private ValueModel<Boolean> command;

    private final String styleClass;
    private final ChangeListener<Boolean> stateListener = (value, source) -> showState(value);
    private boolean pressed;
    private long pressTime;

    /**
     * How long a press is held, in milliseconds, before its release counts as a long click.
     */
    public static final long LONG_PRESS_MILLIS = 500;

    public Button(ScreenManager context, String text) {
        this(context, text, "");
    }

    public Button(ScreenManager context, String text, String styleClass) {
        super(context);
        this.styleClass = styleClass.isEmpty() ? "button" : "button " + styleClass;
        background = new Chart(context, this.styleClass);
        label = new TextLabel(context, text);
        addChild(background);
        addChild(label);
    }

    public void setText(String text) {
        label.setText(text);
    }

    /**
     * Shows the text in the colour.
     */
    public void setColor(Color color) {
        label.setColor(color);
    }

    public final void setIcon(int icon) {
        this.icon = icon;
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

    /**
     * Makes a click send true to the command, in place of flipping a bound state.
     */
    public void bindCommand(ValueModel<Boolean> command) {
        this.command = command;
    }

    /**
     * Shows the state without a bound model.
     */
    public void updateState(boolean on) {
        showState(on);
    }

    /**
     * Stops following the bound model.
     */
    public void detach() {
        bind(null);
    }

    private void showState(Boolean on) {
        background.setStyleClass(Boolean.TRUE.equals(on) != inverted ? styleClass + " enabled" : styleClass);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        pressTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        // A release outside the button cancels the click.
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        if (System.currentTimeMillis() - pressTime >= LONG_PRESS_MILLIS) {
            onLongClick(index);
            return;
        }
        onClick(index);
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * A long click: tells the long-click listener, with the button's index; without one it is a
     * plain click.
     */
    public void onLongClick(int index) {
        if (longClickListener != null) {
            longClickListener.onLongClick(index);
            return;
        }
        onClick(index);
    }

    /**
     * A click: flips the bound model and tells the target.
     */
    public void onClick(int index) {
        if (model != null) model.update(!Boolean.TRUE.equals(model.getValue()), this);
        if (command != null) command.update(Boolean.TRUE, this);
        if (target != null) target.onClick(index);
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(stateListener);
        super.dispose();
    }

    /**
     * A button with no text.
     */
    public static class Unlabeled extends Button {
        public Unlabeled(ScreenManager context) {
            super(context, "");
        }
    }

    /**
     * A button that shows only its icon.
     */
    public static class IconOnly extends Button {
        public IconOnly(ScreenManager context) {
            super(context, "");
            label.setVisible(false);
        }
    }

    /**
     * An on/off switch with no text.
     */
    public static class Toggle extends Button {
        public Toggle(ScreenManager context) {
            super(context, "", "toggle");
        }
    }

    /**
     * The title button on top of a section.
     */
    public static class Header extends Button {
        public Header(ScreenManager context) {
            super(context, "", "header");
        }
    }

    /**
     * An entry of a list.
     */
    public static class Item extends Button {
        public Item(ScreenManager context, String text) {
            super(context, text, "item");
        }
    }

    /**
     * A lamp that shows its model's state.
     */
    public static class Indicator extends Button {
        public Indicator(ScreenManager context) {
            super(context, "", "indicator");
        }
    }

    /**
     * The button that links a setting to the remote side.
     */
    public static class Linked extends Button {
        public Linked(ScreenManager context) {
            super(context, "", "linked");
        }
    }
}
