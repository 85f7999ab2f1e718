/*
 * Abstract panel that puts an optional TabBar strip across the top and hands the remaining area to
 * subclasses through layoutChildren. When the bar has tabs it takes Dimens.titleHeight; without
 * tabs, the children get the full bounds. ChildPanel is a subclass holding one widget, which it
 * places one dp below the given top.
 */
package blob.panels;

import blob.effect.Effect;
import blob.stage.ScreenManager;
import blob.tabs.Tab;
import blob.tabs.TabBar;
import blob.clrouting.Dimens;
import blob.widget.Widget;

abstract
public class ResizablePanel extends Effect
{
    protected final TabBar content;
    /**
     * Holds the same TabBar as content.
     */
    protected final TabBar contentWidget;

    public
    ResizablePanel(ScreenManager scrnMngr, Tab[] sections)
    {
        this(scrnMngr, new TabBar(scrnMngr, sections));
    }

    public
    ResizablePanel(ScreenManager scrnMngr, TabBar contentComponent)
    {
        super(scrnMngr);
        this.content = contentComponent;
        this.contentWidget = contentComponent;
        super.addChild(content);
    }

    /**
     * Builds the panel with an empty section array.
     */
    public
    ResizablePanel(ScreenManager scrnMngr)
    {
        this(scrnMngr, (new Tab[0]));
    }



    /**
     * Holds a single child and lays it out in the area that onBoundsChanged leaves below the tab
     * strip.
     */
    public static
    class ChildPanel<T extends Widget> extends ResizablePanel
    {
        public final T child;

        public
        ChildPanel(ScreenManager scrnMngr, T childComponent, Tab[] sections)
        {
            super(scrnMngr, sections);
            this.child = childComponent;
            addChild(child);
        }

        @Override
        protected final
        void layoutChildren(float x, float y, float width, float height)
        {
            // The child moves down by one dp while its height stays the same as the area given.
            y += Dimens.dp;
            child.layout(x, y, width, height);
        }
    }



    @Override
    public
    void onBoundsChanged()
    {
        final float titleHeight;

        titleHeight = Dimens.titleHeight;
        if (content.hasTabs())
        {
            // The tab bar gets a strip exactly titleHeight tall at the top, and the children get
            // the rest of the height.
            content.layout(boundsX, boundsY, boundsWidth, titleHeight);
            layoutChildren(boundsX, boundsY + titleHeight, boundsWidth, boundsHeight - titleHeight);

        }
        else
        {
            layoutChildren(boundsX, boundsY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Called with the content area; subclasses place their own children inside it.
     */
    protected abstract
    void layoutChildren(float x, float y, float width, float height);
}
