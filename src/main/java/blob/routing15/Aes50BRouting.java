/*
 * AES50-B routing page, screen index 109, named "B", which fills the shared AES50 panel starting
 * at menu group 6, just after A's six groups.
 */
package blob.routing15;

import blob.app.LauncherScreen;

public final class Aes50BRouting extends Aes50Routing {

    public Aes50BRouting(LauncherScreen c) { super(c, 109); }

    @Override
    protected final String getRoutingName() { return "B"; }

    @Override
    protected final void attachPanel (Aes50Panel p) {
        p.updateRouting(controller, 6);
    }

}
