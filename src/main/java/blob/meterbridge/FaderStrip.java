/*
 * Meter strip that draws two overlays on top of the parameter meter: a full-height tint while a
 * bound boolean source reads false, and a thin bar whose position along the strip follows a
 * normalized float level. Both sources are optional. Each setter registers a listener and applies
 * the current value at once, and dispose unregisters both and clears the overlay flags. The
 * overlay colors are plain fields filled in by the owner.
 */
package blob.meterbridge;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.mixer20.ChannelController;
import blob.clrouting.Dimens;
import blob.meter2.ParameterMeter;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * Channel / Fader meter strip.
 */
public final class FaderStrip extends ParameterMeter implements ChangeListener {
    /**
     * Packed colors as the renderer takes them. They are not set here but assigned by
     * Meterbridge.refreshColors from its title style.
     */
    float fadeColor, muteColor;
    private ValueModel<Boolean> muteSource;
    private boolean muted;
    /**
     * A separate listener object lets level changes and mute changes, both delivered through
     * dataChanged, be told apart.
     */
    private final FaderListener levelListener = new FaderListener();
    private ValueModel<Float> levelSource;
    private float fadeAmount;
    private boolean fading;
    
    public FaderStrip(ScreenManager screenManager, ChannelController<?> controller) {
        super(screenManager, controller);
    }
    
    public final void setMuteSource(ValueModel<Boolean> source) {
        muteSource = source;
        if(source == null) return;
        source.addListener(this);
        // The current value is applied right away, so the overlay is correct before the first
        // change event.
        onMuteChanged(source.getValue());
    }
    
    public final void setLevelSource(ValueModel<Float> source) {
        levelSource = source;
        if(source == null) return;
        source.addListener(levelListener);
        levelListener.onLevelChanged(source.getValue());
    }
    
    @Override
    public final void dispose() {
        super.dispose();
        // Clearing the flags stops both overlays from drawing once the sources are gone.
        muted = false;
        
        if(levelSource != null) {
            levelSource.removeListener(levelListener);
            levelSource = null;
            fading = false;
        }
        if(muteSource != null) {
            muteSource.removeListener(this);
            muteSource = null;
        }
    }
    
    @Override
    public final void draw(SpriteRenderer batch, float alpha) {
        // A disabled strip skips the meter itself but still draws the overlays.
        if(!enabled) {
            drawOverlays(batch);
            return;
        }
        super.draw(batch, alpha);
        drawOverlays(batch);
    }
    
    private void drawOverlays(SpriteRenderer batch) {
        
        if(muted) {
            batch.setColor(muteColor);
            batch.draw(whiteRegion, boundsX, boundsY, zeroAngle, boundsHeight);
        }
        if(fading) {
            batch.setColor(fadeColor);

            // The bar starts at boundsY + boundsHeight * fadeAmount. A normalized level of 0.25
            // gives fadeAmount 0.75, so on a 200-unit strip the bar sits 150 units from boundsY
            // and is two spacing units tall.
            batch.draw(whiteRegion,
                    boundsX, boundsY + boundsHeight * fadeAmount,
                    zeroAngle, Dimens.spacing * 2);
        }
    }
    
    private void onMuteChanged(Boolean mute) {
        // muted becomes true when the source reports false, and false when it reports true.
        muted = !mute;
    }
    
    @Override
    public final void dataChanged(Object value, Object source) { onMuteChanged((Boolean) value); }
    
    final class FaderListener implements ChangeListener {
        
        public final void onLevelChanged(Float level) {
            // The raw level is mapped through the source's style to a normalized value before use.
            // A normalized 0 hides the bar; any value above 0 shows it.
            level = levelSource.getStyle().normalize(level);
            fadeAmount = 1 - level;
            fading = level > 0.f;
        }
        
        @Override public final void dataChanged(Object value, Object source) { onLevelChanged((Float) value); }
    }
}
