package blob.menu;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.handler.Handler;
import blob.stage.ScreenManager;

/**
 * The title strip of a page: its title and subtitle, and the menu of the screen shown below it,
 * whose picked items go to the listener.
 */
public final class PageState extends Effect {
    public final MenuListener listener;

    private final TextLabel titleLabel;
    private final TextLabel subtitleLabel;

    private String title = "";
    private String subtitle = "";
    private Handles menu;
    private boolean menuVisible;
    private Handler<?, ?, ?> handler;

    public PageState(ScreenManager context, MenuListener listener) {
        super(context);
        this.listener = listener;
        titleLabel = new TextLabel(context, title);
        subtitleLabel = new TextLabel(context, subtitle);
        addChild(titleLabel);
        addChild(subtitleLabel);
    }

    @Override
    public void onBoundsChanged() {
        float half = boundsHeight / 2f;
        titleLabel.layout(boundsX, boundsY, boundsWidth, half);
        subtitleLabel.layout(boundsX, boundsY + half, boundsWidth, boundsHeight - half);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        titleLabel.setText(this.title);
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
        subtitleLabel.setText(this.subtitle);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setMenu(Handles menu) {
        this.menu = menu;
    }

    public Handles getMenu() {
        return menu;
    }

    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
    }

    public boolean isMenuVisible() {
        return menuVisible && menu != null;
    }

    /**
     * Passes a picked menu entry to the listener.
     */
    public void select(Handles item) {
        listener.menuItemSelected(item.id, this);
    }

    /**
     * Shows the given screen's menu again: the screen fills a fresh menu.
     */
    public void restore(Handler<?, ?, ?> handler) {
        this.handler = handler;
        Handles root = new Handles();
        handler.onUpdate(root);
        setMenu(root);
    }

    public Handler<?, ?, ?> getHandler() {
        return handler;
    }

    /**
     * Clears the title, subtitle and menu.
     */
    public void resetState() {
        setTitle("");
        setSubtitle("");
        menu = null;
        menuVisible = false;
        handler = null;
    }
}
