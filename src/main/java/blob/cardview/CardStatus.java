package blob.cardview;

import blob.act.TextLabel;
import blob.binding.DerivedBinding;
import blob.card.XLiveCard;
import blob.stage.ScreenManager;

/**
 * Shows the mode of an XLive card: recording, playback or automatic.
 */
public final class CardStatus extends TextLabel {
    static final String[] MODES = { "Recording", "Playback", "Automatic" };

    public CardStatus(ScreenManager context) {
        super(context, "");
    }

    public void bind(XLiveCard card) {
        bindText(new DerivedBinding<Integer, String>(card.cardMode) {
            @Override
            public String toView(Integer mode) {
                return mode != null && mode >= 0 && mode < MODES.length ? MODES[mode] : "";
            }
        });
    }
}
