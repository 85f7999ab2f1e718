package blob.button;

import blob.clrouting.Dimens;
import blob.act.TextLabel;
import blob.actions.ActionSet;
import blob.core.BaseAction;
import blob.chart.Chart;
import blob.color.Color;
import blob.color.ColorState;
import blob.color.ColorPacking;
import blob.control.FloatTextConverter;
import blob.css.CssStyles;
import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;
import blob.widgets.ListItem;
import blob.geometry.RectF;
import blob.geometry.RectangleF;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.widget.IndexListener;

/**
 * A labelled button drawn from its style class. Bound to a boolean model it shows the model's
 * state, with the "enabled" style while it is true, and a click flips it; a button with a target
 * tells the target instead, with the button's index.
 */
public class Button extends ListItem implements IndexListener {
    public final TextLabel label;
    public final Chart background;
    public Attachable target;
    public int index;
    public int icon = -1;
    public ValueModel<Boolean> model;
    public LongClickListener longClickListener;
    /**
     * Whether keys can move the focus onto the button.
     */
    public boolean focusable = true;
    /**
     * Shows the bound state the other way round: lit while the model is false.
     */
    public boolean inverted;
    /**
     * The look the button takes: 0 the plain one, 1 that of a button whose action deletes.
     */
    public int style;
    private ValueModel<Boolean> command;
    private int behavior;
    private ActionSet clickActions, longClickActions, momentaryActions, touchActions;

    private String styleClass;
    private Boolean shownState;
    private final ChangeListener<Boolean> stateListener = (value, source) -> showState(value);
    private final ChangeListener<ColorState> colorListener = (value, source) -> showColor(value);
    private ValueModel<ColorState> colorModel;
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
        position.x = Dimens.buttonWidth;
        position.y = Dimens.buttonHeight;
        background = new Chart(context, this.styleClass);
        label = new TextLabel(context, text);
        addChild(background);
        addChild(label);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setLabel(String text) {
        setText(text);
    }

    /**
     * Makes the button the given number of grid columns wide.
     */
    public void setColumns(int columns) {
        setWidth(columns * Dimens.unitWidth);
    }

    /**
     * Shows the text in the colour.
     */
    public void setColor(Color color) {
        label.setColor(color);
    }

    /**
     * Tints the label with the colour code of the tag, and again each time the tag changes; null
     * leaves the label as it is.
     */
    public void setColor(ValueModel<ColorState> color) {
        if (colorModel != null) colorModel.removeListener(colorListener);
        colorModel = color;
        if (color == null) return;
        color.addListener(colorListener);
        showColor(color.getValue());
    }

    private void showColor(ColorState color) {
        if (color != null) bindIndex(color.index);
    }

    /**
     * Tints the label with the colour of the named style; a style without a colour leaves it.
     */
    public void setTint(String tint) {
        CssStyles.StyleDecl style = scratch.styles.find(tint);
        String color = style != null ? style.get("color") : null;
        if (color != null) label.setTintPacked(ColorPacking.parsePackedFloat(color));
    }

    /**
     * Tints the label with the colour of the style "color-" and the index.
     */
    public void bindIndex(int colorIndex) {
        CssStyles.StyleDecl style = scratch.styles.find("color-" + colorIndex);
        String color = style != null ? style.get("color") : null;
        if (color != null) label.setTintPacked(ColorPacking.parsePackedFloat(color));
    }

    /**
     * Shows the level as the text, in the level's own format; null leaves the text as it is.
     */
    @SuppressWarnings("unchecked")
    public void setModel(ValueModel<Float> level) {
        label.bindText(level == null ? null : (ValueModel<String>) new FloatTextConverter(level));
    }

    /**
     * Sets the text size, in pixels.
     */
    public void setScale(float size) {
        label.setSizeIndex(Math.round(size));
    }

    public final void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The name of the icon shown, where the icon is named rather than numbered.
     */
    public String iconKey;

    public final void setIcon(String iconKey) {
        this.iconKey = iconKey;
    }

    /**
     * How the icon is drawn: its scale against the button.
     */
    public final IconStyle iconStyle = new IconStyle();

    public static final class IconStyle {
        public float scale = 1f;
    }

    /**
     * The space kept between the background and the label.
     */
    public RectF padding = new RectF();

    private RectF margin = new RectF();

    /**
     * A copy of the space kept between the bounds and the background, for a subclass that places
     * its own parts inside it.
     */
    public RectF getPadding() {
        return new RectF(margin.left, margin.top, margin.right, margin.bottom);
    }

    /**
     * The space kept between the bounds and the background.
     */
    public void setMargin(RectF margin) {
        this.margin = margin;
        requestLayout();
    }

    /**
     * A flat button draws no background.
     */
    public void setFlat(boolean flat) {
        background.setVisible(!flat);
    }

