/*
 * Routing control whose settings node is an oriented node that calls the owner's reload after
 * loading or applying config. An orientation of -1 on the node falls back to the strip layout's
 * slider mode. Each processor gets a fresh RoutingSettings adapter with the same owner, so the
 * fallback also works there.
 */
package blob.strip4;

import blob.config.ApplicationContext;
import blob.editor.MixerEditor;
import blob.knob.KnobSettings;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.pathkey.Location;
import blob.nodes.BaseNode;
import blob.layout3.OrientedNode;
import blob.mix.ServiceContext;

public final class RoutingControl extends AbstractGroupControl<RoutingControl.RoutingSettings> {

    /**
     * Slider settings from the strip layout, read only through mode as the fallback orientation.
     */
    final KnobSettings routing;

    static final class RoutingSettings extends OrientedNode {

        RoutingControl owner;

        public RoutingSettings() {
            super(new Location("", "", ""));
        }

        @Override
        public final void loadConfig(ApplicationContext ac, MixerEditor editor) {
            super.loadConfig(ac, editor);
            owner.reload();
        }

        @Override
        public final void applyConfig(ApplicationContext ac) {
            super.applyConfig(ac);
            owner.reload();
        }

        @Override
        public final int getOrientation() {
            // For example, an orientation of -1 with a slider mode of 1 yields 1; any other
            // orientation is returned as stored.
            return orientation == -1 ? owner.routing.mode : orientation;
        }
    }

    public RoutingControl(StripItem part, StripLayout sl, ServiceContext context) {
        super(part, context, new RoutingControl.RoutingSettings());
        routing = sl.getSliderSettings();
        // owner must be set before load, because loading calls reload and getOrientation reads
        // owner.routing.
        settings.owner = this;
        settings.span = 1;
        // An empty label leaves the group without a title.
        settings.setLabel(""); // no title
        load();
    }

    @Override
    protected final BaseNode createAdapter() {
        RoutingSettings rs = new RoutingSettings();
        // The adapter needs owner for the orientation fallback and for its reload calls.
        rs.owner = this;
        return rs;
    }
}
