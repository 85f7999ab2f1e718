/*
 * Redraws when toggled, or when an event arrives with force set. It reads the content's color
 * value, derives it between the host's colorStart and colorEnd, and passes the result and the host
 * title to subclass hooks. With no content it shows the empty state. The widget is hidden when its
 * content is disabled or has no color value.
 */
package blob.selection;

import blob.async.Promise;
import blob.style.ColorValue;
import blob.model.ColorValueFactory;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public abstract class AbstractDataController<T extends Widget, C extends BaseNode> extends LayoutWidget<T, C> {
    
    public AbstractDataController(ScreenManager screenManager, C content, T view) {
        super(screenManager, content, view);
    }
    
    @Override
    public Promise<Void> load() {
        return super.load();
    }
    
    @Override
    public final void onToggle(boolean force) {
        // The refresh runs before the base toggle handling.
        if (force) 
            refreshFromSource();
        
        super.onToggle(force);
    }
    
    @Override
    public void onEvent(Object owner, int topic, boolean force) {
       // Owner and topic are ignored, and the base onEvent is not called; only force decides
       // whether to refresh.
       if (force) 
           refreshFromSource();
    }
    
    @Override
    public final boolean isShown() {
        if (!super.isShown())
            return false;
        
        // A controller with no content counts as shown.
        if (content == null)
            return true;
        
        if (!content.isEnabled())
            return false;
            
        else if (content.getColorValue() == null)
            return false;
        
        return true;
    }
    
    private void refreshFromSource() {
        if (content == null) {
            showEmpty();
            return;
        }
        
        // Refresh from current source ...
        ColorValue el;
        // When content exists but has no color value, no hook is called and the view keeps what it
        // showed before.
        if ((el = content.getColorValue()) != null) {
            el = ColorValueFactory.derive(el, host.colorStart, host.colorEnd);
            showData(el);
            showMessage(host.getTitle());
        }
    }
    
    protected abstract void showData(ColorValue el);
    
    protected abstract void showMessage(String msg);
    
    protected abstract void showEmpty();
    
}
