/*
 * Renders one mixer strip as a vertical stack of child widgets, one per kept control binding, over
 * a styled background drawn by a Chart and an optional meter track. setData resolves a PanResult
 * for a channel and attaches to it, and onDataLoaded binds every entry and installs a Binder or
 * TransitionBinder. That binder pushes StyleState values through computeState and applyState
 * whenever a watched color value changes. onBoundsChanged lays out the children either by priority
 * fitting or through StripLayout. The active flag gates touch handling and child drawing.
 */
package blob.mixer.rack;

import blob.toggle.Checkable;
import blob.clrouting.Attachable;
import blob.clrouting.LongClickListener;
import blob.clrouting.Dimens;
import blob.clrouting.Selectable;
import blob.host.HostConnection;
import blob.chart.Chart;
import blob.metering.MeterView;
import blob.control.BaseControl;
import blob.chstrip.ChStripController;
import blob.node.NodeProcessor;
import blob.mixer.rack.StripLayout;
import blob.math.FloatUtil;
import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.css.CssStyles;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.data.ValueListener;
import blob.model2.ValueModel;
import blob.executors.BackgroundExecutors;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.color.ColorState;
import blob.device.Device;
import blob.device.DeviceListener;
import blob.pan.PanResult;
import blob.settings.ControllerSettings;
import blob.settings7.MixerSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * "Slider" GUI Component,
 * Composed of vertical widget stack
 */
public final class Slider extends Effect implements Selectable, Attachable, LongClickListener, DeviceListener {
    /**
     * Set false when there is no channel or the resolved result is empty, and true only after
     * onDataLoaded finishes binding.
     */
    public boolean active=true;
    /**
     * Read by computeState, which swaps in the border color of baseStyle while this is true.
     */
    boolean highlighted;
    final Chart painter;
    /**
     * Captured while the painter still has the "fader enabled" class, so it keeps the highlight
     * border color after the class is switched to "fader".
     */
    final CssStyles.StyleDecl baseStyle;
    /**
     * Base that the binders derive from; computeState copies a declaration before changing it, so
     * this state is never mutated.
     */
    final StyleState defaultState;

    StyleState currentState;
    /**
     * Holds the last MeterView found among the entries, or stays null when no entry has one;
     * computeState sets knob and slot colors only when it is non-null.
     */
    MeterView trackPainter;

    /**
     * Kept in the same order as the bindings passed to rebuildEntries, so index i in the priority
     * layout pairs entries.get(i) with list.get(i).
     */
    final List<NodeProcessor<?>> entries = new ArrayList<>();

    private final ChStripController layout;
    private final MixerSettings context;
    private final HostConnection clickHandler;
    /**
     * When locked is set, invisible bindings are dropped; fading queues the transition binder on
     * the background executor; clipped is passed on to resolveState.
     */
    private final boolean locked, fading, clipped;
    private Channel data;
    /**
     * An id of -1 makes onDataLoaded install a plain Binder instead of a TransitionBinder.
     */
    private int index;

    private final ChannelController<?> model;
    /**
     * The result this slider is attached to; it is detached before being replaced so that only the
     * latest result calls back.
     */
    private PanResult request;
    /** transition fade handler */
    private Binder transition;

    public Slider(ScreenManager screens, ChStripController stackLayout, MixerSettings preset, ControllerSettings layout, ChannelController<?> chain, HostConnection clickHandler) {
        super(screens);
        model = chain;
        painter = new Chart(screens);
        // The class is set twice: first to capture baseStyle from "fader enabled", then to leave
        // the painter on the plain "fader" declaration.
        painter.setStyleClass("fader enabled");
        baseStyle = painter.style;
        painter.setStyleClass("fader");
        CssStyles.StyleDecl style = painter.style;
        this.clickHandler = clickHandler;
        position.y = -1f;
        position.x = Dimens.stripSize;
        this.context = preset;
        this.fading=preset.isFlashingSendsOnFader();
        this.clipped=!preset.isSoFMixMutedFor(layout);
        this.layout = stackLayout;
        locked = layout.fixed;

        // With priorityFit the entries are built later by onBoundsChanged, once the available
        // height is known.
        if (!this.layout.config.priorityFit)
            rebuildEntries(this.layout.bindings);

        CssStyles.StyleDecl tickStyle = scratch.styles.find("fader");
        // Combines the painter's style with the shared "fader" declaration for the tick colors,
        // and applies it at once so the strip has colors before any data arrives.
        defaultState = new StyleState(null, style, tickStyle);
        applyState(buildDefaultState());
    }

