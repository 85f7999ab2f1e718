/*
 * Shows a page of channel strips for a list of tap slots, with a column of page buttons beside
 * them. setSources stores the controller, channel and tracks. onBoundsChanged works out how many
 * strips fit and, when that count changes, rebuilds the strips and page buttons before laying
 * everything out. positionValue holds the page index, and dataChanged turns it into firstVisible
 * and rebinds the strips. Strips and page buttons come from ActorPools whose factories are the get
 * methods of Mixer and StripGroup. onPartsChanged pairs neighbouring gain controls and merges
 * which parts each strip shows.
 */
package blob.mixer;

import blob.layout6.SpacedLayout;
import blob.layout6.ListLayout;
import blob.clrouting.Dimens;

import java.util.List;

public final class Mixer extends blob.effect.Effect implements blob.util.ObservableRegistry, blob.effects.PartsListener, blob.model2.ChangeListener {
    private final StripGroup strips;
    private final blob.host.HostConnection busRouter;
    /**
     * Meter options reset once from the mixer settings and handed to every strip made in get.
     */
    private final blob.metering.MeterView.MeterOptions routeMap;
    private final blob.copypaste.ProcessorFactory resolver;
    private final blob.settings7.MixerSettings deviceConfig;
    private final blob.widget.ActorPool<Strip> stripList;
    public boolean autoSize;
    private blob.mixer20.ChannelController<?> sourceBinding;
    private blob.channel.Channel sourceFormat;
    public blob.options.Option<blob.taps.TapSlot>[] sourceTracks;
    /**
     * Index into sourceTracks of the first strip on the current page, equal to visibleCount times
     * the page index, or 0 when that passes the end.
     */
    private int firstVisible;
    public int visibleCount;
    public final blob.model2.ValueModel<Integer> positionValue;

    public Mixer(blob.stage.ScreenManager manager) {
        super(manager);
        strips = new StripGroup(manager);
        stripList = new blob.widget.ActorPool<>(this);
        autoSize = true;
        // The page index starts at 0. The mixer listens to it itself, so a page button changing it
        // rebinds the strips.
        positionValue = blob.param.ParamFactory.create(Integer.valueOf(0));
        positionValue.addListener(this);
        blob.context.Context context = new blob.context.Context(manager);
        deviceConfig = context.model.preferences.mixerSettings;
        resolver = ((blob.license.LicenseContext) context.app.getContext()).processors;
        busRouter = new blob.host.HostConnection(context.mixService, context.mixService.engine, manager);
        routeMap = new blob.metering.MeterView.MeterOptions();
        routeMap.reset(deviceConfig);
        addChild(strips);
    }

    /**
     * The same as setSources.
     */
    @SuppressWarnings("unchecked")
    public final void setContent(blob.mixer20.ChannelController<?> value, blob.channel.Channel src, blob.options.Option[] tracks) {
        setSources(value, src, tracks);
    }

    /**
     * Binds the channel controller and track list
     * @param value controller
     * @param src source channel
     * @param tracks track slot array
     */
    public final void setSources(blob.mixer20.ChannelController<?> value, blob.channel.Channel src, blob.options.Option<blob.taps.TapSlot>[] tracks) {
        sourceBinding = value;
        sourceFormat = src;
        sourceTracks = tracks;
        List gen = blob.taps.TapLabels.collect(tracks, value);
        strips.labels = gen;
        strips.position = positionValue;
        strips.tracks = tracks;
        strips.format = src;
        // Resetting the count makes the next onBoundsChanged see a different nonzero count and
        // rebuild strips and page buttons for the new tracks.
        visibleCount = 0;
        visible = tracks.length > 0;
    }

