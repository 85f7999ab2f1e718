/*
 * Builds a modal card on top of a dimming overlay and keeps it laid out, drawn and reacting to
 * input. show collects items from buildMenu, turns each into a menu button, appends a close button
 * and opens the card on the stage. onBoundsChanged then sizes the card from fitWidth and
 * computeHeight, places the title and the top bar buttons, and hands the remaining area to the
 * subclass through layoutContent. The pinned flag is shared by drawing, input and closing: while
 * pinned, the overlay is a child and the popup swallows every touch, move and scroll. Listeners
 * registered in the constructor are removed only in release.
 */
package blob.ui3;

import blob.color.ColorPacking;
import blob.context.Context;
import blob.effect.Effect;
import blob.fontcache.TextRenderer;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.handler.Handler;
import blob.act.TextLabel;
import blob.menu.Handles;
import blob.menu.MenuItem;
import blob.menu.MenuListener;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.chart.Chart;
import blob.param.ParamFactory;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.mesh.NinePatchBuilder;
import blob.connection3.ConnectionState;
import blob.connection3.Event;
import blob.connection3.StateListener;
import blob.css.CssStyles;
import blob.clrouting.Dimens;
import blob.clrouting.Extent;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;

/**
 * Base for modal popups: a dimming overlay, a card with a title bar of item buttons, and content
 * laid out by subclasses through layoutContent.
 */
public abstract class PopupBase extends Effect implements MenuListener, StateListener
{
    /**
     * Small-size title label; onBoundsChanged gives it the part of the top bar left of the item
     * buttons.
     */
    protected final TextLabel title = new TextLabel(context, "", 1, 0);
    private final Chart popupWindow;
    private final Chart overlayWindow;
    /**
     * Read once from the card style; the separator under the title bar is drawn with the larger of
     * this and the line width as its thickness.
     */
    private final float borderWidth;
    /**
     * Set on a press while pinned: true when the press landed outside the card, so touchUp closes
     * only on a tap that both starts and ends outside.
     */
    private boolean pressedOutside = false;
    /**
     * Card rectangle in absolute coordinates, recomputed by each layout; hit tests and dragging
     * read it.
     */
    protected final RectangleF menuBounds = new RectangleF();
    /**
     * True while the current press began on the title bar, which is what enables dragging the
     * card.
     */
    private boolean touchedInside;
    /**
     * Last drag position in local coordinates; each drag event moves the card by the difference
     * from it.
     */
    private final PointF dragStart = new PointF(0, 0);
    /**
     * Drag displacement of the card from its centered position; it survives relayouts and is also
     * reduced when the card overflows the screen edge.
     */
    public final PointF offset = new PointF(0, 0);
    /**
     * Widgets added by the last show, with the close item in the last slot; null until show runs,
     * and onBoundsChanged needs it to be set.
     */
    private Widget[] items;
    /**
     * The close item; setEnabled reaches it through this field.
     */
    private PopupItem submenu;
    /**
     * While true, the overlay is a child, the popup swallows all input, and a tap outside the card
     * closes it; while false, touches outside the card pass through.
     */
    public boolean pinned = true;
    public boolean persistent = false;
    /**
     * Holds the inverse of pinned, so it starts false while pinned starts true.
     */
    private final ValueModel<Boolean> pinnedProperty = ParamFactory.create(Boolean.FALSE);
    /**
     * Whether the pointer was last seen over the card; scrolled uses it while the popup is
     * unpinned.
     */
    private boolean overlayHit;

    /** The view this popup is anchored to */
    public Widget anchor;
    /**
     * Registered on the screen manager's listeners in the constructor: any change there closes a
     * pinned, non-persistent popup.
     */
    private final ChangeListener<Handler<?, ?, ?>> stateListener = (value, source) ->
    {
        autoClose();
    };
    /** Left edge of the menu content. */
    protected float menuX;
    /** Width of the menu content. */
    protected float menuWidth;
    /** Y-coordinate of the line between the title bar and the menu content. */
    private float menuY;

    /**
     * Top bar button drawn as a cross; show uses it as the last item.
     */
    static final class PopupItem extends MenuItem
    {
        /**
         * Empty until the first bounds change, so draw shows only the background before layout.
         */
        private PolygonRegion icon = new PolygonRegion(whitePixel(), new float[0], new short[0]);

