/*
 * A panel with minimum and maximum value fields for a node's first action, stored as "minValue"
 * and "maxValue" in the settings context. The fields are bound only in onLoaded, after the action
 * reports that it has loaded, and they format values through the action's ColorValue. When there
 * is nothing to bind, the fields get this panel as their owner, and a click shows the label as a
 * toast.
 */
package blob.panel5;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.binding.SettingBinding;
import blob.control.ControlNode;
import blob.control.NodeListener;
import blob.effect.Effect;
import blob.input.InputField;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.control.ForwardingProperty;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.toast.Toast;
import blob.scene2.LayoutNode;
import blob.style.ColorValue;

public final class ValueRangePanel extends Effect implements Attachable, NodeListener {
    public final InputField minField = new InputField(context, "Minimum value");
    public final InputField maxField = new InputField(context, "Maximum value");
    /**
     * Set by the caller when this panel registered as a listener on the action; dispose then
     * unregisters it and releases the action.
     */
    public boolean hasAction;
    public ControlNode action;
    /**
     * Message shown by onClick when the fields cannot be bound.
     */
    public String label;
    public ApplicationContext settings;

    public ValueRangePanel(ScreenManager c) {
        super(c);
        addChild(minField);
        addChild(maxField);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Owners are cleared so the fields no longer point back at a disposed panel.
        minField.owner = null;
        maxField.owner = null;
        if (hasAction) {
            action.removeListener(this);
            action.release();
        }
    }

    @Override
    public final LayoutNode buildLayout() {
        SpacedLayout layout = new ListLayout(0, Dimens.spacing);
        layout.addChild(minField);
        layout.addChild(maxField);
        return layout.getLayout();
    }

    @Override
    public final void onClick(int id) {
        Toast.show(context, label, 0);
    }

    @Override
    public final void onValueChanged(Object o, int i, boolean b) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onLoaded(boolean loaded) {
        // A false load result leaves the fields as they are.
        if (!loaded) {
            return;
        }
        // Old bindings are dropped before rebinding, so a repeated load does not leave two
        // bindings on one field.
        minField.dispose();
        maxField.dispose();
        ColorValue c = action.getColorValue();
        // An action without a value format cannot be mapped to a range, so the fields only explain
        // this through the toast.
        if (c == null) {
            label = "Action has no value";
            minField.owner = this;
            maxField.owner = this;
        } else {
            // Minimum defaults to 0 and maximum to 1, both in the setting's own units and
            // converted through the action's format.
            final ForwardingProperty.ForwardingPropertyWithConverter minVal =
                    new ForwardingProperty.ForwardingPropertyWithConverter<>(
                            new SettingBinding<>("minValue", settings, 0.0F),
                            new OffsetFormat(c, 0.0F));
            final ForwardingProperty.ForwardingPropertyWithConverter maxVal =
                    new ForwardingProperty.ForwardingPropertyWithConverter<>(
                            new SettingBinding<>("maxValue", settings, 1.0F),
                            new OffsetFormat(c, 1.0F));
            minField.bind(minVal);
            maxField.bind(maxVal);
        }
    }

    /** Delegates to the action's value format but reports its own default. */
    static final class OffsetFormat extends ColorValue {
        private final ColorValue source;
        private final float offset;

        private OffsetFormat(ColorValue source, float offset) {
            // Uses the same step as the wrapped format.
            super(source.step);
            this.source = source;
            this.offset = offset;
        }

        @Override
        public final float getDefault() {
            // The only behavior that differs from the wrapped format: it reports 0 for the minimum
            // field and 1 for the maximum field, while every conversion is passed through.
            return offset;
        }

        @Override
        public final float normalize(float v) {
            return source.normalize(v);
        }

        @Override
        public final float denormalize(float v) {
            return source.denormalize(v);
        }

        @Override
        public final String format(float v) {
            return source.format(v);
        }

        @Override
        public final String formatShort(float v) {
            return source.formatShort(v);
        }

        @Override
        public final String getUnit() {
            return source.getUnit();
        }
    }
}
