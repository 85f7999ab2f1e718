package blob.buslink;

import blob.modules.ProcessingModule;
import blob.stage.ScreenManager;

/**
 * Diagram of the processing of a linked bus.
 */
public final class BusLinkModule extends ProcessingModule {
    public BusLinkModule(ScreenManager context, boolean touchDraw) {
        super(context, touchDraw);
    }
}
