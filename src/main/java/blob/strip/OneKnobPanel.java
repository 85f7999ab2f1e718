/*
 * Defines a panel with its own nested Layout: a title label, an arc knob, an Auto Gain button, a
 * vertical bar meter and a chart header. bindFrame binds the knob to the output, the button to
 * amount and the meter to the settings meter. The Layout builds a new arrangement every time its
 * bounds change, stacking knob over button in a column beside the meter, under the label and
 * header.
 */
package blob.strip;

import blob.arrange.Column;
import blob.frame.Frame;
import blob.arrange.Row;
import blob.arrange.Section;
import blob.arrange.Stack;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.meter2.BarMeter;
import blob.panel.ModulePanel;
import blob.stage.ScreenManager;
import blob.settings.OneKnobSettings;
import blob.style.Orientation;
import blob.tree4.ControlBase;
import blob.clrouting.Dimens;

public final class OneKnobPanel extends ModulePanel<OneKnobPanel.Layout> {

    public OneKnobPanel(ScreenManager screenManager) {
        super(screenManager, new Layout(screenManager));
    }

    @Override
    public final void bindFrame(ControlBase controlBase, Channel channel, ChannelController channelController) {
        OneKnobSettings m = (OneKnobSettings) controlBase;
        super.bindModule(m, channel);
        // gainToggle is an ArcKnob; it takes the output value, while the autoGain button takes
        // amount.
        layout.gainToggle.bind(m.getOutput());
        layout.autoGain.bind(m.amount);
        layout.slider.bind(m.meter);
    }

    /**
     * The widgets are built as fields from context, except slider, which is made in the
     * constructor because it takes the ScreenManager.
     */
    static final class Layout extends Effect {

        final TextLabel oneKnob = new TextLabel(context, "One Knob");
        final ArcKnob gainToggle = new ArcKnob(context);
        final Button autoGain = new Button(context, "Auto Gain");
        final BarMeter slider;
        private final Chart header = new Chart(context);

        Layout(ScreenManager screenManager) {
            super(screenManager);
            slider = new BarMeter(screenManager, Orientation.VERTICAL);
            // Children are added in the order header, label, knob, meter, button.
            addChild(header);
            addChild(oneKnob);
            addChild(gainToggle);
            addChild(slider);
            addChild(autoGain);
        }

        @Override
        public final void onBoundsChanged() {
            // A fresh Column, Row and Section are made on each call, so nothing is cached and the
            // arrangement always follows the current bounds.
            Stack leftCol = new Column(0, Dimens.gap * 4f);
            leftCol.add(gainToggle);
            leftCol.add(autoGain);
            Stack layout = new Row(0, Dimens.gap * 2f);
            // The meter is sized to 10 unit widths by 2 unit heights before it joins the row, to
            // the right of the knob-and-button column, with a spacing of twice Dimens.gap.
            slider.setSize(Dimens.unitWidth * 10f, Dimens.unitHeight * 2f);
            layout.add(leftCol.build());
            layout.add(slider);
            Section le = new Section(oneKnob, header, layout.build());

            // The built Section fills the panel's whole bounds.
            le.build().setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }
}
