/*
 * Callbacks for menu updates and widget events; Handler implements both as no-ops.
 */
package blob.handler;

import blob.widget.Widget;
import blob.menu.Handles;

public interface Listener{

    void onUpdate(Handles handles);
    boolean onEvent(int event, Widget set);

}
