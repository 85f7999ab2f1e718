/*
 * A panel that shows one equaliser's bands on a graph, with a frequency axis and grid, an analyser
 * header and an optional bypass control. The load method attaches a bank of bands and a shared
 * selected-band index to the bypass control, the graph and the header. If no bank is given, load
 * only disables the panel. On each bounds change the bypass control is docked at the bottom, the
 * graph fills the centre at a fixed ratio, and the header is then laid over the graph's plot area.
 */
package blob.chart;

import blob.layout6.AspectRatioBox;
import blob.layout6.DockLayout;
import blob.add.FrequencyAxis;
import blob.add.Rta;
import blob.callback.ParamUtils;
import blob.mixer20.ChannelController;
import blob.channel.EntryBank;
import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.eqlink.EqTarget;

public final class EqPanel extends Effect {
    public final GraphBase graph;
    private final Rta header = new Rta(context);
    private final BypassControl bypassControl = new BypassControl(context);
    private final ChannelController model;
    /**
     * Remembered so that load can hide the bypass control again after binding it.
     */
    private boolean bypassHidden;

    public EqPanel(ScreenManager screen, ChannelController model, boolean v) {
        super(screen);
        this.model = model;
        final var fa = new FrequencyAxis(screen, true, true);
        graph = new GraphBase(screen, fa, v, 80, model.model.scales);
        addChild(bypassControl);
        addChild(fa.grid);
        addChild(header);
        addChild(fa);
        addChild(graph);
    }

    /**
     * Shows the panel while active.
     */
    public final void setActive(boolean active) {
        setVisible(active);
    }

    /**
     * Whether touches on the graph move the selected band.
     */
    public final void setEditable(boolean editable) {
        graph.setEditable(editable);
    }

    public final void setBypassHidden(boolean b) {
        bypassHidden = b;
        bypassControl.setVisible(!b);
    }

    @Override
    public final void onBoundsChanged() {
        final var v = Dimens.gap;
        var root = new DockLayout(v);
        // The bypass control takes no bottom space while it is hidden.
        if (bypassControl.isVisible()) root.setBottom(bypassControl);
        // The graph is kept at a 1.2 ratio inside the remaining centre area.
        var frame = new AspectRatioBox(1.2F);
        frame.fitMode = 1;
        root.center = frame.addChild(graph).getLayout();
        root.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        // This runs after the root layout so that the graph's origin and plot size are current
        // when the header is placed over them.
        header.layout(graph.originX, graph.originY, graph.plotWidth, graph.plotHeight);
    }

    /**
     * The channel controller's bus router supplies the scales for the graph.
     */
    public final void setSource(EntryBank source, ValueModel<Integer> index) {
        var router = model.busRouter;
        load(source, index, router);
    }

    /**
     * Shows the bands of the equaliser the target drives, with the band at the index selected.
     */
    public final void bind(EqTarget target, ValueModel<Integer> index) {
        setSource(target.getEntryBank(), index);
    }

    /**
     * A null source leaves the previous bindings in place and only marks the panel disabled.
     */
    public final void load(EntryBank source, ValueModel<Integer> index, Scales scales) {
        if (source == null) {
            enabled = false;
            return;
        }
        bypassControl.bind(index, source);
        // Binding may make the bypass control visible again, so the hidden flag is applied
        // afterwards.
        if (bypassHidden) bypassControl.setVisible(false);
        graph.bindIndex(index);
        graph.setSource(source, scales);
        // This is read only after the graph has received the new source and scales.
        header.setFrame(model.rtaSource, graph.bandScale.getXScale());
        // A stale index is reset to the first band: with 4 bands and an index of 6, k becomes 0.
        int k = index.getValue();
        if (k >= source.getBands().length) k = 0;
        ParamUtils.reset(index, k, this);
        enabled = true;
    }
}
