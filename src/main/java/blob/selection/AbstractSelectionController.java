/*
 * Tracks which Channel the content currently reports. On load, on toggle and on each event it
 * compares that channel with the last one seen. On a change it disposes the view, lets the
 * subclass refill it through onSourceChanged, records isReady as the loaded flag, and invalidates.
 * isShown stays false until a channel exists and loading has succeeded.
 */
package blob.selection;

import blob.async.Promise;
import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public abstract class AbstractSelectionController<T extends Widget> extends LayoutWidget<T, BaseNode> {
    
    protected final ChannelController<?> valueType;
    
    protected Channel currentSource;
    
    private boolean loaded;
    
    public AbstractSelectionController(ScreenManager screenManager, BaseNode content, T view, ChannelController<?> valueType) {
        super(screenManager, content, view);
        this.valueType = valueType;
    }
    
    @Override
    public final Promise<Void> load() {
        return super.load().then(v -> {
            // The first source check runs after the base load completes, and only when content
            // exists.
            if (content != null) 
                onEvent(this, 0, false);            
        });
    }
    
    @Override
    public final boolean isShown() {
        if (!super.isShown())
            return false;
        
        if (content == null) 
            return true;
        
        // loaded is set only in onEvent, so it stays false until a source change has been handled
        // at least once.
        if (content.getChannel() == null || !loaded)
            return false;
        
        return true;
    }
    
    @Override
    public final void onEvent(Object owner, int topic, boolean force) {
        Channel channel;
        // content is dereferenced without a null check; the callers in this class only reach here
        // when content is non-null. A null channel clears currentSource, so the next non-null
        // channel counts as new.
        if ((channel = content.getChannel()) == null) {
            currentSource = null;
            invalidate();
            return;
        }
       
        // The same channel instance again means nothing is disposed or invalidated.
        if (isCurrentSource(channel)) 
            return;
        
        currentSource = channel;
        
        // Clear the view before it is filled from the new source
        view.dispose();
        
        onSourceChanged();
        
        // Read after onSourceChanged, so it reflects the state the subclass has just set up.
        this.loaded = isReady();
        
        invalidate();
    }
    
    public boolean isCurrentSource(Channel channel) {
        // Compares identity, not equals, so an equal but distinct Channel counts as a new source.
        if (currentSource == channel)
            return true;
        return false;
    }
    
    protected abstract void onSourceChanged();
    
    @Override
    public final void onUnbind() {   
    }

    @Override
    public final void onToggle(boolean force) {
        // force is ignored; a toggle always rechecks the source when content exists.
        if (content != null)
            onEvent(this, 0, false);                
    }

}
