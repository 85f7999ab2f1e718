/*
 * An abstract panel that shows one item at a time from an array of band items, using a curve view
 * over a frequency axis, a band label, an "On" button and two knobs. The selected index lives in a
 * value model that this panel listens to. Each update of that model reaches dataChanged, which
 * looks up items[index] and passes it to applyItem to refresh the widgets. setItems must run
 * before any index update, because dataChanged reads the items array. buildContent places the
 * curve in a square box above a two-row bar, and subclasses fill the rows through layoutTop and
 * layoutBottom.
 */
package blob.chart;

import blob.add.FrequencyAxis;
import blob.button.Button;
import blob.channel.BandItem;
import blob.mixer20.ChannelController;
import blob.curve.EqCurveView;
import blob.context.Context;
import blob.chart.Chart;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.AspectRatioBox;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.layout4.AbstractLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

public abstract class ChartPanel<T extends BandItem> 
        extends AbstractLayout
        implements ChangeListener {

    /**
     * Markers that buildContent puts at the start of the top and bottom rows.
     */
    private final Chart startMarker = new Chart(context);
    private final Chart endMarker = new Chart(context);
    private final TextLabel bandAxis = new TextLabel(context, "Band");

    protected final ArcKnob xCursor = new ArcKnob(context);
    protected final ArcKnob yCursor = new ArcKnob(context);
    protected final Button onSwitch = new Button(context, "On");
    protected final EqCurveView seriesLegend;
    /**
     * Starts at 0; the curve view is bound to this same model in setItems.
     */
    private final ValueModel<Integer> selectedIndex = ParamFactory.create((Integer) 0);
    private T[] items;

    public ChartPanel(ScreenManager screenManager) {
        super(screenManager);
        // Used here only to read the model's band count for the curve view.
        ChannelController<?> mixer = new Context(screenManager).mixService.player;
        // From here on, any update of the index calls dataChanged, and items stays null until
        // setItems runs.
        selectedIndex.addListener(this);
        addChild(startMarker);
        addChild(endMarker);

        FrequencyAxis axis = new FrequencyAxis(screenManager, true, true);
        axis.visible = true;
        seriesLegend = new EqCurveView(screenManager, axis, mixer.model.bandCount);
        addChild(axis.grid);
        addChild(axis);
        addChild(seriesLegend);
        addChild(bandAxis);
        addChild(onSwitch);
        addChild(xCursor);
        addChild(yCursor);
    }

    /**
     * items must be non-null. The current index is kept if it is still in range and reset to 0
     * otherwise: index 5 with a new array of 3 becomes 0. The update goes through the model, whose
     * listener is this panel's dataChanged.
     */
    public final void setItems(T[] items) {
        this.items = items;
        seriesLegend.bindIndex(selectedIndex);
        int j;
        if ((j = selectedIndex.getValue()) < 0 || j >= items.length) {
            j = 0;
        }
        selectedIndex.update(j, this);
    }

    /**
     * Copies the item's label, switch text and X/Y value texts onto the widgets; subclasses may
     * override it.
     */
    public void applyItem(T item) {
        bandAxis.setText(item.getLabel());
        onSwitch.dispose();
        onSwitch.setText(item.getSwitchValue());
        xCursor.dispose();
        xCursor.setValueText(item.getXValue());
        yCursor.dispose();
        yCursor.setValueText(item.getYValue());
    }

    /**
     * Hook for the top row of the bar; buildContent calls it on every build.
     */
    protected abstract void layoutTop(ListLayout h);

    protected abstract void layoutBottom(ListLayout h);

    @Override
    public final LayoutNode buildContent() {
        DockLayout root = new DockLayout(Dimens.margin);

        DockLayout cube = new DockLayout(Dimens.margin);
        cube.anchorMode = 0;

        // A 1.0 ratio keeps the curve view square inside the centre of the cube.
        final AspectRatioBox asp = new AspectRatioBox(1.0f);
        asp.fitMode = 1;
        asp.addChild(seriesLegend);
        cube.center = asp.getLayout();

        SpacedLayout bar = new ListBuilder(SpacedLayout.Distribute, Dimens.gap);

        ListLayout topList = new ListLayout(0, Dimens.margin);
        layoutTop(topList);
        ListBuilder topStrip = new ListBuilder(0, Dimens.gap);
        // The top row has no label: the marker is followed by the subclass's list.
        topStrip.addChild(new CompositeLayout(null, startMarker, topList.getLayout()).getLayout());
        bar.addChild(topStrip.getLayout());

        ListLayout bottomList = new ListLayout(0, Dimens.gap);
        layoutBottom(bottomList);
        // The bottom row has the band label, the end marker and the subclass's list.
        bar.addChild(new CompositeLayout(bandAxis, endMarker, bottomList.getLayout()).getLayout());

        // Builds the bar once so that its measured size can be read below.
        bar.getLayout();

        // clamp the bar height to 2.2 rows
        float clamp = Dimens.rowHeight * 2.2f;
        // For example, with rowHeight 40 the clamp is 88; bounds of 300 with a bar of 250 leave
        // 50, which is below 88, so the bar is set to 88.
        if (boundsHeight - bar.getSize().y < clamp) {
            bar.setHeight(clamp);
        }

        cube.setBottom(bar);
        root.center = cube.getLayout();

        return root.getLayout();
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // The value is the boxed index, and there is no bounds check here; setItems is what keeps
        // it in range.
        applyItem(items[(int) (Integer) value]);
    }
}
