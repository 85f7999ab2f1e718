package blob.tabs;

import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.host.PageHost;

/**
 * A page's content under a row of tabs: the tab bar takes one row at the top, and the subclass
 * places its widgets in the area below.
 */
public abstract class TabbedView extends Effect {
    protected final TabBar tabBar;

    public TabbedView(PageHost host, Tab[] tabs) {
        super(host.context);
        tabBar = new TabBar(host.context, tabs);
        addChild(tabBar);
    }

    /**
     * Places the content in the given area, below the tab bar.
     */
    public abstract void layoutContent(float x, float y, float width, float height);

    @Override
    public void onBoundsChanged() {
        float barHeight = Dimens.rowHeight;
        tabBar.layout(boundsX, boundsY, boundsWidth, barHeight);
        layoutContent(boundsX, boundsY + barHeight, boundsWidth, Math.max(0f, boundsHeight - barHeight));
    }
}