        public PopupItem(ScreenManager screenManager)
        {
            super(screenManager, new Handles(), "popup menu-item");
        }

        @Override
        public final void onClick(int type)
        {
            // Forwards the entry id with no view; show installs a listener that either closes the
            // popup or pins it again.
            listener.menuItemSelected(entry.id, null);
        }

        @Override
        public final void onBoundsChanged()
        {
            background.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
            // The cross spans from 30% to 70% of the shorter side; for example, a 40 by 50 item
            // gives l 12 and d 28, centered in the 40 by 40 corner.
            final float smallestSide = Math.min(boundsWidth, boundsHeight);
            float d = smallestSide * 0.7f;
            float l = smallestSide * 0.3f;
            NinePatchBuilder b = new NinePatchBuilder(2);

            // A cross made of two diagonal lines
            final float adge = Dimens.lineWidth;
            b.line(l, l, d, d, adge);
            b.line(d, l, l, d, adge);
            icon = b.build(whiteRegion);
        }

        @Override
        public final void draw(SpriteRenderer renderer, float parentAlpha)
        {
            if (!visible) return;
            background.draw(renderer, parentAlpha);
            renderer.setColor(ColorPacking.toPackedFloat(background.style.getColor("color")));
            // Icon points are relative to the item, so the icon is drawn at the item's corner in
            // the color from the background style.
            renderer.draw(icon, boundsX, boundsY);
        }
    }

    public PopupBase(ScreenManager screenManager)
    {
        super(screenManager);
        title.setSizeIndex(TextRenderer.smallSize);
        final String s = "popup", o = "popup overlay";
        popupWindow = new Chart(screenManager, s);
        this.borderWidth = popupWindow.style.getFloat("border-width");
        overlayWindow = new Chart(screenManager, o);
        overlayWindow.style.set("margin", "0");
        // Margin is set to zero and the style is applied again, so the overlay gets no margin
        // inside the bounds it is given.
        overlayWindow.applyStyle(overlayWindow.style);
        // Child order sets the drawing order: overlay under the card, title on top.
        addChild(overlayWindow);
        addChild(popupWindow);
        addChild(title);

        // Both registrations are undone only in release.
        screenManager.listeners.addListener(stateListener);
        new Context(screenManager).mixService.stateMachine.addListener(this);
    }

    @Override
    public final void release()
    {
        super.release();
        context.listeners.removeListener(stateListener);
        new Context(context).mixService.stateMachine.removeListener(this);
    }

    protected void autoClose()
    {
        // Unpinned popups also stay open.
        if (persistent || !pinned) return;
        hide();
    }

    @Override
    public final void onStateChanged(Event event, Object argument)
    {
        // Unlike autoClose, this ignores persistent and pinned: the IDLE state always hides the
        // popup.
        if (event.is(ConnectionState.IDLE))
        {
            hide();
        }
    }

    /**
     * Adds the pin item to the given menu while the popup is pinned.
     *
     * @param menu
     *            Menu builder to add the pin item to.
     */
    protected final void addPinItem(Handles menu)
    {
        // Id 41 is the same id that menuItemSelected toggles on.
        if (!pinned) return;
        menu.addItem(41, "Pin", "pin", 0);
    }

    @Override
    public void menuItemSelected(int type, Widget view)
    {
        switch (type)
        {
            case 41:
                setPinned(!pinned);
                break;
        }
    }

    /**
     * A popup that can't be cancelled stays open when other events arrive, until it is hidden.
     */
    public final void setCancelable(boolean cancelable)
    {
        // Only autoClose checks this; the IDLE state and hide still close the popup.
        persistent = !cancelable;
    }

    public void setPinned(boolean pin)
    {
        // A repeated value returns early, so the overlay is never added twice.
        if (pinned == pin) return;
        pinnedProperty.update(!pin, this);
        pinned = pin;
        if (pin)
        {
            // Reinserted at index 0 so it is drawn under the card and the title; the stage then
            // refreshes this card.
            children.add(0, overlayWindow);

            context.game.stage.refreshCard(this);
        }
        else
        {
            // Removing the overlay leaves only the card, and from then on touches outside it pass
            // through.
            removeChild(overlayWindow);
        }
    }

    protected Extent closeListener;

    /**
     * Returns this so calls can be chained.
     */
    public final PopupBase setCloseListener(Extent closeListener)
    {
        this.closeListener = closeListener;
        return this;
    }

