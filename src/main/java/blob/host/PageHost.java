package blob.host;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * The part of the screen a page is shown in: its title and subtitle, the content widget, and
 * closing the page to go back.
 */
public final class PageHost {
    public final ScreenManager context;

    public PageHost(ScreenManager context) {
        this.context = context;
    }

    public void setTitle(String title) {
        context.setTitle(title);
    }

    /**
     * A null subtitle shows as empty.
     */
    public void setSubtitle(String subtitle) {
        context.showMessage(subtitle == null ? "" : subtitle);
    }

    public void setContent(Effect content) {
        context.activate(content);
    }

    public void close() {
        context.navigateBack();
    }
}
