package blob.buttons;

import blob.model2.ValueModel;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;
import blob.taps.TapSlot;

/**
 * The mute of a strip's tap. A tap without a mute of its own is muted by its on switch (or, with
 * none, its enable switch, as the SD sends have), shown the other way round where the settings
 * show on as mute. The button hides while the tap has none of them.
 */
public class ToggleMuteButton extends MuteButton {
    private final MixerSettings settings;

    public ToggleMuteButton(ScreenManager context, MixerSettings settings) {
        super(context, "Mute");
        this.settings = settings;
    }

    public void setTap(TapSlot slot) {
        ValueModel<Boolean> state = slot == null ? null : slot.mute != null ? slot.mute : slot.on != null ? slot.on : slot.enabled;
        if (state == null) {
            detach();
            setVisible(false);
            return;
        }
        inverted = slot.mute == null && settings.isOnAsMute();
        bind(state);
        setVisible(true);
    }

    /**
     * Stops following the tap.
     */
    public void unbind() {
        detach();
    }

    public void setPreferredHeight(float height) {
        setHeight(height);
    }
}