    private void rebuildEntries(List<BaseControl<?>> list) {
        // Removes the old entries' widgets before the entries are cleared, then each kept binding
        // adds its own widget again.
        removeChildren(children);
        entries.clear();
        for (BaseControl c : list) {
            if (shouldSkip(c)) continue;
            NodeProcessor entry = c.createProcessor(super.context, this.context, model, clickHandler);
            // Each meter found overwrites the last one, so only the final meter in the list
            // receives tick styles.
            if (entry.view instanceof MeterView meter)
                trackPainter = meter;
            addChild(entry.view);
            entries.add(entry);
        }
    }

    private boolean shouldSkip(BaseControl<?> b) {
        // Invisible controls stay in the stack unless the layout is fixed.
        return !b.isVisible() && locked;
    }

    @Override
    public Channel getData() {
        return data;
    }

    /**
     * Set Selection State
     * @param state new value
     */
    @Override
    public void setHighlighted(boolean state) {
        highlighted = state;
        // Re-running the binder makes computeState see the new flag; a TransitionBinder with
        // fading on returns without applying anything.
        if (transition !=null)
            transition.onValueChanged(null, null);
    }

    /**
     * update GUI with specified data
     */
    public void setData(Channel preset, ChannelController<?> chain, int id) {
        this.data = preset;
        this.index = id;
        if (request != null)
            request.detach(this);

        // A null channel resets the look to the defaults and disables input and child drawing
        // without resolving anything.
        if (preset == null) {
            applyState(buildDefaultState());
            active = false;
            return;
        }

        request = chain.resolveState(preset,id,clipped,true);
        request.attach(this);
        // Processes the freshly resolved result at once instead of waiting for a callback.
        onDataLoaded(request);
    }

    /**
     * update GUI with loaded resources
     */
    @Override
    public void onDataLoaded(PanResult status) {
        // Drops the previous binder and takes it off the executor before any new one is created,
        // so a stale source cannot recolor the strip.
        super.release();
        highlighted = false;
        if (transition !=null) {
            transition.unbind();
            BackgroundExecutors.executor.remove(transition);
        }

        if (status.isEmpty()) {
            applyState(buildDefaultState());
            active = false;
            return;
        }

        for (NodeProcessor e : entries) {
            // Every entry reports back through tryFinishLayout, so layout can run again once all
            // of them are ready.
            e.callback = this::tryFinishLayout;
            e.bindChannel(data,status,index,model);
        }

        if (index != -1) {
            TransitionBinder fader = new TransitionBinder(this);
            Device device;
            // With no device for the index, this returns before active is set or a new binder is
            // stored.
            if ((device = model.getChannelById(index)) == null) return;
            fader.bindWithData(data, device);
            transition = fader;
            if (fading)
                BackgroundExecutors.executor.add(fader);
        }
        else {
            transition = new Binder(this);
            transition.bind(data);
        }

        active = true;
    }

    private void tryFinishLayout() {
        // Waits until every entry reports ready; a single unready entry stops the relayout.
        for (NodeProcessor e : entries) {
            if (!e.isReady())
                return;
        }

        // Relayout only happens with autoFit and once a width has been assigned.
        if (layout.config.autoFit && boundsWidth>0)
            onBoundsChanged();
    }

    protected StyleState buildDefaultState() {
        return computeState(null,true, true, true, defaultState);
    }

