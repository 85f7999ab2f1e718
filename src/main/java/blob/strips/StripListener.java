package blob.strips;

/**
 * Panel content that can be bound to a {@link blob.mix.MixChannel}.
 */
public interface StripListener extends blob.panels.PanelContent {

    /**
     * Sets the click listener.
     *
     * @param listener the listener
     */
    public void setClickListener(blob.clrouting.Attachable listener);

    /**
     * Binds the view to a channel.
     *
     * @param channel    the channel to bind
     * @param controller the controller
     */
    public void bindTrackSource(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller);

    /**
     * Binds the view to a channel; the same as {@link #bindTrackSource}.
     *
     * @param channel    the channel to bind
     * @param controller the controller
     */
    public default void bind(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller) {
        bindTrackSource(channel, controller);
    }

    /**
     * Told the index of the item that is now selected; does nothing unless the view follows it.
     *
     * @param index the selected index
     */
    public default void onIndexChanged(int index) {
    }
}
