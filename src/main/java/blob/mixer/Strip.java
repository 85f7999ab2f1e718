/*
 * Builds one channel strip: a title panel, a gain control, a MeterView held in fader, a
 * ToggleMuteButton held in meter, and a tap editor in valueSlot, all over a fader chart. bindTap
 * or bindTrack resolves the channel to show and calls refresh, which binds each sub-view.
 * onBoundsChanged docks them in a layout shaped by the show flags that the parent sets through
 * setVisibleParts. draw leaves out the gain control and value slot, which drawOverlay draws
 * afterwards. A listener on the tap model reports changes in the mute button's visibility through
 * parentListener.
 */
package blob.mixer;

import blob.buttons.SourcePanel;
import blob.buttons.ToggleMuteButton;
import blob.gain.GainControl;
import blob.layout6.ListBuilder;
import blob.tap.TapOption;
import blob.clrouting.Dimens;

public class Strip extends blob.effect.Effect implements blob.effects.PartsListener {
    public blob.metering.MeterView fader;
    public ToggleMuteButton meter;
    public GainControl gainControl;
    private final SourcePanel levelBar;
    private final blob.chart.Chart fadeCurve;
    /**
     * Holds either a Chooser or a "Post" button, chosen in refresh by the number of tap options.
     */
    protected final ViewSlot valueSlot;
    protected blob.taps.TapSlot trackInfo;
    protected blob.channel.Channel inputSource, activeSource;
    protected blob.mixer20.ChannelController<?> inputBinding;
    /**
     * Set by the parent's pairing pass. The gain control is then widened to twice its laid-out
     * width.
     */
    protected boolean doubleWidth;
    private final RefreshListener sourceListener;
    /**
     * All start true. setVisibleParts changes them, and they take effect at the next
     * onBoundsChanged.
     */
    private boolean showMeter, showChannel, showGain;
    /**
     * Set by Mixer.relayoutStrips and null before that, so every use checks for null.
     */
    blob.effects.PartsListener parentListener;

    /**
     * The shade behind the strip's panel and its alpha; -1 keeps the panel's own.
     */
    protected final PanelStyle style = new PanelStyle();

    /**
     * Creates the instance
     * @param manager screen manager
     */
    public Strip(blob.stage.ScreenManager manager, blob.mixer20.ChannelController<?> source, blob.settings7.MixerSettings props, blob.host.HostConnection toggle, blob.metering.MeterView.MeterOptions mode) {
        super(manager);
        levelBar = new SourcePanel(manager);
        fadeCurve = new blob.chart.Chart(manager);
        valueSlot = new ViewSlot(manager);
        doubleWidth = false;
        sourceListener = new RefreshListener();
        showGain = showChannel = showMeter = true;
        fader = new blob.metering.MeterView(manager, props, source, toggle, mode);
        meter = new ToggleMuteButton(manager, props);
        gainControl = new GainControl(manager);
        gainControl.setRange(props.getGain().range);
        gainControl.listener = this;
        fadeCurve.setStyleClass("fader");
        addChild(fadeCurve);
        addActor(levelBar);
        addChild(fader);
        addActor(meter);
        addActor(gainControl);
        addChild(valueSlot);
        style.background = Dimens.panelBackground;
        style.alpha = -1.0F;
    }

    @Override
    public final void setVisible(boolean visible) {
        // A strip cannot be shown until bindTap or bindTrack has set inputSource, but it can
        // always be hidden.
        if (visible && inputSource == null) return;
        super.setVisible(visible);
    }

    /**
     * Binds the tap slot
     * @param value tap slot
     */
    public final void bindTap(blob.options.Option<blob.taps.TapSlot> value, blob.channel.Channel src, blob.mixer20.ChannelController<?> fx) {
        inputBinding = fx;
        inputSource = src;
        // The controller may have no strip for the slot. refresh then hides the title panel and
        // meter view.
        activeSource = fx.getStripForSlot(value.getValue());
        trackInfo = value.getValue();
        // The listener is removed again in release.
        if (trackInfo.tap != null) trackInfo.tap.addListener(sourceListener);
        refresh();
    }

