/*
 * Shows a channel's options as a toggle grid or a chip row, chosen by how much height each option
 * would get, and pairs it with a chart label. The outer widget enables itself and rebinds its
 * ChoiceItem only while the channel is active. ChoiceItem keeps what bind gives it, and on each
 * bounds change either lays out its current view again or builds the other kind and swaps
 * children.
 */
package blob.channel2;

import blob.effects.OverviewScreen;
import blob.chart.Chart;
import blob.meter.ChipRowGroup;
import blob.meter.OptionGrid;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.channel.Channel;
import blob.mixer20.ChannelController;

/**
 * Choice widget — wraps an {@link OptionGrid} or, when the height per slot
 * is too small, a {@link ChipRowGroup} option picker. The widget is only
 * enabled while the channel is active.
 *
 * @see #update(Channel, ChannelController)
 */
public final class ChoiceWidget extends WidgetBase {
    /**
     * Package-visible so ScenePanel can give it a selection listener before any view exists.
     */
    final ChoiceItem item;
    private final Chart label;

    public ChoiceWidget(ScreenManager c) {
        super(c);
        label = new Chart(context, "chOv");
        item = new ChoiceItem(c);
        addChild(item);
    }

    @Override
    public final void attach(OverviewScreen m) {
    }

    @Override
    public final void update(Channel s, ChannelController<?> m) {
        if (s.isActive()) {
            setEnabled(true);
            item.bind(s, m);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public final void dispose() {
        item.dispose();
    }

    @Override
    public final LayoutNode buildLayout() {
        return null;
    }

    @Override
    public final void onBoundsChanged() {
        blob.layout6.Extractor io = new blob.layout6.Extractor(item);
        new blob.layout6.PairLayout(io, label).layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void draw(SpriteRenderer r, float a) {
        // The label is drawn first, so the children drawn by super appear over it.
        label.draw(r, a);
        super.draw(r, a);
    }

    static final class ChoiceItem extends blob.effect.Effect {
        Channel channel;
        ChannelController<?> controller;
        int slotCount;
        OptionGrid grid;
        ChipRowGroup row;
        blob.base.OptionSelectListener listener;

        public ChoiceItem(ScreenManager c) {
            super(c);
        }

        void bind(Channel s, ChannelController<?> m) {
            this.channel = s;
            this.controller = m;
            // Options are counted only here, so a changed option list is seen only at the next
            // bind.
            slotCount = s.optionSource.options(m).length;
        }

        void setListener(blob.base.OptionSelectListener h) {
            listener = h;
            if (grid != null) grid.listener = h;
            if (row != null) row.listener = h;
        }

        @Override
        public final void onBoundsChanged() {
            // Before the first bind there is nothing to show, so no view is built.
            if (channel == null) return;

            // Switch between grid and chip row based on the height per slot
            float totalSpace = boundsHeight;
            // With height 120 and 4 options each slot gets 30, so the chip row is chosen when
            // minRowHeight exceeds 30; with 0 options the division is infinite or NaN, the test
            // fails and the grid is used.
            boolean useRow = totalSpace / slotCount < blob.clrouting.Dimens.minRowHeight;

            // Keeps the present view when it already matches the mode, and only lays it out again.
            if (!children.isEmpty() && (grid == null || !useRow) && (row == null || useRow)) {
                if (row != null) row.layout(boundsX, boundsY, boundsWidth, boundsHeight);
                if (grid != null) grid.layout(boundsX, boundsY, boundsWidth, boundsHeight);
                return;
            }

            // Mode changed — recreate child view
            if (useRow) {
                row = new ChipRowGroup(context);
                row.bind(channel, controller);
                row.listener = listener;
                row.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            } else {
                grid = new OptionGrid(context, blob.options.ToggleControl::new);
                grid.bind(channel, controller);
                grid.listener = listener;
                grid.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            }

            // The stale view is the one still at child 0: going from grid to row, row already
            // holds the new view, so the test fails and grid is cleared; going from row to grid,
            // row is still the old view and is cleared.
            new blob.aqo.MainThreadTask(() -> {
                if (!children.isEmpty()) {
                    if (children.get(0) == row)
                        row = null;
                    else
                        grid = null;
                    removeChildren(children);
                }
                if (row != null) addChild(row);
                if (grid != null) addChild(grid);
            }).runOrPost();
        }

    }
}
