/*
 * Defines a peak meter node with one control slot, main, and a controller that reuses the load,
 * visibility and event handling of PeakMeterNode.PeakMeterBase. The controller only supplies
 * applyValue, which feeds the meter when the content's value is a MappedParameter.
 */
package blob.layout3;

import blob.controls.ControlNode;
import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.meters.PeakMeter;
import blob.clrouting.Dimens;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.bound.MappedParameter;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.values.ColorDefaults;

/**
 * Node for a peak meter bound to a MappedParameter value.
 */
public final class MeterNode extends BaseNode {

    public MeterNode(final Location location) {
        super(location);
        controls.add(new ControlNode("main", "Meter", 1,
                new int[] {0}, new int[] {4}));
    }

    @Override
    public PointF[] getSizes() {
        // Both preset sizes are identical: one meter width across and eight high.
        return new PointF[] { new PointF(Dimens.meterWidth, 8 * Dimens.meterWidth),
                new PointF(Dimens.meterWidth, 8 * Dimens.meterWidth)};
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");
        addLayout(layout, context, false);
        result.add(layout);
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final PeakMeter meter = new PeakMeter(screen, ColorDefaults.DEFAULT_FACTORY);
        return new MeterController(screen, this, meter);
    }

    /**
     * Extends the nested base of PeakMeterNode, so its onEvent and isShown are final and fixed
     * there.
     */
    static final class MeterController extends PeakMeterNode.PeakMeterBase<PeakMeter> {

        public MeterController(ScreenManager screen, MeterNode source, PeakMeter widget) {
            super(screen, source, widget);
        }

        @Override
        protected void applyValue() {
            final Object value = content.getValue();
            // Any other value, null included, disables the meter instead of binding it.
            if (value instanceof MappedParameter) {
                view.setSource((MappedParameter) value);
            } else {
                view.setEnabled(false);
            }
        }
    }
}
