/*
 * Screen services for the synth that answer command 13 with a new ChannelMenu built from the
 * launcher and context, and pass every other command to the inherited createHandler.
 */
package blob.aex;

import blob.app.LauncherScreen;
import blob.channel11.ChannelMenu;
import blob.services.ScreenServices;
import blob.handler.Handler;

public final class SynthEngine extends ScreenServices {
    public SynthEngine(LauncherScreen screen0) {
        super(screen0);
    }

    @Override
    public final <T extends Handler<?, ?, ?>> T createHandler(int command) {
        switch (command) {
            case 13:
                // The cast to T is unchecked, so the caller's expected handler type decides what
                // this must be.
                return (T) new ChannelMenu(launcher, getContext());

            default: return super.createHandler(command) ;
        }

    }
}
