/*
 * Embeds a nested ScreenManager, PageState, inside a widget, and forwards layout, drawing and most
 * input to whichever widget PageState last activated. PageState caches the title and message its
 * screens set and passes them on only while the context is transitioning. setMetering switches
 * between the page's cached texts and the game's input and output names. touchDown turns metering
 * on when a touch lands inside the visible delegate and off otherwise. Construction registers
 * PageState as pending on the context, and dispose clears it again.
 */
package blob.page;

import blob.app.LauncherScreen;
import blob.frame.Frame;
import blob.util.Functions;
import blob.context.Context;
import blob.effect.Effect;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.handler.Handler;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.aqp.MixerView;

/** Widget that forwards to the content chosen by its own screen manager. */
public final class PageView extends Widget {
    private final PageState state;
    
    /**
     * Starts as an empty Frame so the forwarding methods have a target before any screen activates
     * content.
     */
    private Widget delegate = new Frame(context);
    
    public PageView(final ScreenManager manager, Screen screen) {
        super(manager);
        
        Context cx = new Context(manager);
        // The PageState constructor also registers itself as pending on the context, so it must
        // exist before showNow.
        state = new PageState(manager.game, cx.launcher);
        
        state.showNow(screen);
    }
    
    @Override
    public final void setEnabled(boolean value) {
        delegate.setEnabled(value);
    }
    
    @Override
    public final boolean isVisible() {
        return delegate.isVisible();
    }
    
    @Override
    public final void onBoundsChanged() {
        delegate.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
    
    @Override
    public final void draw(SpriteRenderer batch, float parentAlpha) {
        delegate.draw(batch, parentAlpha);
    }
    
    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        // These float-coordinate variants consume nothing; touch handling goes through the
        // int-coordinate overloads below.
        return false;
    }
    
    @Override
    public final void touchDragged(float x, float y) {
    }
    
    @Override
    public final void touchUp(float x, float y, int pointer) {
    }
    
    @Override
    public final void dispose() {
        PageState pageState = state;
        // Clears the pending registration made by PageState, then ticks the current handler and
        // updates listeners on the shown widget.
        context.setPending(null);
        
        Handler<?, ?, ?> current = pageState.current;
        if (current != null) current.tick();
        Widget shown = delegate;
        if (shown != null) shown.updateListeners();
    }
    
    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        return delegate.mouseMoved(screenX, screenY);
    }
    
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Evaluated before forwarding, so metering reflects this touch even if the delegate
        // ignores it.
        boolean inside = delegate.isVisible() && delegate.containsPoint(screenX, screenY);
        state.setMetering(inside);
        
        return delegate.touchDown(screenX, screenY, pointer, button);
    }
    
    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return delegate.touchUp(screenX, screenY, pointer, button);
    }
    
    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return delegate.touchDragged(screenX, screenY, pointer);
    }
    
    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return delegate.scrolled(amountX, amountY);
    }
    
    @Override
    public final boolean isDirty() {
        return delegate.isDirty();
    }
    
    @Override
    public final void setFocused(boolean value) {
        delegate.setFocused(value);
    }
    
    public final class PageState extends ScreenManager {
        /**
         * saveTitle and savePrompt hold the page's own texts; cTitle and cPrompt hold the game's
         * input and output names captured when metering turns on.
         */
        private String saveTitle, savePrompt, cTitle, cPrompt;
        
        PageState(MixerView game, LauncherScreen parent) {
            super(game, parent);
            context.setPending(this);
        }
        
        
        public final void setMetering(boolean value) {
            // Nothing happens when the state already matches, which keeps repeated touches from
            // re-saving or re-closing.
            if (context.transitioning == value) return;
            
            if (value) {
                MixerView game = context.game;
                cTitle = game.getInputName();
                cPrompt = game.getOutputName();
                
                // The page's cached texts are shown only after applyPending, and closeCurrent runs
                // before the saved names are restored.
                context.applyPending();
                
                context.setTitle(saveTitle);
                context.showMessage(savePrompt);
            }
            else {
                context.closeCurrent(true);
                
                context.setTitle(cTitle);
                context.showMessage(cPrompt);
            }
        }
        
        @Override
        public final void show(final Handler<?, ?, ?> screen, final Functions.MenuOwner<Handler<?, ?, ?>> callback) {
            new MainThreadTask(() -> {
                Handler<?, ?, ?> oldScreen;
                
                // A screen whose key differs from the current one is shown on the context
                // directly. Otherwise, or when nothing is shown yet, it is attached to this page
                // and shown with a callback.
                if ((oldScreen = current) != null && screen.getKey() != oldScreen.getKey()) {
                    context.showNow(screen);
                }
                else {
                    screen.attach(PageState.this);
                    showWithCallback(screen, result -> {
                        // Metering is turned back on only when another screen was already showing
                        // before this one.
                        if (oldScreen != null) setMetering(true);
                        game.select(screen);
                        callback.exec(result);
                    });
                }
            }).runOrPost();
        }
        
        @Override
        public final void setTitle(String text) {
            // Always cached, so a later setMetering(true) can show it even if it arrives while not
            // transitioning.
            saveTitle = text;
            if (context.transitioning) {
                context.setTitle(saveTitle);
            }
        }
        
        @Override
        public final void showMessage(String text) {
            savePrompt = text;
            if (context.transitioning) {
                context.showMessage(savePrompt);
            }
        }
        
        /**
         * Menu visibility requests from page screens are dropped.
         */
        @Override
        public final void setMenuVisible(boolean value) {
            // ignore
        }
        
        @Override
        public final void refreshScreen() {
            if (context.transitioning) super.refreshScreen();
        }
        
        @Override
        public final void activate(Effect target) {
            // A null target resets the delegate to a fresh empty Frame and returns without
            // notifying the old delegate.
            if (target == null) {
                delegate = new Frame(PageState.this);
                return;
            }
            if (target == delegate) return;
            
            Widget previous;
            // The outgoing delegate gets updateListeners before being replaced.
            if ((previous = delegate) != null) previous.updateListeners();
            
            // Lays out the new delegate to the current bounds at once, since onBoundsChanged only
            // runs when the bounds change.
            target.layout(boundsX, boundsY, boundsWidth, boundsHeight);
            delegate = target;
        }
        
        @Override
        public final void activate(Handler<?, ?, ?> base) {
            // Render and refresh run while holding backStack's lock, so they cannot interleave
            // with other code that synchronizes on it.
            synchronized (backStack) {
                base.render();
                refreshScreen();
            }
        }
    }
}
