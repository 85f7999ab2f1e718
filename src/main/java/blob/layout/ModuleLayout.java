package blob.layout;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.knob.Knob;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.style.Orientation;
import blob.widget.Widget;

/**
 * Base of the layouts of a strip module panel: a title over a row of controls, with the widgets
 * that the module panels bind.
 */
public abstract class ModuleLayout extends Effect {
    public final TextLabel titleLabel;

    public ModuleLayout(ScreenManager context) {
        super(context);
        titleLabel = new TextLabel(context, "");
        addChild(titleLabel);
    }

    /**
     * Adds the widget as the next control and gives it back.
     */
    protected final <W extends Widget> W place(W widget) {
        addChild(widget);
        return widget;
    }

    /**
     * The title takes a fifth of the height; the other children share the rest in one row, in the
     * order they were added.
     */
    @Override
    public void onBoundsChanged() {
        float titleHeight = boundsHeight / 5;
        titleLabel.layout(boundsX, boundsY, boundsWidth, titleHeight);
        int count = children.size() - 1;
        if (count == 0) return;
        float width = boundsWidth / count;
        int column = 0;
        for (Widget child : children) {
            if (child == titleLabel) continue;
            child.layout(boundsX + column * width, boundsY + titleHeight, width, boundsHeight - titleHeight);
            column++;
        }
    }

    /**
     * Value of a model as a fraction from 0 to 1 of its scale; a model without a scale is taken
     * as a fraction already.
     */
    static float fractionOf(ValueModel<Float> source) {
        if (source == null || source.getValue() == null) return 0f;
        float value = source.getValue();
        ColorValue style = source.getStyle();
        if (style == null) return Math.max(0f, Math.min(1f, value));
        return style.clamp(style.normalize(value));
    }

    /**
     * A button that shows and flips a boolean model.
     */
    public static class Toggle extends Button {
        public Toggle(ScreenManager context, String text) {
            super(context, text);
        }

        public void bindToggle(ValueModel<Boolean> model) {
            bind(model);
        }
    }

    /**
     * A button that reports its index to a click listener and can be shown selected.
     */
    public static class StepButton extends Button {
        public Attachable clickListener;

        public StepButton(ScreenManager context, String text) {
            super(context, text);
        }

        public void setSelected(boolean selected) {
            updateState(selected);
        }

        @Override
        public void onClick(int index) {
            super.onClick(index);
            if (clickListener != null) clickListener.onClick(index);
        }
    }

    /**
     * A light that is on or off.
     */
    public static class Light extends Button.Indicator {
        private boolean checked;

        public Light(ScreenManager context) {
            super(context);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
            updateState(checked);
        }
    }

    /**
     * A knob with a caption under it.
     */
    public static class KnobControl extends Effect {
        public final Knob knob;
        public final TextLabel caption;

        public KnobControl(ScreenManager context, String text) {
            super(context);
            knob = new Knob(context);
            caption = new TextLabel(context, text);
            addChild(knob);
            addChild(caption);
        }

        @Override
        public void onBoundsChanged() {
            float captionHeight = boundsHeight / 5;
            knob.layout(boundsX, boundsY, boundsWidth, boundsHeight - captionHeight);
            caption.layout(boundsX, boundsY + boundsHeight - captionHeight, boundsWidth, captionHeight);
        }
    }

    /**
     * A bar meter of a level model; it runs horizontally unless set otherwise.
     */
    public static class MeterView extends Widget {
        public ValueModel<Float> meterSource;
        private Orientation orientation = Orientation.HORIZONTAL;
        private boolean inverted;

        public MeterView(ScreenManager context) {
            super(context);
        }

        public void setSource(ValueModel<Float> source) {
            this.meterSource = source;
        }

        /**
         * An inverted meter fills from the far end: from the top, or from the right.
         */
        public void setOrientation(Orientation orientation, boolean inverted) {
            this.orientation = orientation;
            this.inverted = inverted;
        }

        protected float level() {
            return fractionOf(meterSource);
        }

        @Override
        public void draw(SpriteRenderer renderer, float parentAlpha) {
            if (!isVisible()) return;
            renderer.setColor(0.15f, 0.15f, 0.15f, parentAlpha);
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
            float level = level();
            renderer.setColor(0.2f, 0.8f, 0.3f, parentAlpha);
            if (orientation == Orientation.VERTICAL) {
                float height = boundsHeight * level;
                renderer.draw(whiteRegion, boundsX, inverted ? boundsY : boundsY + boundsHeight - height, boundsWidth, height);
            } else {
                float width = boundsWidth * level;
                renderer.draw(whiteRegion, inverted ? boundsX + boundsWidth - width : boundsX, boundsY, width, boundsHeight);
            }
            renderer.setColor(1f, 1f, 1f, 1f);
        }
    }

    /**
     * A level meter with tick marks at given levels in dB; the scale runs from the lowest mark to
     * 0 dB.
     */
    public static class ThresholdMeter extends Widget {
        public ValueModel<Float> levelSource;
        private float[] marks = new float[0];

        public ThresholdMeter(ScreenManager context) {
            super(context);
        }

        public void setMarks(float[] marks) {
            this.marks = marks;
        }

        private float positionOf(float db) {
            float floor = marks.length == 0 ? -60f : Math.min(marks[0], marks[marks.length - 1]);
            return Math.max(0f, Math.min(1f, (db - floor) / -floor));
        }

        @Override
        public void draw(SpriteRenderer renderer, float parentAlpha) {
            if (!isVisible()) return;
            renderer.setColor(0.15f, 0.15f, 0.15f, parentAlpha);
            renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
            if (levelSource != null && levelSource.getValue() != null) {
                renderer.setColor(0.9f, 0.6f, 0.1f, parentAlpha);
                renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth * positionOf(levelSource.getValue()), boundsHeight);
            }
            renderer.setColor(1f, 1f, 1f, parentAlpha);
            for (float mark : marks) {
                renderer.draw(whiteRegion, boundsX + boundsWidth * positionOf(mark), boundsY, 1f, boundsHeight);
            }
            renderer.setColor(1f, 1f, 1f, 1f);
        }
    }
}
