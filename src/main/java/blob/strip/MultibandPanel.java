/*
 * Shows three knobs, a spectrum chart and one button per entry of BandNames.names(). The
 * constructor sizes the button array from that list. bindModules binds each knob by key and binds
 * button i to the value of child "i" in the block's "notes" group, so the group needs a child for
 * every index. buildContent stacks the knob row above the button grid and pairs the result with
 * the chart.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.knob.ArcKnob;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.tree4.ParamGroup;
import blob.module.BandNames;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.sink.ModuleSink;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.layout4.AbstractLayout;

public final class MultibandPanel extends AbstractLayout {
    private final ArcKnob speedKnob = new ArcKnob(context);
    private final ArcKnob amountKnob = new ArcKnob(context);
    private final ArcKnob pitchKnob = new ArcKnob(context);
    private final Button[] bandViews;
    private final Chart spectrumView = new Chart(context);

    public MultibandPanel(ScreenManager screenManager) {
        super(screenManager);
        // The names list is read once, and its length fixes the button count for the life of the
        // panel.
        String[] noteNames = BandNames.names();
        this.bandViews = new Button[noteNames.length];
        addChild(this.spectrumView);
        for (int i = 0; i < noteNames.length; i++) {
            // Each button is created with the "red" style and labelled with its name.
            Button noteButton = new Button(screenManager, noteNames[i], "red");
            addChild(noteButton);
            this.bandViews[i] = noteButton;
        }
        addChild(this.speedKnob);
        addChild(this.amountKnob);
        addChild(this.pitchKnob);
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        BlockIndex<?> blocks2 = blocks;
        this.speedKnob.bindKey(blocks2, "speed");
        this.amountKnob.bindKey(blocks2, "amount");
        this.pitchKnob.bindKey(blocks2, "a4Pitch");
        // The cast needs the "notes" child to be a ParamGroup. Its children are looked up by
        // decimal index strings "0", "1" and so on.
        ParamGroup noteParams = (ParamGroup) blocks2.getChild("notes");
        for (int i2 = 0; i2 < this.bandViews.length; i2++) {
            ValueModel value = noteParams.getChild(String.valueOf(i2)).getValueProperty();
            this.bandViews[i2].bind(value);
        }
    }

    @Override
    public final LayoutNode buildContent() {
        ListLayout noteGrid;
        // Ten spacing units separate the knob row from the button grid.
        ListBuilder mainControls = new ListBuilder(0, Dimens.spacing * 10.0f);
        ListLayout sliderRow = new ListLayout(0, Dimens.spacing);
        sliderRow.addChild(this.speedKnob);
        sliderRow.addChild(this.amountKnob);
        sliderRow.addChild(this.pitchKnob);
        mainControls.addChild(sliderRow.getLayout());
        ListLayout noteGrid2 = new ListLayout(0, Dimens.spacing);
        noteGrid = noteGrid2;
        for (Button noteButton : this.bandViews) {
            // Buttons are resized on every layout build, to 0.4 of the item width and 0.8 of the
            // item height.
            noteButton.setWidth(Dimens.itemWidth * 0.4f);
            noteButton.setHeight(Dimens.itemHeight * 0.8f);
            noteGrid.addChild(noteButton);
        }
        mainControls.addChild(noteGrid2.getLayout());
        Extractor topLayout = new Extractor(mainControls.getLayout());
        // The PairLayout is returned itself, without a getLayout call like the other layouts here
        // get.
        return new PairLayout(topLayout.getLayout(), this.spectrumView);
    }
}