    /**
     * Binds track strip
     */
    public final void bindTrack(blob.taps.TrackSlot track, int id, blob.channel.Channel src, blob.mixer20.ChannelController<?> fx) {
        inputBinding = fx;
        inputSource = src;
        // A channel index of -1 means the main strip. If that is a channel, id offsets from its
        // slot, so slot index 4 and id 2 give strips[6].
        if (track.channelIndex == -1) {
            blob.device.Device master = fx.getMainStrip();
            if (master.isChannel()) {
                blob.channel.Channel channel = (blob.channel.Channel) master;
                if (id > 0) channel = fx.strips[channel.slot.index + id];
                activeSource = channel;
            }
        } else {
            activeSource = fx.strips[track.channelIndex];
        }
        trackInfo = track;
        refresh();
    }

    /**
     * Tells if the source is transmitting
     * @return true if the channel has valid signal
     */
    public final boolean hasActiveSignal() {
        if (activeSource == null) return false;
        blob.state.ChannelState state = activeSource.state;
        if (state == null) return false;
        blob.model2.ValueModel signal = state.signal;
        // False without a source or state, or when the slot is disabled. Otherwise the channel's
        // signal flag decides.
        return !activeSource.slot.disabled && (Boolean) signal.getValue();
    }

    /**
     * Refreshes view contents
     */
    public void refresh() {
        if (activeSource != null) {
            blob.channel.ChannelInfo info = activeSource.info;
            levelBar.setTitle(info.title);
            levelBar.setColorIndex(info.colorIndex);
            fader.bindSource(activeSource, trackInfo.meterMode, inputBinding);
        } else {
            levelBar.setVisible(false);
            fader.setVisible(false);
        }
        meter.setTap(trackInfo);
        ViewSlot slot = valueSlot;
        blob.model2.ValueModel binding = trackInfo.tap;
        if (binding == null) {
            slot.setVisible(false);
        } else {
            blob.style.ColorValue valor = binding.getStyle();
            TapOption[] opt = (TapOption[]) valor.getOptions();
            // More than two tap options get a Chooser. A Chooser already in the slot is rebound
            // rather than replaced.
            if (opt.length > 2) {
                if (slot.content instanceof blob.editors.Chooser) {
                    ((blob.editors.Chooser) slot.content).bind(binding);
                } else {
                    blob.editors.Chooser sel = new blob.editors.Chooser(slot.context, "Signal Tap");
                    sel.label.setAlign(3);
                    sel.bind(binding);
                    slot.replaceView(sel);
                }
            } else {
                // With two or fewer options, a button toggles between the index of the non-post
                // option and that of the post option, both worked out through normalize and then
                // toIndex. A missing kind leaves its index at 0.
                int off = 0, on = 0;
                for (TapOption v : opt) if (v.isPost()) on = (int) valor.toIndex(valor.normalize((float) v.value)); else off = (int) valor.toIndex(valor.normalize((float) v.value));
                blob.control.IntToggleProperty bind2 = new blob.control.IntToggleProperty(binding, off, on);
                if (slot.content instanceof blob.button.Button) {
                    ((blob.button.Button) slot.content).bind(bind2);
                } else {
                    blob.button.Button post = new blob.button.Button(slot.context, "Post");
                    post.bind(bind2);
                    slot.replaceView(post);
                }
            }
        }
        gainControl.bind(trackInfo.gainModel, trackInfo, inputSource);
    }

    @Override
    public final void release() {
        super.release();
        if (trackInfo == null || trackInfo.tap == null) return;
        trackInfo.tap.removeListener(sourceListener);
    }

    /**
     * The same as setVisibleParts.
     */
    public final void configure(boolean meter, boolean value, boolean gain) {
        setVisibleParts(meter, value, gain);
    }

    /**
     * The same as bindTrack.
     */
    public final void bind(blob.taps.TrackSlot track, int id, blob.channel.Channel src, blob.mixer20.ChannelController<?> fx) {
        bindTrack(track, id, src, fx);
    }

    public final void setVisibleParts(boolean meter, boolean value, boolean gain) {
        showMeter = meter;
        showChannel = value;
        showGain = gain;
    }

