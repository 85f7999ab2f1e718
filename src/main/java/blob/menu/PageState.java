package blob.menu;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.handler.Handler;
import blob.stage.ScreenManager;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The title strip of a page: its title and subtitle, and the menu of the screen shown below it as
 * a row of entries along its right edge, whose picked items go to the listener; an entry holding
 * entries offers them in a dialog.
 */
public final class PageState extends Effect {
    public final MenuListener listener;

    private final TextLabel titleLabel;
    private final TextLabel subtitleLabel;
    private final List<MenuItem> items = new ArrayList<>();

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
        float right = boundsX + boundsWidth;
        for (int i = items.size() - 1; i >= 0; i--) {
            right -= Dimens.cellWidth;
            items.get(i).layout(right, boundsY, Dimens.cellWidth, boundsHeight);
        }
        titleLabel.layout(boundsX, boundsY, right - boundsX, half);
        subtitleLabel.layout(boundsX, boundsY + half, right - boundsX, boundsHeight - half);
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
        removeChildren(items);
        for (MenuItem item : items) item.release();
        items.clear();
        if (menu != null) {
            for (Handles entry : menu.children) {
                MenuItem item = new MenuItem(context, entry, "popup menu-item");
                item.setListener((id, source) -> open(entry, source));
                item.setVisible(menuVisible);
                items.add(item);
                addChild(item);
            }
        }
        onBoundsChanged();
    }

    public Handles getMenu() {
        return menu;
    }

    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        for (MenuItem item : items) item.setVisible(visible);
    }

    /**
     * Passes a picked menu entry to the listener.
     */
    public void select(Handles item) {
        listener.menuItemSelected(item.id, this);
    }

    /**
     * Passes a picked entry to the listener, or offers the entries it holds in a dialog.
     */
    private void open(Handles entry, Widget source) {
        if (entry.children.isEmpty()) {
            listener.menuItemSelected(entry.id, source);
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, entry, (id, item) -> open(((MenuItem) item).entry, item));
        dialog.setTitle(entry.title);
        dialog.show();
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

    /**
     * Clears the title, subtitle and menu.
     */
    public void resetState() {
        setTitle("");
        setSubtitle("");
        setMenu(null);
        menuVisible = false;
        handler = null;
    }
}
