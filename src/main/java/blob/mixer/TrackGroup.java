/*
 * Builds a row of route buttons for a binding's targets, each selecting its own index in the route
 * model for routeId. Secondary targets become empty frames and take no index. Disabled routers get
 * no button but still use up an index, so a button's index is its position among the non-secondary
 * targets. Long clicks pass their tag to AppActions.showLayerMenu.
 */
package blob.mixer;

import blob.control.IntToggleProperty;
import blob.model.ModelProvider;
import blob.requests.RouteProvider;
import blob.routing.RouterConfig;

import java.util.List;

/**
 * Track send/route row
 */
public final class TrackGroup extends blob.rows.ButtonRow implements blob.clrouting.LongClickListener {
    /**
     * Creates the instance
     * @param manager screen manager
     * @param binding routing model
     * @param routeId target route ID
     */
    public TrackGroup(blob.stage.ScreenManager manager, ModelProvider binding, int routeId) {
        super(manager);
        blob.model2.ValueModel property = binding.getRoute(routeId);
        final List<blob.mixer20.RouteTarget> targetList = binding.getTargets();
        int i = 0;
        for (blob.mixer20.RouteTarget e : targetList) {
            blob.mixer20.RouteTarget target = e;
            // A placeholder frame keeps the row's spacing without advancing i.
            if (target.type == blob.mixer20.RouteTarget.TYPE_SECONDARY.intValue()) {
                addButton(new blob.frame.Frame(manager));
                continue;
            }
            RouteProvider router = target.router;
            RouterConfig rc = router.getConfig();

            // Example: for targets A (enabled), B (disabled) and C (enabled), A gets index 0 and C
            // gets index 2.
            if (!rc.enabled) {
                i++;
                continue;
            }
            blob.button.Button roti;
            // Style 0 gives a plain button. Style 1 colours an IndexSelector from its first route
            // entry's channel, if there is one. Style 2 uses the config's colour index. Any other
            // style leaves the selector uncoloured.
            if (rc.style == 0) {
                roti = new blob.button.Button(manager, router.getName());
            } else {
                blob.buttons.IndexSelector js = new blob.buttons.IndexSelector(manager, router.getName());
                roti = js;
                if (rc.style == 1) {
                    List<blob.routes.RouteEntry> lst = router.getEntries();
                    if (!lst.isEmpty()) {
                        blob.channel.Channel strf = lst.get(0).channel;
                        if (strf != null) {
                            js.bindIndex(strf.info.colorIndex);
                        }
                    }
                } else if (rc.style == 2) {
                    js.bindIndex(rc.colorIndex);
                }
            }
            // The button's index and its toggle value are the same i.
            roti.index = i;
            roti.bind(new IntToggleProperty(property, i));
            roti.setLongClickListener(this);
            addButton(roti);
            i++;
        }
    }

    @Override
    public final void onLongClick(int tag) {
        blob.ui2.AppActions.showLayerMenu(manager, tag);
    }
}
