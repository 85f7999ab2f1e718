package blob.cardview;

import blob.act.TextLabel;
import blob.binding.DerivedBinding;
import blob.card.XLiveCard;
import blob.stage.ScreenManager;

/**
 * Shows which SD slot of an XLive card is in use, and the state of the card in it.
 */
public final class StorageStatus extends TextLabel {
    static final String[] STATES = { "empty", "ready", "protected", "error" };

    public StorageStatus(ScreenManager context, int align) {
        super(context, "", align);
    }

    public void bind(XLiveCard card) {
        bindText(new DerivedBinding<Integer, String>(card.sdSlot) {
            @Override
            public String toView(Integer slot) {
                int index = slot == null ? 0 : slot;
                if (index < 0 || index >= card.sdStates.size()) return "";
                Integer state = card.sdStates.get(index).get();
                String text = state != null && state >= 0 && state < STATES.length ? STATES[state] : "";
                return "SD-" + (index + 1) + " " + text;
            }
        });
    }
}
