/*
 * AES50-A routing page, screen index 108, named "A", which fills the shared AES50 panel starting
 * at menu group 0.
 */
package blob.routing15;

import blob.app.LauncherScreen;

public final class Aes50ARouting extends Aes50Routing {

    public Aes50ARouting(LauncherScreen c) { super(c, 108); }

    @Override
    protected final String getRoutingName() { return "A"; }

    @Override
    protected final void attachPanel (Aes50Panel p) {
        p.updateRouting(controller, 0);
    }

}
