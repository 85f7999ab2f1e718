/*
 * Drives five step buttons from the selector value of a StepSelectorSettings module and writes
 * button clicks back to it. The constructor numbers the buttons 0 to 4 and sends their clicks to
 * onClick. bindState stores the settings, binds knobs, meter and step display, and registers the
 * panel on the selector so dataChanged keeps the selection current. A value becomes a button index
 * through the selector style's toIndex, and a click goes back through fromIndex and then
 * denormalize; release removes the listener.
 */
package blob.strip;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.layout.StepSelectorLayout;
import blob.panel.ModulePanel;
import blob.dw.ParamIds;
import blob.style.ColorValue;
import blob.stage.ScreenManager;
import blob.settings.StepSelectorSettings;
import blob.tree4.ControlBase;
import blob.clrouting.Attachable;

public final class StepSelectorPanel extends ModulePanel<StepSelectorLayout> implements Attachable, ChangeListener {

    public StepSelectorPanel(ScreenManager screenManager) {
        super(screenManager, new StepSelectorLayout(screenManager));
        // Buttons are numbered 0 to 4 in layout order, the same range applyValue maps selector
        // values onto.
        layout.stepButton0.index = 0;
        layout.stepButton1.index = 1;
        layout.stepButton2.index = 2;
        layout.stepButton3.index = 3;
        layout.stepButton4.index = 4;
        // All five buttons share this panel as their click listener.
        layout.stepButton0.clickListener = this;
        layout.stepButton1.clickListener = this;
        layout.stepButton2.clickListener = this;
        layout.stepButton3.clickListener = this;
        layout.stepButton4.clickListener = this;
    }

    /**
     * Holds the settings from the latest bindState call.
     */
    private StepSelectorSettings state;

    public final void bindState(StepSelectorSettings q, Channel channel) {
        super.bindModule(q, channel);
        this.state = q;
        layout.titleLabel.setText(q.getTitle());
        layout.meterView.meterSource = q.meter;

        layout.outputKnob.bind(q.getOutput());
        layout.inputKnob.bind(q.getInput());
        layout.floorKnob.bind(q.floor);
        layout.ceilingKnob.bind(q.ceiling);

        // The step display is attached to the parameter looked up by the STEP id.
        layout.stepDisplay.attach(q.findParam(ParamIds.STEP.id));

        // The current value is applied right after the listener is added, so the buttons are
        // correct before any change arrives.
        valueSource = q.getSelector();
        valueSource.addListener(this);
        applyValue(valueSource.getValue());
    }

    @Override
    public final void release() {
        super.release();
        // The null check covers a release that comes before any bindState.
        if (valueSource != null) valueSource.removeListener(this);
    }

    private void applyValue(Float v2) {
        // The (int) cast truncates toward zero, so a result of 2.7 selects button 2; an index
        // outside 0 to 4, such as 5, leaves every button unselected.
        int index = (int) valueSource.getStyle().toIndex(v2);

        // Index 4 has its own button, so only the fifth button is selected
        if (index == 4) {
            layout.stepButton0.setSelected(false);
            layout.stepButton1.setSelected(false);
            layout.stepButton2.setSelected(false);
            layout.stepButton3.setSelected(false);
            layout.stepButton4.setSelected(true);
            // Returns early because the per-button checks below cover indexes 0 to 3.
            return;
        }

        layout.stepButton0.setSelected(index == 0);
        layout.stepButton1.setSelected(index == 1);
        layout.stepButton2.setSelected(index == 2);
        layout.stepButton3.setSelected(index == 3);
        layout.stepButton4.setSelected(false);
    }

    @Override
    public final void onClick(int state) {
        ColorValue cb = valueSource.getStyle();
        // fromIndex turns the step number into a value of the selector's style, and denormalize
        // maps that into the range written back; this panel is passed as the update's source.
        float newValue = cb.denormalize(cb.fromIndex(state));
        valueSource.update(newValue, this);
    }

    private ValueModel<Float> valueSource;

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        bindState((StepSelectorSettings) controlBase, channel);
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        // A newValue that is not a Float makes this cast throw ClassCastException.
        applyValue((Float) newValue);
    }
}