    /**
     * Only notifies, with false; callers that use it close the card on the stage themselves.
     */
    public void hide2()
    {
        notifyClosed(false);
    }

    public void show()
    {
        // Removing the widgets of an earlier show keeps repeated calls from stacking items.
        if (this.items != null) for (Widget old : this.items) removeChild(old);
        final Handles items = new Handles();
        buildMenu(items);

        final int i = items.children.size();
        // One slot more than the built items, for the close item.
        Widget[] widgets = new Widget[i + 1];
        for (int count = 0; count < i; count++)
        {
            final Handles or = items.children.get(count);
            // Each built entry becomes a button that reports to menuItemSelected.
            final MenuItem e = new MenuItem(context, or, "popup menu-item");
            e.setListener(this);
            addChild(e);
            widgets[count] = e;
        }

        // The last item closes the popup, or pins it again while unpinned
        submenu = new PopupItem(context);
        // While unpinned, the close item pins the popup again instead of closing it.
        submenu.setListener((type, view) ->
        {
            if (!pinned)
            {
                setPinned(true);
                return;
            }
            hide2();
            context.game.stage.closeCard(PopupBase.this, true);
        });
        // Starts in the current enabled state; setEnabled keeps it in step afterwards.
        submenu.setActive(enabled);
        addChild(submenu);
        widgets[i] = submenu;

        this.items = widgets;
        // Opening the card is the last step, once all items exist.
        context.game.stage.openCard(this);
    }

    /**
     * Shows the popup with the items of its menu; the same as {@link #show()}.
     */
    public void showMenu()
    {
        show();
    }

    /**
     * Closes the popup and notifies the close listener.
     */
    public final void hide()
    {
        // Closes the card before notifying, and passes true to the close listener.
        context.game.stage.closeCard(this, true);
        notifyClosed(true);
    }

    public void notifyClosed(boolean clickedOnPositiveButton)
    {
        // With no listener set, nothing is notified.
        if (closeListener != null) closeListener.onClosed(clickedOnPositiveButton);
    }

    public final PopupBase setTitle(String title)
    {
        this.title.setText(title);
        return this;
    }

    /**
     * Subclasses can override
     * to add items to the menu.
     */
    public void buildMenu(Handles menu)
    {
    }

    /**
     * Called when the stage takes the popup away; subclasses let go of what they hold.
     */
    public void onClose()
    {
    }

    /**
     * Adds a part of the popup's content.
     */
    protected final void add(Widget content)
    {
        addChild(content);
    }

    @Override
    public void onBoundsChanged()
    {
        // For example, spacing 4 gives edge 12 and doubleEdge 24, the margin on each side of the
        // content.
        final float s = Dimens.spacing, edge = s * 3, doubleEdge = edge * 2;
        final float nw = Dimens.iconSize * 1.6f;
        float padding = Dimens.columnWidth;
        // Top bar space reserved when fitting the content height: one item height plus padding.
        final float topBarHeight = nw + s * 5;
        // An item placed left of this would crowd the title, so the row wraps instead.
        final float minColumnSpace = edge + padding;

        overlayWindow.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);

        final float fullMenuWidth = boundsWidth - doubleEdge;
        final float fullMenuHeight = boundsHeight - topBarHeight;

        // Width is fitted twice: the desired content width plus both edges is capped at the screen
        // width, then the content width is taken back from the card. For example, width 1000 with
        // the default fitWidth gives 585.6, a card of 609.6.
        menuWidth = fitWidth(fullMenuWidth);
        menuBounds.width = Math.min(boundsWidth, menuWidth + doubleEdge);
        menuWidth = menuBounds.width - doubleEdge;
        // Content height is requested before the number of top bar rows is known; it is reduced
        // below once they are.
        float menuHeight = computeHeight(fullMenuWidth, fullMenuHeight);

