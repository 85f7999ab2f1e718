/*
 * Exposes a layout's per-channel toggles and its named groups of toggles.
 */
package blob.routing13;

public interface RoutingLayout {
    ChannelToggle[] getChannelToggles();

    ToggleGroup[] getGroups();
}