    protected void applyState(StyleState state) {
        currentState = state;
        painter.applyStyle(state.style);
        if (trackPainter != null)
            trackPainter.applyTheme(state.tickStyle);
    }

    /**
     * Derives a state from old: with p null it keeps old's declarations. Otherwise hasFader copies
     * the background, border and tick colors, knob colors need a meter and hasTick or p.selected,
     * and slot color needs a meter and hasSlot. For example, the plain Binder with knob on and
     * slot off leaves the style untouched and sets only the knob colors.
     */
    protected StyleState computeState(ColorState p, boolean hasFader, boolean hasTick, boolean hasSlot, StyleState old) {
        CssStyles.StyleDecl style = old.style;
        CssStyles.StyleDecl tickStyle = old.tickStyle;
        if (p != null) {
            // Copied before any change so the caller's declarations, including defaultState, stay
            // unchanged.
            tickStyle = old.tickStyle.copy();
            CssStyles.StyleDecl decl = scratch.styles.find(p.styleName);
            if (hasFader) {
                style = style.copy();
                style.set("background-color", decl.get("background-color"));
                style.set("border-color", decl.get("border-color"));
                tickStyle.set("tick-bright-color", decl.get("tick-bright-color"));
                tickStyle.set("tick-dark-color", decl.get("tick-dark-color"));
            }

            boolean show = p.selected || hasTick || hasSlot;
            if (trackPainter != null && show) {
                if (hasTick || p.selected) {
                    tickStyle.set("knob-color", decl.get("knob-color"));
                    tickStyle.set("knob-line-color", decl.get("knob-line-color"));
                }
                if (hasSlot) {
                    tickStyle.set("slot-color", decl.get("slot-color"));
                }
            }
        }

        if (highlighted) {
            // The highlight border is applied last, so it overrides any border color taken from p.
            style = style.copy();
            style.set("border-color", baseStyle.get("border-color"));
        }

        return new StyleState(p, style, tickStyle);
    }

    @Override
    public void release() {
        super.release();

        // Detaching here keeps the released slider from receiving further loads.
        if (request !=null) {
            request.detach(this);
            request = null;
        }

        if (transition != null) {
            transition.unbind();
            BackgroundExecutors.executor.remove(transition);
            transition = null;
        }
    }

