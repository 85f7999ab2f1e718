/*
 * Panel content notified of a route change with its control, channel and controller.
 */
package blob.strips;

public interface SourceListener extends blob.panels.PanelContent {

    public void onRouteChanged(blob.effect.ParamControl action, blob.channel.Channel channel,
            blob.mixer20.ChannelController<?> controller);
}
