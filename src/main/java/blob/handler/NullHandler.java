/*
 * Placeholder handler with id Integer.MIN_VALUE. It hides the menu and, on render, blanks the
 * title and message and starts an Effect.
 */
package blob.handler;

import blob.app.LauncherScreen;
import blob.effect.Effect;

public final class NullHandler extends Handler{

    public NullHandler(LauncherScreen app){
        super(app, Integer.MIN_VALUE);

        // Bits 4 and 1 make StateStack clear all frames for it and then pop the top frame on the
        // next update.
        flags=5;
    }

    @Override
    protected final boolean isAttachable(){
        return false;
    }

    @Override
    public final void render(){
        screenManager.setTitle("");
        screenManager.showMessage("");
        screenManager.activate(new Effect(screenManager));
    }

    @Override
    public final void tick(){

    }
}
