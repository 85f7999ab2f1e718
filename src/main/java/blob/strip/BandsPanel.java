/*
 * Shows a band-filter module under a chart and a row of three band buttons. Each button is bound
 * to the module's selectedIndex through an IntToggleProperty keyed to that button's index.
 * bindModules hands the module the presets of a BandsParams block. buildContent docks the chart
 * and the buttons on top and puts the module in the centre.
 */
package blob.strip;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.module.BandsParams;
import blob.scene2.LayoutNode;
import blob.control.IntToggleProperty;
import blob.stage.ScreenManager;
import blob.sink.ModuleSink;
import blob.clrouting.Dimens;
import blob.model2.ValueModel;
import blob.layout4.AbstractLayout;

public final class BandsPanel extends AbstractLayout {
    private final BandFilterPanel.BandFilterModule filterModule = new BandFilterPanel.BandFilterModule(this.context);
    /**
     * The array length alone sets how many band buttons are created and laid out.
     */
    private final Button[] bandButtons = new Button[3];
    private final Chart chart = new Chart(this.context);

    public BandsPanel(ScreenManager screenManager) {
        super(screenManager);
        addChild(this.chart);
        addChild(this.filterModule);
        ValueModel selection = this.filterModule.selectedIndex;
        // Button i is tied to value i of the selection model. So "Band 1" maps to index 0, and the
        // three buttons cover indices 0 to 2.
        for (int i = 0; i < this.bandButtons.length; i++) {
            Button button = new Button(screenManager, "Band " + (i + 1));
            button.bind(new IntToggleProperty(selection, i));
            this.bandButtons[i] = button;
            addChild(button);
        }
    }

    @Override
    public final void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState) {
        // The cast needs the block index to be a BandsParams. Any other block throws
        // ClassCastException.
        BandsParams settings = (BandsParams) blocks;
        this.filterModule.setPresets(settings.presets, controllerState);
    }

    @Override
    public final LayoutNode buildContent() {
        DockLayout dockLayout = new DockLayout(Dimens.spacing);
        ListLayout buttonRow = new ListLayout(0, Dimens.spacing);
        for (Button button : this.bandButtons) {
            buttonRow.addChild(button);
        }
        // The first slot is null here. AutoRiderPanel and MixerPanel put a title label in that
        // slot.
        dockLayout.setTop(new CompositeLayout(null, this.chart, buttonRow.getLayout()).getLayout());
        dockLayout.center = this.filterModule;
        return dockLayout.getLayout();
    }
}