    @Override
    public final void onBoundsChanged() {
        if (sourceTracks == null) return;
        // Example with autoSize, width 1000 and stripWidth 90: round(11.1) gives 11, and removing
        // 11 % 4 leaves 8. With 5 tracks, dy is min(200, 225) = 200, so cnt becomes 5. With 2
        // tracks, dy is capped at 225, so cnt is round(4.44) = 4. Without autoSize, all tracks
        // share one page, with at least 4 slots.
        int cnt = autoSize ? Math.max(4, Math.round(boundsWidth / Dimens.stripWidth)) : Math.max(4, sourceTracks.length);
        if (autoSize) {
            // round down to a multiple of four, or stretch when there are fewer tracks
            cnt -= cnt % 4;
            if (sourceTracks.length < cnt) {
                final int rowSize = sourceTracks.length;
                float dy = boundsWidth / rowSize;
                dy = Math.min(dy, Dimens.stripWidth * 2.5F);
                cnt = Math.round(boundsWidth / dy);
            }
        }
        // The strips and page buttons are rebuilt only when the count changes. A resize that keeps
        // the count only lays them out again.
        if (visibleCount != cnt) {
            visibleCount = cnt;
            relayoutStrips();
            // Old page buttons are detached before buttons for the new page count are taken from
            // the pool.
            for (blob.button.Button button : strips.buttons.items) {
                button.detach();
            }
            // Labels are split into pages of cnt. Page button i sets the position to i and shows
            // that page's title.
            List pages = blob.paging.Pager.paginate(strips.labels, cnt);
            strips.count = pages.size();
            List buttons = strips.buttons.freeFrom(strips.count);
            for (int i = 0; i < strips.count; i++) {
                blob.button.Button button = (blob.button.Button) buttons.get(i);
                button.bind(new blob.control.IntToggleProperty(strips.position, i));
                button.setText(((blob.paging.Pager.Page) pages.get(i)).getTitle());
                button.setVisible(true);
            }
            strips.invalidate();
        }
        float gap = Dimens.spacing;
        int h = cnt;
        // When strips would be wider than stripWidth, the width is split into at least 6 slots, so
        // few strips do not stretch. Example with width 1000, cnt 4, stripWidth 90 and spacing 8:
        // 250 > 90, so h is 6 and dy is (1000 - 48) / 6 ≈ 158.7.
        if (boundsWidth / cnt > Dimens.stripWidth) h = Math.max(6, cnt);
        float dy = (boundsWidth - h * gap) / h;
        SpacedLayout main = new ListLayout(0, Dimens.spacing);
        // Only the first min(cnt, pool size) strips are placed, each dy wide and at full height.
        for (int i = 0; i < Math.min(cnt, stripList.items.size()); i++) {
            blob.widget.Widget widget = stripList.items.get(i);
            widget.setSize(dy, boundsHeight);
            main.addChild(widget);
        }
        blob.layout6.DockLayout dock = new blob.layout6.DockLayout(Dimens.spacing);
        dock.center = main.getLayout();
        strips.setPreferredWidth(Dimens.buttonSize);
        // The page buttons are docked on the right only when there is more than one page.
        if (strips.count > 1) {
            strips.setVisible(true);
            dock.setRight(strips);
        } else {
            strips.setVisible(false);
        }
        dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void onPartsChanged(boolean long_) {
        // Walks the visible strips in order, and i records whether the previous one opened a pair.
        // Example: three neighbours that each have a visible gain control and an active signal
        // become double width, collapsed, then double width. Any other strip resets the pairing.
        // The merged flags are then applied to every pooled strip, so a part shown on one strip is
        // shown on all.
        boolean meter = false, value = false, gain = false;

        int i = 0;
        for (Strip strip : stripList.items) {
            if (!strip.isVisible()) continue;
            // Collapse and double width are cleared before they are worked out again.
            strip.gainControl.setCollapsed(false);
            strip.doubleWidth = false;
            // pairs neighbouring strips with an active gain control
            if (strip.gainControl.isVisible() && strip.hasActiveSignal()) {
                if (i == 0) {
                    strip.doubleWidth = true;
                    i = 1;
                } else {
                    strip.gainControl.setCollapsed(true);
                    i = 0;
                }
            } else i = 0;
            gain = gain || strip.gainControl.isVisible();
            meter = meter || strip.meter.isVisible();
            value = value || strip.valueSlot.isVisible();
        }
        for (Strip strip : stripList.items) {
            strip.setVisibleParts(meter, value, gain);
        }
    }

    private void relayoutStrips() {
        // Every pooled strip is released first, which removes its tap listener.
        for (Strip strip : stripList.items) strip.release();
        int i = 0;
        // A page past the end is reset to 0. Because the update gives this as its source,
        // dataChanged does not call relayoutStrips again.
        if (firstVisible >= sourceTracks.length) {
            positionValue.update(Integer.valueOf(0), this);
        }
        // Example: 10 tracks, 8 per page, page 1 gives firstVisible 8 and count 2.
        int count = Math.min(sourceTracks.length - firstVisible, visibleCount);
        List<Strip> list = stripList.freeFrom(count);
        for (int j = 0; j < count; j++) {
            Strip strip = list.get(j);
            strip.parentListener = this;
            if (firstVisible + i >= sourceTracks.length) {
                strip.setVisible(false);
            } else {
                strip.bindTap(sourceTracks[firstVisible + i], sourceFormat, sourceBinding);
                strip.setVisible(true);
            }
            i++;
        }
        // Part visibility and gain pairing are worked out again for the newly bound strips.
        onPartsChanged(true);
    }

    @Override
    public final void draw(blob.render.SpriteRenderer batch, float alpha) {
        super.draw(batch, alpha);
        // Overlays are drawn after every strip has been drawn, so a double-width gain control lies
        // on top of its neighbour.
        for (Strip strip : stripList.items) strip.drawOverlay(batch, alpha);
    }

    @Override
    public final Object get() {
        // Pool factory: each strip shares the controller, mixer settings, host connection and
        // meter options, and becomes a child of the mixer.
        Strip strip = resolver.createStrip(context, sourceBinding, deviceConfig, busRouter, routeMap);
        addChild(strip);
        return strip;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        Integer pos = (Integer) value;
        // Example: 8 strips per page on page 2 gives index 16. If there are only 12 tracks, it
        // falls back to 0.
        int index = visibleCount * pos.intValue();
        if (index >= sourceTracks.length) index = 0;
        firstVisible = index;
        // Updates the mixer made itself, such as the reset in relayoutStrips, skip the relayout.
        if (source != this) relayoutStrips();
    }

    /**
     * The page-button column, which also holds the labels, tracks, format and position model that
     * paging uses.
     */
    static final class StripGroup extends blob.rows.ButtonRow implements blob.util.ObservableRegistry {
        public int count;
        blob.options.Option<blob.taps.TapSlot>[] tracks;
        blob.channel.Channel format;
        List<blob.paging.Pager.Item> labels;
        final blob.widget.ActorPool<blob.button.Button> buttons = new blob.widget.ActorPool<>(this);
        blob.model2.ValueModel<Integer> position;

        public StripGroup(blob.stage.ScreenManager manager) {
            super(manager);
        }

        @Override
        public final Object get() {
            // Pool factory for page buttons. The text starts empty and onBoundsChanged sets each
            // page title.
            blob.button.Button button = new blob.button.Button(manager, "");
            button.label.setAlign(2);
            addButton(button);
            return button;
        }

        /**
         * Lays the page buttons out again.
         */
        final void invalidate() {
            requestLayout();
        }

        /**
         * The width the row asks for beside the strips.
         */
        final void setPreferredWidth(float width) {
            setWidth(width);
        }
    }
}
