/*
 * Holds the session, mixing engine and console shared by route handlers. bind sets the session and
 * engine, and attach and detach switch the console. Handlers call requireConsole before using the
 * console.
 */
package blob.api2;

import blob.mixer20.ChannelController;
import blob.api.ApiException;
import blob.apo.ApiRequest;
import blob.apo.Exchange;
import blob.mix.MixService;
import blob.apv.NotFoundError;
import blob.tree4.RootNode;
import lombok.SneakyThrows;

public class ControllerBase {
    protected AppHost session;
    protected ChannelController<?> console;
    protected RootNode bridge;
    protected MixService dataModel;

    /**
     * dataModel is copied from the session's engine here, so bind must run before any handler
     * reads dataModel.
     */
    public final void bind(AppHost session) {
        this.session = session;
        this.dataModel = session.getEngine();
    }

    @SneakyThrows
    static void requireWebsocket(ApiRequest r) {
        if (!(r instanceof Exchange)) {
            throw new ApiException("Must be called from a websocket");
        }
    }

    protected final void requireConsole() {
        if (console == null) {
            throw new NotFoundError("Console not available, start offline mode or connect to a mixer");
        }
    }

    public final void attach(ChannelController<?> console, RootNode bridge) {
        this.console = console;
        this.bridge = bridge;
    }

    /**
     * Only console is cleared; bridge keeps its last value.
     */
    public final void detach() {
        this.console = null;
    }
}
