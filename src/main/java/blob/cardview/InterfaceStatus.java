package blob.cardview;

import blob.act.TextLabel;
import blob.binding.DerivedBinding;
import blob.card.XLiveCard;
import blob.stage.ScreenManager;

/**
 * Shows the channel layout of the USB interface of an XLive card.
 */
public final class InterfaceStatus extends TextLabel {
    static final String[] LAYOUTS = { "32in / 32out", "16in / 16out", "32in / 8out", "8in / 32out", "8in / 8out", "2in / 2out" };

    public InterfaceStatus(ScreenManager context, int align) {
        super(context, "", align);
    }

    public void bind(XLiveCard card) {
        bindText(new DerivedBinding<Integer, String>(card.usbChannels) {
            @Override
            public String toView(Integer layout) {
                return layout != null && layout >= 0 && layout < LAYOUTS.length ? "USB " + LAYOUTS[layout] : "USB";
            }
        });
    }
}