    @Override
    public void onBoundsChanged() {
        fadeCurve.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        gainControl.setPreferredHeight(Dimens.controlHeight);
        valueSlot.setPreferredHeight(Dimens.rowHeight);
        meter.setPreferredHeight(Dimens.rowHeight);
        blob.layout6.DockLayout side = new blob.layout6.DockLayout(Dimens.spacing);
        blob.layout6.SpacedLayout left = new ListBuilder(0, Dimens.spacing);
        left.sizeMode = 1;
        // The title height follows the strip height in density units: above 440 gives 35, above
        // 300 gives 20, and otherwise 13. Example: density 2 and height 700 fail 880 but pass 600,
        // so the height is 40.
        if (boundsHeight > Dimens.density * 440.0F) levelBar.setPreferredHeight(Dimens.density * 35.0F); else if (boundsHeight > Dimens.density * 300.0F) levelBar.setPreferredHeight(Dimens.density * 20.0F); else levelBar.setPreferredHeight(Dimens.density * 13.0F);
        left.add(levelBar);
        if (showGain) left.add(gainControl);
        side.setTop(left.getLayout());
        side.center = fader;
        blob.layout6.SpacedLayout panel = new ListBuilder(0, Dimens.spacing);
        panel.sizeMode = 1;
        // The value slot and mute button share a row only when both are shown, the slot holds the
        // Post button and the strip is wider than buttonSize. A Chooser always gets its own row.
        if (showChannel && showMeter && valueSlot.content instanceof blob.button.Button && boundsWidth > Dimens.buttonSize) {
            // value and meter share one row when there is room
            blob.layout6.ListLayout row = new blob.layout6.ListLayout(0, Dimens.spacing);
            row.addChild(valueSlot);
            row.add(meter);
            panel.addChild(row.getLayout());
        } else {
            if (showChannel) panel.addChild(valueSlot);
            if (showMeter) panel.add(meter);
        }
        side.setBottom(panel.getLayout());
        side.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        // Widening runs after layout, so the control covers the space of the collapsed neighbour
        // to its right.
        if (showGain && doubleWidth) gainControl.setBounds(gainControl.x, gainControl.y, gainControl.width * 2.0F, gainControl.height);
    }

    @Override
    public final void draw(blob.render.SpriteRenderer batch, float alpha) {
        // The gain control and value slot are left to drawOverlay, which the parent calls after
        // all strips are drawn.
        if (!visible) return;
        fadeCurve.draw(batch, alpha);
        levelBar.draw(batch, alpha);
        fader.draw(batch, alpha);
        meter.draw(batch, alpha);
    }

    /**
     * Draws overlays
     */
    public final void drawOverlay(blob.render.SpriteRenderer batch, float alpha) {
        if (!visible) return;
        gainControl.draw(batch, alpha);
        valueSlot.draw(batch, alpha);
    }

    @Override
    public final boolean touchDown(float x, float y, int tag) {
        return true;
    }

    @Override
    public final void onPartsChanged(boolean long_) {
        if (parentListener != null) parentListener.onPartsChanged(long_);
    }

    final class RefreshListener implements blob.model2.ChangeListener {
        @Override
        public final void dataChanged(Object value, Object source) {
            // On any tap change the mute button is rebuilt from the tap. The parent is told only
            // when the button's visibility flipped, and is given the new visibility.
            boolean oldVisible = meter.isVisible();
            outerStrip().meter.unbind();
            outerStrip().meter.setTap(outerStrip().trackInfo);
            if (outerStrip().meter.isVisible() != oldVisible && outerStrip().parentListener != null) outerStrip().parentListener.onPartsChanged(outerStrip().meter.isVisible());
        }

        private Strip outerStrip() {
            return Strip.this;
        }
    }

    /**
     * Adds a child widget; the same as addChild.
     */
    private void addActor(blob.widget.Widget part) {
        addChild(part);
    }

    /**
     * The packed colour drawn behind a panel and its alpha.
     */
    public static final class PanelStyle {
        public float background;
        public float alpha;
    }
}
