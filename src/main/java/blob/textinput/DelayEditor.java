/*
 * Edits a delay configuration with a label, a chart, a slider and a value button. setConfig binds
 * the slider and button to the configuration's models, or disables the panel for null. buildLayout
 * stacks the label and chart with a list of the visible controls. A long press on the value button
 * reaches onLongClick here and opens a DelaySettingsPanel on the configuration's model.
 */
package blob.textinput;

import blob.clrouting.LongClickListener;
import blob.clrouting.Dimens;
import blob.button.Button;
import blob.chart.Chart;
import blob.act.TextLabel;
import blob.effect.Effect;
import blob.dsp.DelayConfig;
import blob.layout6.CompositeLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.ui3.DelaySettingsPanel;
import blob.ui3.PopupBase;

/**
 * Panel editing a delay configuration.
 */
public final class DelayEditor extends Effect
        implements LongClickListener {

    private final TextLabel delayLabel = new TextLabel(context, "Delay", 0);
    private final Button delaySlider;
    private final DelayValueButton delayValue;
    private final Chart delayToggle;

    /**
     * Kept only so onLongClick can reach the bound configuration.
     */
    private DelayConfig rangedFloat;

    public DelayEditor(ScreenManager context) {
        super(context);
        delaySlider = new Button.Slider(context);
        delayValue = new DelayValueButton(context, "Delay");
        delayToggle = new Chart(context);
        addChild(delayToggle);
        addChild(delayLabel);
        addChild(delaySlider);
        addChild(delayValue);

        // The button's own text dialog on long press is turned off, so a long press only opens the
        // settings panel here.
        delayValue.showInputOnLongClick = false;
        delayValue.setLongClickListener(this);
    }

    /**
     * A null configuration disables the panel but leaves the earlier bindings in place.
     */
    public final void setConfig(DelayConfig m) {
        if (m == null) {
            this.enabled = false;
            return;
        }
        rangedFloat = m;
        delaySlider.setModel(m.delay);
        delayValue.setModel(m.model);
        this.enabled = true;
    }

    @Override
    public final LayoutNode buildLayout() {
        final float gap = Dimens.gap;
        final SpacedLayout displayLayoutBuilder = new ListBuilder(4, gap);

        // The slider joins the layout only when visible; the value button is always added.
        if (delaySlider.isVisible()) {
            displayLayoutBuilder.addChild(delaySlider);
        }
        displayLayoutBuilder.addChild(delayValue);

        displayLayoutBuilder.getLayout();

        return new CompositeLayout(delayLabel, delayToggle, displayLayoutBuilder.getLayout()).getLayout();
    }

    @Override
    public final void onLongClick(int pointer) {
        // Without a configuration a long press does nothing.
        if (rangedFloat == null) {
            return;
        }
        final DelaySettingsPanel dp = new DelaySettingsPanel(context);
        final PopupBase p = dp;
        dp.bind(rangedFloat.model);
        p.show();
    }
}
