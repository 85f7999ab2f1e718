/*
 * Shows one ColorSlotModel item per level value, with an analyser axis spanning them. setData
 * rejects a null snapshot or one with no levels, stores the sample count, sets the axis range from
 * the first to the last frequency, and calls updateItems. updateItems and attachItem both fill the
 * pooled items on the main thread and block until that is done, then lay the items out if the view
 * already has bounds. onBoundsChanged lists the visible items across the bounds and sizes the axis
 * from the first item's width. Selecting an item publishes its value model as the selected value
 * in the shared channel state.
 */
package blob.chart;

import blob.add.Rta;
import blob.channel.ChannelGroup;
import blob.context.Context;
import blob.mixer20.ChannelController;
import blob.effect.Effect;
import blob.util.ValueFormat;
import blob.effect.EffectHost;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.metering.ColorSlotModel;
import blob.aqo.MainThreadTask;
import blob.table.SelectionListener;
import blob.widget.ActorPool;
import blob.widget.Widget;

import java.util.List;

public class PlotView extends Effect implements SelectionListener {

    /**
     * The axis is paused in the constructor.
     */
    public final Rta axis = new Rta(context);

    /**
     * The pool factory adds each new item through addItem, which subclasses override to place
     * items elsewhere.
     */
    protected ActorPool<ColorSlotModel> items = new ActorPool<>(() -> {
        ColorSlotModel w = new ColorSlotModel(context);
        w.owner = this;
        addItem(w);
        return w;
    });

    /**
     * Number of level frequencies; it multiplies the item width to give the axis width.
     */
    protected int sampleCount;

    /**
     * While this is 0, onBoundsChanged does nothing.
     */
    private int itemCount;
    private List<ValueModel<Float>> values;
    protected boolean ready;


    public PlotView(ScreenManager screenManager) {
        super(screenManager);
        axis.pause();
    }

    public final void setData(EffectHost snapshot, ChannelController<?> provider) {
        // In both early returns the view is disabled and the earlier items are left as they were.
        if (snapshot == null) {
            setEnabled(false);
            return;
        }
        float[] v;
        if ((v = snapshot.getLevelValues()).length == 0) {
            setEnabled(false);
            return;
        }

        sampleCount = v.length;

        axis.setFrameRange(provider.rtaSource, v[0], v[v.length - 1]);

        updateItems(snapshot);

        setEnabled(true);
    }

    /**
     * Shows the effect's levels against the controller's analyser frames; the same as setData.
     */
    public final void bind(EffectHost effect, ChannelController<?> controller) {
        setData(effect, controller);
    }

    public final void updateItems(EffectHost snapshot) {
        // Runs on the main thread; postAndWait blocks the caller until the items are filled.
        MainThreadTask job = new MainThreadTask(() -> {
            float[] freqs = snapshot.getLevelValues();
            values = snapshot.getLevels();


            List<ColorSlotModel> dst = items.freeFrom(values.size());
            itemCount = values.size();
            for (int i = 0; i < values.size(); i++) {
                dst.get(i).index = i;
                dst.get(i).setModel(values.get(i));
                // Missing frequencies give empty labels: 3 levels with 2 frequencies leave the
                // third label "".
                dst.get(i).setLabel(
                        i < freqs.length ?
                                ValueFormat.formatKilo(freqs[i])
                                : "");
            }

            ready = true;
            // Lays out now only if bounds already exist; otherwise the later bounds change does
            // the layout.
            if (boundsWidth > 0)
                onBoundsChanged();
        });
        job.postAndWait();
    }

    /**
     * Shows the group's values instead of an effect's levels, each labelled with its frequency.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void attachItem(ChannelGroup group) {
        MainThreadTask job = new MainThreadTask(() -> {
            float[] freqs = group.frequencies;
            values = (List) group.channels;
            List<ColorSlotModel> dst = items.freeFrom(values.size());
            itemCount = values.size();
            for (int i = 0; i < values.size(); i++) {
                dst.get(i).index = i;
                dst.get(i).setModel(values.get(i));
                dst.get(i).setLabel(i < freqs.length ? ValueFormat.formatKilo(freqs[i]) : "");
            }
            ready = true;
            if (boundsWidth > 0)
                onBoundsChanged();
        });
        job.postAndWait();
    }

    protected void addItem(ColorSlotModel w) {
        addChild(w);
    }

    @Override
    public final void onItemSelected(int i, Object w) {
        ColorSlotModel item = (ColorSlotModel) w;
        // values must be set, through updateItems or attachItem, before any selection arrives.
        new Context(context).mixService.channelState.selectedValue.update(values.get(i), this);
    }

    @Override
    public void onBoundsChanged() {
        if (itemCount == 0) {
            return;
        }
        SpacedLayout layout = new ListLayout(2, 0);
        layout.sizeMode = 1;
        for (Widget k : items.items) {
            if (k.isVisible()) {
                layout.addChild(k);
            }
        }
        layout.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);

        // The first item sets the axis width: 30 × 10 samples gives 300.
        float f = items.items.get(0).boundsWidth;
        axis.layout(boundsX, boundsY, f * sampleCount, boundsHeight);
    }
}
