package blob.mixer;

/**
 * Value control bound to a channel strip's gain, with a popup editor
 */
public final class Track extends blob.controls.ValueControl {
    public blob.binding.BaseChannelBinding sink;
    /**
     * Registered on the current sink; unbind detaches it from that sink, so replace sink only
     * after unbinding.
     */
    public final TrackListener listener;
    public blob.channel.Channel pending;
    public blob.mixer20.ChannelController<?> feed;
    /**
     * The knob settings the control was styled with.
     */
    public blob.knob.KnobSettings style;

    /**
     * Creates the instance
     * @param manager screen manager
     */
    public Track(blob.stage.ScreenManager manager) {
        super(manager);
        listener = new TrackListener();
        label.setSizeIndex(blob.fontcache.TextRenderer.smallSize);
        label.setAlign(0);
        icon.setVisible(false);
        framed = false;
    }

    public final void applyStyle(blob.knob.KnobSettings settings) {
        this.style = settings;
    }

    /**
     * Detaches the strip listener as well as the base binding, so a later strip change no longer
     * rebinds this control.
     */
    @Override
    public final void unbind() {
        super.unbind();
        if (sink != null) {
            sink.removeListener(listener);
        }
    }

    @Override
    public final void onBoundsChanged() {
        super.onBoundsChanged();
    }

    /**
     * Shows a popup editor
     */
    @Override
    public final void showEditor() {
        blob.channelpopup.MixerPanelFactory popup = new blob.channelpopup.MixerPanelFactory();
        // The channel is read through a supplier when the panel asks for it, so a later change to
        // pending is still seen.
        popup.bind(() -> pending, feed);
        blob.amf.FineEditorPanel editor = popup.create(manager);
        editor.offset.set(touchX, touchY);
        editor.show();
    }

    /**
     * Channel strip change listener
     */
    public final class TrackListener implements blob.model2.ChangeListener {
        /**
         * A null strip or a strip without gain hides the control instead of binding to nothing.
         */
        public final void onStripChanged(blob.mixer20.ChannelStrip strip) {
            // drops the previous binding without detaching this listener
            Track.super.unbind();
            if (strip == null) {
                setVisible(false);
                return;
            }
            blob.model2.ValueModel gain = strip.gain;
            if (gain == null) {
                setVisible(false);
                return;
            }
            Track.this.bind(gain);
            // bind detaches this listener from the sink through unbind, so it is added back
            sink.addListener(this);
        }

        /**
         * Shows the strip at once; the same as {@link #onStripChanged}.
         */
        public final void bind(blob.mixer20.ChannelStrip strip) {
            onStripChanged(strip);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is cast without a check, so this listener must only be registered on
            // models that carry a ChannelStrip or null.
            onStripChanged((blob.mixer20.ChannelStrip) value);
        }
    }
}
