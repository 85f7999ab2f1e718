package blob.channel2;

import blob.abm.ListPanel;
import blob.chart.FilterBank;
import blob.textinput.Backdrop;
import blob.rf.RfGroup;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.dw.ChannelParams;
import blob.channel.Channel;
import blob.mixer20.ChannelController;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi item widget — base for column widgets with a pulse group, a filter
 * gauge, a backdrop and one {@link ListPanel} per channel parameter item.
 *
 * <p>The first row holds the pulse group and the subclass items. When that
 * row is taller than the widget, the lists are switched to their editing
 * mode and moved into the first row; otherwise they form a second row.
 *
 * @see #update(Channel, ChannelController)
 * @see ListPanel
 */
public abstract class MultiItemWidget extends WidgetBase {
    protected final List<ListPanel> items;
    protected final FilterBank gauge;
    protected final Backdrop backdrop;
    protected final RfGroup pulse;

    public MultiItemWidget(ScreenManager c) {
        super(c);
        items = new ArrayList<>();
        gauge = new FilterBank(context, 2);
        backdrop = new Backdrop(context);
        pulse = new RfGroup(context);

        addChild(backdrop);
        addChild(gauge);
        addChild(pulse);
    }

    @Override
    public void update(Channel s, ChannelController<?> m) {
        pulse.relay.attach(s);
        // Updated on every call, whatever the parameters hold.
        gauge.setFilters(s.levels);

        ChannelParams p = s.params;
        if (p == null) {
            // With no parameters the existing lists are disabled rather than removed.
            for (ListPanel l : items) l.setEnabled(false);
        } else {
            ChannelParams final_p = p;
            ChannelParams.Item[] specs = p.getItems();
            // The lists are reused when their count matches the number of parameter items;
            // otherwise they are rebuilt below.
            if (items.size() == specs.length) {
                applyItems(p, specs);
            } else {
                // Rebuilding changes children, so it runs on the main thread. Old lists are
                // removed and one list per item is created in the same order, so applyItems can
                // match them by index.
                new blob.aqo.MainThreadTask(() -> {
                    removeChildren(items);
                    items.clear();
                    for (ChannelParams.Item spec : specs) {
                        ListPanel list = new ListPanel(context, spec.label);
                        items.add(list);
                        addChild(list);
                    }
                    applyItems(final_p, specs);
                    // Layout is repeated only once bounds exist, so the new lists get placed.
                    if (boundsWidth > 0) onBoundsChanged();
                }).runOrPost();
            }
        }

        backdrop.setSource(s.source);
    }

    private void applyItems(ChannelParams p, ChannelParams.Item[] specs) {
        for (int i = 0; i < specs.length; i++) {
            items.get(i).setStates(p.getStateFor(specs[i].id));
        }
    }

    /**
     * Called on every layout pass to get the subclass items for the first row.
     */
    protected abstract Widget[] createItems();

    @Override
    public void onBoundsChanged() {
        float gap = blob.clrouting.Dimens.spacing;
        blob.layout6.SpacedLayout h =
                new blob.layout6.ListBuilder(0, gap * 5);
        h.sizeMode = 1;

        Widget[] wrapList = createItems();

        // First row: pulse group + subclass items
        blob.layout6.FlowLayout iw = new blob.layout6.FlowLayout(2);
        iw.shrinkToFit = 1;

        if (pulse.isVisible()) {
            pulse.setWidth(blob.clrouting.Dimens.unit * 250);
            iw.addChild(pulse);
        }

        for (Widget b : wrapList)
            if (b.isVisible()) iw.addChild(b);

        iw.wrap(boundsWidth);
        // First the row is wrapped without the lists; if it is already taller than the widget, the
        // lists are moved into it.
        boolean needsWrap = iw.getSize().y > boundsHeight;

        // Switch param lists into editing mode when they move into the first row
        for (ListPanel l : items) {
            // Only lists whose mode changes are disposed and rebuilt from their stored states.
            if (l.editing != needsWrap) {
                l.editing = needsWrap;
                l.dispose();
                l.setStates(l.states);
                l.rebuild();
            }
        }

        if (needsWrap) {
            for (ListPanel list : items) iw.addChild(list);
            iw.wrap(boundsWidth);
        }

        h.addChild(iw.getLayout());

        // Second row: horizontal list only if no wrap
        if (!needsWrap) {
            float totalWidth = 0;
            for (ListPanel l : items) totalWidth += l.getSize().x;
            // When the lists' total width reaches the widget width, a ListBuilder is used for the
            // second row; otherwise a ListLayout is used.
            blob.layout6.SpacedLayout rh = totalWidth >= boundsWidth
                    ? new blob.layout6.ListBuilder(2, gap)
                    : new blob.layout6.ListLayout(2, gap);
            rh.sizeMode = 0;
            for (ListPanel list : items)
                if (list.isVisible()) rh.addChild(list);
            h.addChild(rh.getLayout());
        }

        h.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
