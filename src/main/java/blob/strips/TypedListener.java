/*
 * Panel content notified when a typed source changes for a channel and controller.
 */
package blob.strips;

public interface TypedListener<T> extends blob.panels.PanelContent {

    public void onSourceChanged(blob.effect.Processable<T> fader, blob.channel.Channel channel,
            blob.mixer20.ChannelController<?> controller);
}
