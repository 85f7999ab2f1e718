package blob.strips;

public interface SourceListener extends blob.panels.PanelContent {

    /**
     * Called when a routing action affects the channel.
     */
    public void onRouteChanged(blob.model.RouteAction action, blob.mix.MixChannel channel,
            blob.control.Controller<?> controller);
}