    @Override
    public void onBoundsChanged() {
        // The painter is laid out first so metrics.padding reflects the current bounds.
        painter.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        float pad = painter.metrics.padding;
        float h = boundsHeight - 2 * pad;
        float w = boundsWidth - 2*pad;

        if (layout.config.priorityFit) {
            // Works on a copy so the shared bindings list is never changed.
            List<BaseControl<?>> list = new ArrayList<>(layout.bindings);
            float minH = 0, maxH = 0;
            for (Iterator<BaseControl<?>> iterator = list.iterator(); iterator.hasNext();) {
                BaseControl<?> c = iterator.next();
                if (shouldSkip(c)) iterator.remove();
                minH += c.getHeight();
                maxH += c.getPreferredHeight();
            }

            // When even the minimum heights do not fit, controls are dropped in ascending weight
            // order until they do, always keeping the last one. For example, with h=100, heights
            // 40, 50, 30 and weights 3, 1, 2, minH is 120; dropping the weight-1 control gives 70,
            // which fits.
            if (h < minH) {
                List<BaseControl<?>> list2 = new ArrayList<>(list);
                Collections.sort(list2, (a, b) -> a.getWeight() - b.getWeight());
                for (int i = 0; i < list2.size() - 1; i++) {
                    BaseControl<?> b = list2.get(i);
                    list.remove(b);
                    minH -= b.getHeight();
                    maxH -= b.getPreferredHeight();
                    if (minH <= h)
                        break;
                }
            }

            // A changed count means the kept set changed, so the entries are rebuilt and the new
            // entries are bound again through onDataLoaded.
            if (entries.size() != list.size()) {
                rebuildEntries(list);
                if (request != null)
                    onDataLoaded(request);
            }

            float gap = Dimens.spacing * 2;

            float targetHeight = h - gap * (list.size() - 1);

            // interpolation factor between min and max sizes
            float norm = FloatUtil.clamp((targetHeight - minH) / (maxH - minH));

            float y = boundsY;

            Widget locked = null;
            float locY = 0;
            int lockedIndex = 0;

            // Stacks controls downward until the first non-resizable one, which is remembered
            // while y jumps to the bottom edge.
            for (int i=0;i<list.size();i++) {
                Widget w1 = entries.get(i).view;
                BaseControl c = list.get(i);
                if (!c.isResizable()) {
                    locked = w1;
                    locY =  y;
                    y = boundsY + h;
                    lockedIndex = i;
                    break;
                }

                float size = c.getHeight() + norm * (c.getPreferredHeight() - c.getHeight());
                // targetHeight shrinks by each placed size, so what remains is the height left for
                // the non-resizable control.
                targetHeight -= size;
                w1.layout(boundsX, y, boundsWidth, size);
                y += size + gap;
            }

            // process end widgets
            for (int i=list.size()-1; i>lockedIndex;i--) {
                Widget w1 = entries.get(i).view;
                BaseControl c = list.get(i);

                float size = c.getHeight() + norm * (c.getPreferredHeight() - c.getHeight());
                targetHeight -= size;
                w1.layout(boundsX, y - size, boundsWidth, size);
                y -= size + gap;
            }

            if (locked != null)
                locked.layout(boundsX, locY, boundsWidth, targetHeight);
        } else {
            // This path insets by the padding on both axes and uses the inner width w.
            StripLayout layout2 = new StripLayout(layout.config.autoFit);
            layout2.compute(entries,h);
            float x = boundsX + pad;
            float y = boundsY + pad;
            if (layout2.sizes.length != entries.size() || layout2.height != h)
                layout2.compute(entries, h);
            for (int i = 0; i < layout2.sizes.length; i++) {
                float size = layout2.sizes[i];
                entries.get(i).view.layout(x, y, w, size);
                y += size + layout2.spacing;
            }
        }
    }

    @Override
    public boolean dispatchTouch(int action, int x, int y, int pid) {
        // An inactive strip ignores touches so that they are not dispatched to unbound children.
        if (!active) return false;
        return super.dispatchTouch(action, x, y, pid);
    }

    @Override
    public void draw(SpriteRenderer canvas, float delta) {
        if (!enabled) return;

        // The background is drawn even when inactive, so an empty strip still shows its frame.
        painter.draw(canvas, delta);
        if (!active) return;
        for (int i=0,l=children.size();i<l;i++)
           children.get(i).draw(canvas,delta);
    }

    @Override
    public void onLongClick(int action) {
        model.pipeline.clear();
    }

    @Override
    public void onClick(int action) {
        // Forwards the click together with the current channel, which may be null.
        clickHandler.perform(action, data);
    }

    /**
     * dynamic Color-Tag Fader Linking
     */
    @SuppressWarnings("unchecked")
    static class Binder implements Checkable, ValueListener {
        /**
         * Listens to a device's source model and, on each change, looks up the ColorState for the
         * value and applies it to the owner.
         */
        final Slider owner;

        ValueModel<Integer> source;
        ColorState page;

