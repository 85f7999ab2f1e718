/*
 * Acts on an option selection in one of two ways fixed at construction: mode 1 opens the sends
 * screen for the chosen channel and send, and mode 2 writes the chosen index into the mix engine's
 * selection value. Any other mode ignores selections.
 */
package blob.meter;

import blob.base.OptionSelectListener;
import blob.effects.SendsScreen;
import blob.mix.MixService;
import blob.context.Context;
import blob.stage.ScreenManager;

/** Routes an option selection either to the sends screen
 * or to the mix service. */
public final class SelectionListener implements OptionSelectListener {
    /** Context */
    private final ScreenManager manager;
    /** Service */
    private final MixService model;
    /** Behavior mode: 1 opens the sends screen, 2 forwards the selection */
    private final int mode;

    public SelectionListener(final ScreenManager a, final int mode) {
        this.manager = a;
        this.model = new Context(a).mixService;
        this.mode = mode;
    }

    @Override
    public final void onSelected(int sourceChannelIndex, int selectedIndex) {
        // Indexes at or beyond the player's strip count are ignored in both modes.
        if (sourceChannelIndex >= model.player.strips.length) {
            return;
        }
        
        if (mode == 1) {
            final SendsScreen p1;
            final ScreenManager sm;
            sm = this.manager;
            p1 = (SendsScreen)
                    sm.getScreen(13);

            // If the screen manager has no screen under that number, nothing is shown.
            if (p1 == null)
                return;

            p1.channelIndex = sourceChannelIndex;
            p1.sendIndex = selectedIndex;

            sm.showNow(p1);
        }
        else
            if (this.mode == 2) {

                // Passes this listener as the change source along with the boxed index.
                this.model.engine.selection().setValue(Integer.valueOf(selectedIndex), this);
            }
    }
}
