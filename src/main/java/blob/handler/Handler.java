/*
 * Base class for screen handlers that a screen manager drives. The constructor caches the app's
 * context, service and platform menu, subclasses supply tick and render, and the other hooks
 * default to no-ops or neutral answers. attach gives the handler its ScreenManager and sets menu
 * visibility from isAttachable, so screenManager stays null until attach runs. StateStack.update
 * reads flags and getKey to decide how the navigation stack changes.
 */
package blob.handler;

import blob.app.AppBridge;
import blob.stage.ScreenManager;
import blob.app.App;
import blob.app.Context;
import blob.widget.Widget;
import blob.config.ApplicationContext;
import blob.menu.Handles;
import blob.mix.Lifecycle;

import java.util.Map;

public abstract class Handler<APP extends App<CONTEXT,SERVICE>,CONTEXT extends Context<SERVICE>,SERVICE extends Lifecycle> implements Listener{

    public final APP app;

    protected final CONTEXT context;

    public final SERVICE service;

    public final AppBridge timer;

    public int handlerId;
    /**
     * Bit set read by StateStack.update: 2 pops the top frame, 4 clears all frames, 8 cuts the
     * stack back to this handler's frame, 16 skips the push when a frame with this id already
     * exists, and 1 pops the top frame on the next update.
     */
    public int flags=0;
    public ScreenManager screenManager;

    public Handler(APP app, int  handlerId){
        this.handlerId=handlerId;
        this.app=app;
        this.context=app.getContext();
        this.service=app.getService();
        this.timer=app.getPlatform().getMenu();
    }

    public void handleInts(int... values){

    }

    public void onChildEvent(Handler<?,?,?> childHandler){

    }

    public Map<String, Object> getStats() {
        return null;
    }

    public final void attach(ScreenManager writer){
        this.screenManager=writer;
        writer.setMenuVisible(isAttachable());
    }

    protected boolean isAttachable(){
        return true;
    }

    public boolean isActive(){
        return true;
    }

    public abstract void tick();

    public abstract void render();

    /**
     * -1 means no key. StateStack forces the pop flag only when two handlers in a row return the
     * same key other than -1.
     */
    public int getKey(){
        return -1;
    }

    public boolean needsRedraw(){
        return false;
    }

    public void restoreState(ApplicationContext ctx){

    }

    @Override
    public void onUpdate(Handles handles){

    }

    @Override
    public boolean onEvent(int event,Widget set){
        return false;
    }

    public void saveState(ApplicationContext ctx){

    }

    public boolean isPending(){
        return false;
    }

    public void refresh(){
        computeLevel();
        AppBridge bridge=this.timer;

    }

    protected int baseLevel(){
        return 0;
    }

    protected int computeLevel(){
        return baseLevel();
    }

    public boolean acceptsKey(int keyCode){
        return false;
    }

    public boolean handlesKey(int keyCode){
        return false;
    }

    /**
     * True when the handler used the back press itself; false lets the screen manager go back.
     */
    public boolean onBackPressed(){
        return false;
    }

    /**
     * Saves the current state into a fresh context and compares the two. A null ctx matches only
     * when saveState writes nothing, which is what the default no-op does.
     */
    public final boolean matchesState(ApplicationContext ctx){
        ApplicationContext otx=new ApplicationContext();
        saveState(otx);
        if(ctx==null){
            return otx.size()==0;
        }
        return otx.equals(ctx);
    }

}
