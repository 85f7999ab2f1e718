/*
 * Defines a color knob node with three added control slots, one each for slot, knob and knob line
 * color, and a controller that binds the knob's value and restyles it from those slots. On load
 * the controller binds one ColorPicker per slot to that slot's first source; whenever a picker
 * reports a style name, the name is stored and restyle rebuilds the view's style from a copy of
 * the model's base declaration. The main value is shown through a MeterBinding that is created
 * only once content exists, and later events are forwarded to it.
 */
package blob.layout3;

import blob.async.Promise;
import blob.controls.ControlNode;
import blob.metering.ColorSlotModel;
import blob.style.ColorValue;
import blob.selection.AbstractDataController;
import blob.geometry.PointF;
import blob.meter.MeterBinding;
import blob.clrouting.Dimens;
import blob.nodes.BaseNode;
import blob.nodes.ColorNodeView.ColorPicker;
import blob.nodes.LayoutWidget;
import blob.param.ParamFactory;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.css.CssStyles.StyleDecl;
import blob.model.ColorValueFactory;
import blob.values.NamedValue;
import blob.widget.Widget;

public final class ColorKnobNode extends RangedControl {

    public ColorKnobNode(Location location) {
        super(location);
        controls.add(new ControlNode("slotColor", "Slot Color", 1, new int[] { 0 }, new int[]{ 1 }));
        controls.add(new ControlNode("knobColor", "Knob Color", 1, new int[] { 0 }, new int[] { 1 }));
        controls.add(new ControlNode("knobLineColor", "Knob Line Color", 1, new int[] { 0 }, new int[] { 1 }));

        // Index 0 is the first entry of the control list as it stands after the superclass
        // constructor.
        controls.get(0).sizeIndices = new int[]{ 2 };
        title = "[label]";
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[] { new PointF(Dimens.colorKnobWidth, 3 * Dimens.colorKnobWidth) };
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        ColorSlotModel widget = new ColorSlotModel(screen);
        return new ColorKnobController(screen, this, widget);
    }

    /**
     * Applies the configured knob, slot and knob line colors to a color knob.
     */
    final static class ColorKnobController extends AbstractDataController<ColorSlotModel, BaseNode> {

        private final ColorPicker slotColorPicker;
        private final ColorPicker knobColorPicker;
        private final ColorPicker knobLineColorPicker;

        private final StyleDecl colorTarget;
        /**
         * Style names picked for each slot; an empty string means no override for that slot.
         */
        private String knobColorValue = "";
        private String slotColorValue = "";
        private String knobLineColorValue = "";
        /**
         * Null until load finds content, so event forwarding is skipped before that.
         */
        private MeterBinding meterBinding;

        public ColorKnobController(ScreenManager screen, ColorKnobNode source, ColorSlotModel model) {
            super(screen, source, model);
            colorTarget = model.colorTarget;
            knobColorPicker = new ColorPicker("", (String path) -> {
                knobColorValue = path;
                restyle();
            });
            slotColorPicker = new ColorPicker("", (String path) -> {
                slotColorValue = path;
                restyle();
            });
            knobLineColorPicker = new ColorPicker("", (String path) -> {
                knobLineColorValue = path;
                restyle();
            });
        }

        @Override
        public Promise<Void> load() {
            // Pickers are bound before super.load(), so they are wired even when no content gets
            // loaded.
            bindColorProperty(knobColorPicker, "knobColor");
            bindColorProperty(slotColorPicker, "slotColor");
            bindColorProperty(knobLineColorPicker, "knobLineColor");

            return super.load().then(v -> {
                if (content == null) {
                    showEmpty();
                } else {
                    // The displayed color value is derived from the content's own value and the
                    // host's start and end colors.
                    final ColorValue cpar = ColorValueFactory.derive(content.getColorValue(), host.colorStart, host.colorEnd);
                    meterBinding = new MeterBinding(content, false);
                    view.bind(meterBinding, cpar);
                    view.setLabel(host.getTitle());
                }
            });
        }

        private void bindColorProperty(ColorPicker picker, String key) {
            final ControlNode node = host.getAction(key);
            // A slot with no action or an empty source list leaves its picker unbound; only the
            // first source is used.
            if (node != null && !node.sources.isEmpty()) {
                picker.bind(node.sources.get(0));
            }
        }

        private void restyle() {
            // Work on a copy so every restyle starts again from the model's base declaration.
            final StyleDecl copy = colorTarget.copy();
            if (!knobColorValue.isEmpty()) {
                final StyleDecl knobColor = Widget.scratch.styles.find(knobColorValue);
                copy.set("knob-color", knobColor.get("knob-color"));
                copy.set("knob-line-color", knobColor.get("knob-line-color"));
            }
            if (!slotColorValue.isEmpty()) {
                final StyleDecl slotColor = Widget.scratch.styles.find(slotColorValue);
                copy.set("slot-color", slotColor.get("slot-color"));
            }
            // Applied last, so an explicit knob line color overrides the line color taken from the
            // knob color style; with both set, knob-line-color comes from the knob line style.
            if (!knobLineColorValue.isEmpty()) {
                final StyleDecl knLnColor = Widget.scratch.styles.find(knobLineColorValue);
                copy.set("knob-line-color", knLnColor.get("knob-line-color"));
            }
            view.setStyle(copy);
        }

        @Override
        public void onEvent(Object source, final int arg, final boolean mod) {
            super.onEvent(source, arg, mod);
            // Events before load, or when there is no content, reach only the base controller.
            if (meterBinding != null) {
                meterBinding.onEvent(source, arg, mod);
            }
        }

        @Override
        public void dispose() {
            // All three color pickers are released here.
            slotColorPicker.dispose();
            knobColorPicker.dispose();
            knobLineColorPicker.dispose();
            super.dispose();
        }

        @Override
        public void showData(ColorValue colorValue) {
            // A null value disables the view instead of clearing its color.
            if (colorValue == null) {
                view.setEnabled(false);
            } else {
                view.setColor(colorValue);
                view.setEnabled(true);
            }
        }

        @Override
        public void showMessage(String text) {
            view.setLabel(text);
        }

        @Override
        public void showEmpty() {
            // Shows a placeholder: the view is disposed and rebound to a zero parameter named
            // Unassigned.
            view.dispose();
            view.bind(ParamFactory.create(0f), new NamedValue("Unassigned"));
        }
    }
}
