package blob.strips;

/**
 * A knob for the send level of one slot of a mixer channel.
 */
public class SendControl extends blob.effect.Effect {
    private final blob.knob.Knob level;

    public SendControl(blob.stage.ScreenManager screenManager) {
        super(screenManager);
        level = new blob.knob.Knob(screenManager);
        addChild(level);
    }

    public static SendControl create(blob.stage.ScreenManager screenManager) {
        return new SendControl(screenManager);
    }

    /**
     * Binds the knob to the channel's send level at the slot.
     */
    public void bind(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller, int slot) {
        level.bind(channel.sendLevel(slot));
    }
}