        final int itemCount = items.length;
        final PointF[] offsets = new PointF[itemCount];
        // First item position at the right edge, leaving room for one item and four line widths;
        // spacingx keeps it as the start of every new row.
        float offsetx = menuBounds.width - nw - Dimens.lineWidth * 4, spacingx = offsetx, offsety = 0;
        final float spacing = s * 4;
        int row = 1;
        // Place the top bar items from right to left, wrapping into further rows
        for (int i = itemCount - 1; i >= 0; i--)
        {
            // Example with card width 300, nw 40, spacing 16, lineWidth 2 and minColumnSpace 60:
            // five items from the last get x 252, 196, 140, 84, then the next step gives 28, below
            // 60, so the first item goes back to 252 in row 2.
            offsets[i] = new PointF(offsetx, offsety);
            // The first item decrements nothing, so no row is opened after the last placed item.
            if (i > 0)
            {
                offsetx -= (nw + spacing);
                if (offsetx < minColumnSpace)
                {
                    offsetx = spacingx;
                    row++;
                    offsety += nw;
                }
            }
        }
        if (row == 1)
        {
            // With a single row the title gets the space left of the items
            padding = offsetx;
        }
        // Title bar height grows by one item height per row.
        final float topEdge = nw * row;
        // Space the card adds to the content height, for the title bar rows and padding.
        final float bottomEdge = s * 5 + nw * row;

        // Constrain desired menu size to screen size
        menuBounds.height = Math.min(boundsHeight, menuHeight + bottomEdge);
        // Content height is taken back from the capped card height, so the content never exceeds
        // the bounds height.
        menuHeight = menuBounds.height - bottomEdge;

        // Position
        menuBounds.x = boundsX + boundsWidth * 0.5f - menuBounds.width * 0.5f + offset.x;
        menuBounds.y = boundsY + boundsHeight * 0.5f - menuBounds.height * 0.5f + offset.y;
        // An anchor overrides both the centered position and the drag offset: the card is centered
        // horizontally on the anchor and set at its far edge, with both values clamped at zero.
        if (anchor != null)
        {
            menuBounds.x = Math.max(0, anchor.boundsX + anchor.boundsWidth * 0.5f - menuBounds.width * 0.5f);
            menuBounds.y = Math.max(0, anchor.boundsY + anchor.boundsHeight);
        }

        // Constrain to screen edges
        final float subMenuRight = menuBounds.x + menuBounds.width;
        float diff = subMenuRight - boundsWidth;
        if (diff > boundsX)
        {
            // Menu overflows horizontally
            offset.x -= diff;
            // Reducing offset as well keeps the card in the shifted place on the next layout.
            menuBounds.x -= diff;
        }
        diff = menuBounds.y + menuBounds.height - boundsHeight;
        if (diff > boundsY)
        {
            // Menu overflows vertically
            offset.y -= diff;
            menuBounds.y -= diff;
        }

        // Title
        title.setSizeIndex(TextRenderer.smallSize);
        // The title spans the top bar rows; with one row it takes the width left of the items,
        // otherwise padding stays the column width.
        title.setBounds(menuBounds.x + edge, menuBounds.y, padding, topEdge);

        // Menu card
        popupWindow.setBounds(menuBounds.x, menuBounds.y, menuBounds.width, menuBounds.height);

        // Top bar items
        menuY = menuBounds.y + topEdge + s;
        // Content starts one edge inside the card; menuY marks the separator just past the title
        // bar rows.
        menuX = menuBounds.x + edge;
        // Items are placed relative to the card corner, half a spacing past menuBounds.y.
        final float itemOffsetx = menuBounds.x, itemOffsety = menuBounds.y + s * 0.5f;
        for (int i = itemCount - 1; i >= 0; i--)
        {
            final Widget b = items[i];
            final PointF offset = offsets[i];
            b.setBounds(offset.x + itemOffsetx, offset.y + itemOffsety, nw, nw);
        }

