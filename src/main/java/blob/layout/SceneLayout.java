package blob.layout;

import blob.mixer20.ChannelController;
import blob.param.ParamFactory;
import blob.routing13.ChannelToggle;
import blob.routing13.RoutingLayout;
import blob.routing13.ToggleGroup;

/**
 * Scene safes of a console: one safe toggle per channel strip, made when first asked for, since the
 * strips exist only after the console is set up; this console has no parameter safe groups.
 */
public final class SceneLayout implements RoutingLayout {
    private final ChannelController<?> host;
    private ChannelToggle[] toggles;

    public SceneLayout(ChannelController<?> host) {
        this.host = host;
    }

    @Override
    public final ChannelToggle[] getChannelToggles() {
        if (toggles == null) {
            toggles = new ChannelToggle[host.strips.length];
            for (int i = 0; i < toggles.length; i++) {
                toggles[i] = new ChannelToggle(host.strips[i], ParamFactory.create(false));
            }
        }
        return toggles;
    }

    @Override
    public final ToggleGroup[] getGroups() {
        return new ToggleGroup[0];
    }
}