    /**
     * The bounds less the margin and the padding: where the label goes.
     */
    public RectangleF getInnerBounds() {
        float left = margin.left + padding.left;
        float top = margin.top + padding.top;
        return new RectangleF(boundsX + left, boundsY + top,
                boundsWidth - left - margin.right - padding.right,
                boundsHeight - top - margin.bottom - padding.bottom);
    }

    @Override
    public void onBoundsChanged() {
        if (buildLayout() != null) {
            super.onBoundsChanged();
            return;
        }
        background.layout(boundsX + margin.left, boundsY + margin.top,
                boundsWidth - margin.left - margin.right, boundsHeight - margin.top - margin.bottom);
        RectangleF inner = getInnerBounds();
        label.layout(inner.x, inner.y, inner.width, inner.height);
        for (blob.widget.Widget child : children) {
            if (child != background && child != label) child.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Shows the node's text property under the key as the button's text; a missing node disables
     * the button.
     */
    public void bind(ControlBase node, TypedKey<String> key) {
        if (node == null) {
            setEnabled(false);
            return;
        }
        label.bindText(node.getProperty(key));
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
     * Binds the button's state to the model, as {@link #bind} does.
     */
    public void setBinding(ValueModel<Boolean> model) {
        bind(model);
    }

    /**
     * Binds the button's state to the source, as {@link #bind} does.
     */
    public void bindSource(ValueModel<Boolean> source) {
        bind(source);
    }

    /**
     * Makes a click send true to the command, in place of flipping a bound state.
     */
    public void bindCommand(ValueModel<Boolean> command) {
        this.command = command;
    }

    /**
     * Takes the look of {@link #style}.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Draws the button from the style class, after "button", as the constructor takes it.
     */
    @Override
    public void setStyle(String styleClass) {
        this.styleClass = styleClass.isEmpty() ? "button" : "button " + styleClass;
        showState(shownState);
    }

    /**
     * Whether keys can move the focus onto the button: sets {@link #focusable}.
     */
    public void setSelectable(boolean selectable) {
        focusable = selectable;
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
        shownState = on;
        background.setStyleClass(Boolean.TRUE.equals(on) != inverted ? styleClass + " enabled" : styleClass);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        pressTime = System.currentTimeMillis();
        hold(momentaryActions, true);
        run(touchActions);
        if (behavior == 3) onClick(index);
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        hold(momentaryActions, false);
        if (behavior == 3) return;
        // A release outside the button cancels the click.
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        if (isLongClickable() && System.currentTimeMillis() - pressTime >= LONG_PRESS_MILLIS) {
            onLongClick(index);
            return;
        }
        onClick(index);
    }

    /**
     * How a touch clicks the button: 3 clicks it as soon as it is pressed, any other value when it
     * is let go.
     */
    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    /**
     * The actions the button runs: on a click, on a long click, held while it is pressed, and
     * when it is touched; null for a trigger without actions.
     */
    public void setActions(ActionSet click, ActionSet longClick, ActionSet momentary, ActionSet touch) {
        clickActions = click;
        longClickActions = longClick;
        momentaryActions = momentary;
        touchActions = touch;
    }

    private void run(ActionSet actions) {
        if (actions == null) return;
        for (BaseAction action : actions.actions) action.trigger(this);
    }

    private void hold(ActionSet actions, boolean on) {
        if (actions == null) return;
        for (BaseAction action : actions.actions) action.setState(on, this);
    }

    public void setLongClickListener(LongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * A long click: tells the long-click listener, with the button's index; without one it is a
     * plain click.
     */
    public void onLongClick(int index) {
        if (longClickActions != null) {
            run(longClickActions);
            return;
        }
        if (longClickListener != null) {
            longClickListener.onLongClick(index);
            return;
        }
        onClick(index);
    }

    /**
     * A click: tells the target, or, without one, flips the bound model.
     */
    public void onClick(int index) {
        run(clickActions);
        if (model != null && target == null) model.update(!Boolean.TRUE.equals(model.getValue()), this);
        if (command != null) command.update(Boolean.TRUE, this);
        if (target != null) target.onClick(index);
    }

    /**
     * Takes the index that a click reports, as when the button's row moves.
     */
    @Override
    public void onIndexChanged(int selectedIndex) {
        index = selectedIndex;
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(stateListener);
        if (colorModel != null) colorModel.removeListener(colorListener);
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
     * A button that shows a level as its text, in the level's own format.
     */
    public static class Level extends Button {
        public Level(ScreenManager context) {
            super(context, "", "level");
        }
    }

    /**
     * A button that shows a level as its text.
     */
    public static class Slider extends Button {
        public Slider(ScreenManager context) {
            super(context, "", "slider");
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
