package blob.metering;

import blob.act.TextLabel;
import blob.base.ActionListener;
import blob.base.PressListener;
import blob.chart.Chart;
import blob.clrouting.Dimens;
import blob.css.CssStyles.StyleDecl;
import blob.effect.Effect;
import blob.geometry.PointF;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.property.GainProperty;
import blob.property.SumProperty;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.table.SelectionListener;
import blob.style.ColorValue;
import blob.touch.LongPressTimer;

/**
 * Fader for one level model: a coloured slot, a knob at the model's position and a label. A drag
 * moves the knob and writes the model; a tap without a drag tells the press listener, and the
 * release of a second tap within 500 ms tells the action listener, where there is one, in its
 * place.
 */
public final class ColorSlotModel extends Effect implements ChangeListener<Float> {
    public final Chart slot;
    public final Chart knob;
    public final TextLabel label;
    public final StyleDecl colorTarget;
    public final ChangeListener<Float> valueBinding = (value, source) -> refresh();
    public GainProperty gainProperty;
    public SumProperty sumProperty;
    public PressListener pressListener;
    public ActionListener actionListener;
    public SelectionListener<Object> owner;
    public int index;
    public int alignment = 1;
    public int stripIndex;
    private ValueModel<Float> model;
    private ColorValue style;
    private ValueModel<Boolean> touchState;
    private boolean selected;
    private boolean compact;
    private boolean dragged;
    private float position;
    private float dragY;
    /** The knob's position where the drag started. */
    private float dragPosition;
    private final LongPressTimer doubleTap = new LongPressTimer((what, timer) -> actionListener.onAction(0, this));

    public ColorSlotModel(ScreenManager context) {
        super(context);
        colorTarget = scratch.styles.find("fader");
        slot = new Chart(context, "slot");
        knob = new Chart(context, "knob");
        label = new TextLabel(context, "");
        addChild(slot);
        addChild(knob);
        addChild(label);
        applyStyle(colorTarget);
    }

    /**
     * The slot takes the style's "slot-color", the knob its "knob-color".
     */
    public final void applyStyle(StyleDecl decl) {
        slot.applyStyle(new StyleDecl());
        slot.style.set("background-color", decl.get("slot-color"));
        knob.applyStyle(new StyleDecl());
        knob.style.set("background-color", decl.get("knob-color"));
    }

    public final void setStyle(StyleDecl decl) {
        applyStyle(decl);
    }

    public final void bind(ValueModel<Float> model, ColorValue style) {
        this.style = style;
        setModel(model);
    }

    public final void setColor(ColorValue style) {
        this.style = style;
        refresh();
    }

    public final void setModel(ValueModel<Float> model) {
        if (this.model != null) this.model.removeListener(this);
        this.model = model;
        if (model != null) {
            if (style == null) style = model.getStyle();
            model.addListener(this);
        }
        refresh();
    }

    /**
     * Shows the level: the same as {@link #setModel}.
     */
    public final void setLevel(ValueModel<Float> level) {
        setModel(level);
    }

    public final void setLevel(float level) {
        if (model != null) model.update(level, this);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setTouchState(ValueModel<Boolean> touchState) {
        this.touchState = touchState;
        if (touchState != null) setSelected(Boolean.TRUE.equals(touchState.getValue()));
    }

    public final void setLabel(String text) {
        label.setText(text);
    }

    public final void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * The slot's left edge and its width, beside which the meter view places its bars.
     */
    public final PointF getScaleOrigin() {
        return new PointF(slot.boundsX, slot.boundsWidth);
    }

    public final void refresh() {
        ColorValue scale = style != null ? style : model != null ? model.getStyle() : null;
        Float value = model != null ? model.getValue() : null;
        position = scale == null || value == null ? 0f : scale.clamp(scale.normalize(value));
        onBoundsChanged();
    }

    @Override
    public final void dataChanged(Float value, Object source) {
        refresh();
    }

    @Override
    public final void dispose() {
        setModel(null);
        style = null;
        super.dispose();
    }

    @Override
    public final void onBoundsChanged() {
        float labelHeight = compact ? 0f : Math.min(Dimens.rowHeight, boundsHeight * 0.2f);
        float slotWidth = Math.min(boundsWidth, Dimens.dp * 6f);
        float slotX = boundsX + (alignment == 0 ? 0f : (boundsWidth - slotWidth) * 0.5f);
        float slotHeight = boundsHeight - labelHeight;
        label.setVisible(!compact);
        label.layout(boundsX, boundsY + slotHeight, boundsWidth, labelHeight);
        slot.layout(slotX, boundsY, slotWidth, slotHeight);
        float knobHeight = Math.min(slotHeight, Dimens.dp * 20f);
        float knobY = boundsY + (1f - position) * (slotHeight - knobHeight);
        knob.layout(boundsX, knobY, boundsWidth, knobHeight);
    }

    @Override
    public final void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!visible) return;
        slot.draw(renderer, parentAlpha);
        if (model != null) knob.draw(renderer, parentAlpha);
        if (!compact) label.draw(renderer, parentAlpha);
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        if (!enabled || model == null) return false;
        dragY = y;
        dragPosition = position;
        dragged = false;
        doubleTap.isDoubleTap();
        return true;
    }

    @Override
    public final void touchDragged(float x, float y) {
        if (model == null || style == null || slot.boundsHeight <= 0f) return;
        // From the press and by the knob's travel (the slot less the knob), so the knob stays under
        // the pointer and moves smaller than a step add up rather than round away.
        float delta = (dragY - y) / Math.max(1f, slot.boundsHeight - knob.boundsHeight);
        dragged = true;
        doubleTap.reset();
        float next = style.snap(style.clamp(dragPosition + delta));
        model.update(style.denormalize(next), this);
    }

    @Override
    public final void touchUp(float x, float y, int pointer) {
        if (!dragged && (actionListener == null || !doubleTap.confirmLongPress())) {
            if (pressListener != null) pressListener.onPress();
            if (owner != null) owner.onItemSelected(index, this);
        }
        dragged = false;
    }
}