        Binder(Slider owner) {
            this.owner=owner;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public void bind(Device data) {
            // With neither knob nor slot coloring enabled, the defaults are applied and no
            // listener is registered.
            if (!isActive()) {
                owner.applyState(owner.buildDefaultState());
                return;
            }

            source = data.getSourceModel();
            if (source == null) {
                owner.applyState(owner.buildDefaultState());
                return;
            }
            source.addListener(this);
            // Applies the current value at once instead of waiting for the first change.
            if (source != null)
                onValueChanged(source.getValue(),null);
        }

        protected boolean isActive() {
            MixerSettings c = owner.context;
            return c.isChColorFaderKnob() || c.isChColorFaderSlot();
        }

        public void unbind() {
            if (source==null) return;

            source.removeListener(this);
            source = null;
        }

        public void onValueChanged(Integer id, Object diff) {
            owner.applyState(resolveState());
        }

        StyleState resolveState() {
            if (source == null)
                return owner.buildDefaultState();
            page = (ColorState) source.getStyle().findState(source.getValue());
            return stateFor(page);
        }

        StyleState stateFor(ColorState p) {
            MixerSettings ctx = owner.context;
            // hasFader is false, so a plain Binder never changes the background or border.
            return owner.computeState(p, false, ctx.isChColorFaderKnob(), ctx.isChColorFaderSlot(), owner.defaultState);
        }

        @Override
        public void onActiveChanged(boolean active) { }

        @Override
        public void dataChanged(Object value, Object source) {
            onValueChanged((Integer) value, source);
        }
    }

    /**
     * binder that also tracks a secondary color source
     */
    final static class TransitionBinder extends Binder {
        /**
         * Layers two sources: the inner binder turns the channel's color into pendingState, and
         * this outer binder applies the device color on top of it.
         */
        final Binder binder;
        StyleState pendingState;
        boolean animating=false;

        TransitionBinder(Slider owner) {
            super(owner);
            binder = new Binder(owner) {
                @Override
                public final void onValueChanged(Integer newValue, Object diff) {
                    // Stores the new base state, then re-applies the outer state unless
                    // bindWithData is still binding both sources.
                    pendingState = binder.resolveState();
                    if (!animating)
                        TransitionBinder.this.onValueChanged(null, null);
                }

                @Override
                public final void dataChanged(Object value, Object source) {
                    onValueChanged((Integer) value, source);
                }
            };
            // Starts from the full default so that stateFor has a base before the inner source
            // reports.
            pendingState = owner.computeState(null, true, true, true,owner.defaultState);
        }

        @Override
        public final void bind(Device data) {
        }

        public final void bindWithData(Channel data, Device b) {
            // animating holds back the inner forwarding; super.bind then applies the combined
            // state.
            animating=true;
            binder.bind(data);
            super.bind(b);
            animating=false;
        }

        @Override
        public final void unbind() {
            binder.unbind();
            super.unbind();
        }

        @Override
        protected final boolean isActive() {
            // Always true, so binding proceeds regardless of the color-fader settings.
            return true;
        }

        @Override
        public final void onValueChanged(Integer newValue, Object diff) {
            // With fading on, value changes are not applied here; onActiveChanged decides which
            // state is shown.
            if(owner.fading) return;
            super.onValueChanged(newValue,diff);
        }

        @Override
        final StyleState resolveState() {
            if(source == null)
                return stateFor(null);

            page = (ColorState) source.getStyle().findState(source.getValue());
            return stateFor(page);
        }

        @Override
        final StyleState stateFor(ColorState p) {
            MixerSettings ctx = owner.context;
            return owner.computeState(p,
                    ctx.isSofBg(),
                    ctx.isSofFaderKnob(),
                    ctx.isSofFaderSlot(),
                    pendingState
            );
        }

        @Override
        public final void onActiveChanged(boolean active) {
            // true shows the device-colored state and false shows the inner channel-based state.
            if (active) {
                owner.applyState(resolveState());
                return;
            }

            owner.applyState(binder.resolveState());
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            onValueChanged((Integer) value, source);
        }
    }

    /**
     * immutable state container
     */
    protected static final class StyleState {
        /**
         * Holds the page it was computed from alongside the two declarations applyState hands to
         * the painter and the meter.
         */
        final CssStyles.StyleDecl style;
        final CssStyles.StyleDecl tickStyle;
        final ColorState page;

        private StyleState(ColorState curLine, CssStyles.StyleDecl style, CssStyles.StyleDecl tickStyle) {
            this.page = curLine;
            this.style = style;
            this.tickStyle = tickStyle;
        }
    }
}
