/*
 * Chart-based editor for a crossover block, with its controls placed above and below the chart.
 * The instance initializer creates two buttons, a slope toggle and eight knobs and makes each one
 * a child. bind casts the block to CrossoverModel, attaches each control to its parameter and
 * passes the model's items to the legend and to ChartPanel. The two layout hooks place the
 * controls. applyItem receives entries of the item list given to setItems and rebinds linkKnob to
 * the chosen item's slope.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.channel.ChannelInfo;
import blob.mixer20.ChannelController;
import blob.fx.CrossoverModel;
import blob.chart.ChartPanel;
import blob.knob.ArcKnob;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.control.IntToggleProperty;
import blob.stage.ScreenManager;
import blob.channel.BandItem;
import blob.clrouting.Dimens;

public final class CrossoverSettingsView extends ChartPanel {

    private final Button sbcToggle;
    private final Button autoReleaseToggle;

    private final ArcKnob inputKnob;
    private final ArcKnob freqKnob;
    private final ArcKnob qKnob;
    private final ArcKnob makeupKnob;
    private final ArcKnob ratioKnob;

    private final Button slopeToggle;
    private final ArcKnob attackKnob;
    private final ArcKnob releaseKnob;
    private final ArcKnob linkKnob;

    {
        // Java runs this instance initializer after super(p5) returns and before the rest of the
        // constructor body, so whatever the ChartPanel constructor stores in context is already
        // set here.
        sbcToggle = new Button(context, "SBC");
        autoReleaseToggle = new Button(context, "Auto Rel.");

        inputKnob = new ArcKnob(context);
        freqKnob = new ArcKnob(context);
        qKnob = new ArcKnob(context);
        makeupKnob = new ArcKnob(context);
        ratioKnob = new ArcKnob(context);

        slopeToggle = new Button(context, "48dB/oct");
        attackKnob = new ArcKnob(context);
        releaseKnob = new ArcKnob(context);
        linkKnob = new ArcKnob(context);

        addChild(sbcToggle);
        addChild(autoReleaseToggle);
        addChild(inputKnob);
        addChild(freqKnob);
        addChild(qKnob);
        addChild(makeupKnob);
        addChild(ratioKnob);
        addChild(slopeToggle);
        addChild(attackKnob);
        addChild(releaseKnob);
        addChild(linkKnob);
    }

    public CrossoverSettingsView(ScreenManager p5) {
        super(p5);
    }

    @Override
    public final void bind(BlockIndex<?> model, ChannelInfo info, int rackIndex, ChannelController<?> controller) {
        // The cast throws ClassCastException for any block that is not a CrossoverModel, so this
        // view only works with crossover blocks.
        CrossoverModel g = (CrossoverModel) model;

        inputKnob.bindSource(g.inputGain);
        freqKnob.bindSource(g.frequency);
        qKnob.bindSource(g.quality);
        autoReleaseToggle.bindSource(g.autoRelease);
        makeupKnob.bindSource(g.makeup);

        sbcToggle.bindSource(g.sbc);
        // slope is an integer value, so the button goes through an IntToggleProperty built with 1
        // and 0 rather than binding directly as the boolean toggles do.
        slopeToggle.bind(new IntToggleProperty(g.slope, 1, 0));

        ratioKnob.bindSource(g.ratio);
        attackKnob.bindSource(g.attack);
        releaseKnob.bindSource(g.release);

        // The legend gets the same slope value and the controller along with the items. setItems
        // then hands the items to ChartPanel, and a selected item later comes back through
        // applyItem.
        seriesLegend.bind(g.items, g.slope, controller);
        setItems(g.items);
    }

    @Override
    public final void layoutTop(ListLayout list) {
        SpacedLayout list2;

        // Each ListBuilder puts two controls in one entry of the top list, giving four pairs:
        // input/ratio, frequency/Q, slope/auto release and SBC/makeup. Attack and release then
        // follow as single entries.
        list2 = new ListBuilder(0, Dimens.gap);
        list2.addChild(inputKnob);
        list2.addChild(ratioKnob);
        list.addChild(list2.getLayout());

        list2 = new ListBuilder(0, Dimens.gap);
        list2.addChild(freqKnob);
        list2.addChild(qKnob);
        list.addChild(list2.getLayout());

        list2 = new ListBuilder(0, Dimens.gap);
        list2.addChild(slopeToggle);
        list2.addChild(autoReleaseToggle);
        list.addChild(list2.getLayout());

        list2 = new ListBuilder(0, Dimens.gap);
        list2.addChild(sbcToggle);
        list2.addChild(makeupKnob);
        list.addChild(list2.getLayout());

        list.addChild(attackKnob);
        list.addChild(releaseKnob);
    }

    @Override
    public final void layoutBottom(ListLayout list) {
        // onSwitch, xCursor and yCursor come from ChartPanel; linkKnob is appended after them.
        list.addChild(onSwitch);

        list.addChild(xCursor);
        list.addChild(yCursor);
        list.addChild(linkKnob);
    }

    @Override
    public final void applyItem(BandItem entry) {
        // Like bind, this assumes every entry belongs to a CrossoverModel; any other BandItem
        // throws on the cast.
        CrossoverModel.Item item = (CrossoverModel.Item) entry;
        super.applyItem(item);

        // dispose detaches linkKnob from the previous item's slope before it binds the new one, so
        // only the selected item drives the knob.
        linkKnob.dispose();
        linkKnob.bindSource(item.slope);
    }
}
