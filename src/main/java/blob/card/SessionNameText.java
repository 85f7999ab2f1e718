package blob.card;

import blob.binding.DerivedBinding;

/**
 * The text of the card's current session: its number and its name.
 */
public final class SessionNameText extends DerivedBinding<Integer, String> {
    private final XLiveCard card;

    public SessionNameText(XLiveCard card) {
        super(card.currentSession);
        this.card = card;
    }

    @Override
    public String toView(Integer value) {
        String name = card.getSessionName();
        if (name == null) return "";
        return "Session " + value + ": " + name;
    }
}