        final float titleY = menuY + edge;
        // Subclasses get the area past the separator, one edge in, with one spacing taken off the
        // height.
        layoutContent(menuX, titleY, menuWidth, menuHeight - s);
    }

    /**
     * Subclasses implement this to lay out the menu content.
     */
    protected abstract void layoutContent(float menuX, float titleY, float menuWidth, float menuHeight);

    /**
     * Default content width: 60% of the width left after both edges.
     */
    public float fitWidth(float w)
    {
        return w * 0.6f;
    }

    /**
     * Default content height: 60% of the height left below the top bar.
     */
    protected float computeHeight(float w, float h)
    {
        return h * 0.6f;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parent)
    {
        // While pinned, the drawing is bracketed by flushState and popState, and the two must stay
        // paired.
        if (pinned)
        {
            renderer.flushState();
        }

        super.draw(renderer, parent);

        renderer.setColor(ColorPacking.toPackedFloat(popupWindow.style.getColor("border-color")));
        // Separator under the title bar, as wide as the content and at least one line width thick.
        renderer.draw(whiteRegion, menuX, menuY, menuWidth, Math.max(borderWidth, Dimens.lineWidth));
        // The anchor is drawn again last, so it shows above the overlay and the card.
        if (anchor != null) anchor.draw(renderer, parent);

        if (pinned) renderer.popState();
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button)
    {
        // Children get the touch first, then the base handling.
        super.dispatchTouchDown(x, y, pointer, button);
        boolean consume = super.touchDown(x, y, pointer, button);
        // A pinned popup swallows every touch, so nothing beneath it reacts.
        if (pinned) return true;
        // While unpinned, the touch is kept only if it was handled or it started on the title bar.
        if (consume || touchedInside) return true;
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer)
    {
        super.dispatchTouchDragged(x, y, pointer);
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button)
    {
        super.dispatchTouchUp(x, y, pointer, button);
        super.touchUp(x, y, pointer, button);
        // Reports the release as handled only when it is over the card.
        return isInsideMenu(x, y);
    }

    @Override
    public final boolean mouseMoved(int x, int y)
    {
        super.mouseMoved(x, y);
        if (isInsideMenu(x, y))
        {
            // Remembered for scrolled, which, while the popup is unpinned, consumes scrolling only
            // over the card.
            overlayHit = true;
            return true;
        }

        overlayHit = false;
        if (pinned) return true;

        return false;
    }

    @Override
    public final boolean scrolled(float dx, float dy)
    {
        super.scrolled(dx, dy);
        if (pinned) return true;
        return overlayHit;
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer)
    {
        // Coordinates arrive relative to the bounds, while the card rectangle is absolute.
        float absoluteX = boundsX + x, absoluteY = y + boundsY;
        // The title bar strip, from the card edge to menuY and across the card width, starts a
        // drag.
        if (absoluteY < menuY && absoluteY >= menuBounds.y && absoluteX >= menuBounds.x && absoluteX <= menuBounds.x + menuBounds.width)
        {
            touchedInside = true;
            dragStart.x = x;
            dragStart.y = y;
            return true;
        }
        touchedInside = false;
        // A disabled popup lets presses outside the title bar through.
        if (!enabled) return false;

        if (pinned)
        {
            // Only a press outside the card arms the close on release.
            pressedOutside = !isInsideMenu(absoluteX, absoluteY);
            return true;
        }

        pressedOutside = false;
        return false;
    }

    @Override
    public final void touchDragged(float x, float y)
    {
        if (!touchedInside) return;
        // Half the free space on each axis limits the offset, so the centered card can't be
        // dragged past the bounds; for example, width 1000 and a card of 600 keep offset.x within
        // -200 to 200.
        final float ox = boundsWidth * 0.5f - menuBounds.width * 0.5f, oy = boundsHeight * 0.5f - menuBounds.height * 0.5f;
        float newX = offset.x + x - dragStart.x;
        float newY = offset.y + y - dragStart.y;
        offset.x = Math.min(ox, Math.max(-ox, newX));
        offset.y = Math.min(oy, Math.max(-oy, newY));

        // Saving the current position makes each event add only its own movement.
        dragStart.x = x;
        dragStart.y = y;
        // Relayout happens right away so the card follows the pointer.
        onBoundsChanged();
    }

    @Override
    public final void touchUp(float x, float y, int pointer)
    {
        // Only presses that began outside the card while pinned can close it.
        if (!pressedOutside) return;

        final float absoluteX = boundsX + x, absoluteY = boundsY + y;
        if (!isInsideMenu(absoluteX, absoluteY))
        {
            // The close listener gets false, then the card is closed on the stage.
            hide2();
            context.game.stage.closeCard(PopupBase.this, true);
        }
    }

    private boolean isInsideMenu(float ax, float ay)
    {
        return menuBounds.contains(ax, ay);
    }

    public final void setEnabled(boolean b)
    {
        enabled = b;
        // The close item exists only after show; before that, only the flag changes.
        if(submenu != null) submenu.setActive(b);
    }

    /**
     * Read by touchDown and by show, for the close item's state.
     */
    public boolean enabled = true;
}
