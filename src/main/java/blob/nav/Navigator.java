package blob.nav;

import blob.handler.Handler;
import blob.widget.Widget;

/**
 * Moves on to the screen that a finished step leads to.
 */
public final class Navigator {
    private Navigator() {
    }

    /**
     * Shows the target on the screens of the widget that finished; with no target nothing
     * happens.
     */
    public static void open(Handler<?, ?, ?> target, Widget source) {
        if (target == null) return;
        source.context.showNow(target);
    }

    /**
     * Shows the screen of the given id on the screens of the widget that finished.
     */
    public static void open(int screenId, Widget source) {
        open(source.context.getScreen(screenId), source);
    }
}
