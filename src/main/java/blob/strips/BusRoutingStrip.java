package blob.strips;

/**
 * Widget showing where a channel is routed: one toggle per send of the channel, from a first send
 * on, each switching the channel onto that mix.
 */
public class BusRoutingStrip extends blob.effect.Effect {

    private final blob.act.TextLabel titleLabel = new blob.act.TextLabel(context, "Routing");
    private blob.button.Button[] toggles = new blob.button.Button[0];

    protected BusRoutingStrip(blob.stage.ScreenManager screenManager) {
        super(screenManager);
        addChild(titleLabel);
    }

    public static BusRoutingStrip create(blob.stage.ScreenManager screenManager) {
        return new BusRoutingStrip(screenManager);
    }

    /**
     * Binds a toggle to the on switch of each send of the channel, from the send at first on;
     * disables the strip when the channel has no sends there.
     */
    public final void bind(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller, int first) {
        final blob.taps.TapSlot[] sends = channel.taps == null ? new blob.taps.TapSlot[0] : channel.taps.slots;
        final int count = Math.max(0, sends.length - first);
        if (count == 0) {
            setEnabled(false);
            return;
        }
        if (toggles.length != count) {
            for (blob.button.Button toggle : toggles) {
                removeChild(toggle);
            }
            toggles = new blob.button.Button[count];
            for (int i = 0; i < count; i++) {
                toggles[i] = new blob.button.Button(context, "Mix " + (first + i + 1));
                addChild(toggles[i]);
            }
        }
        for (int i = 0; i < count; i++) {
            toggles[i].bind(sends[first + i].on);
        }
        setEnabled(true);
    }

    @Override
    public blob.scene2.LayoutNode buildLayout() {
        final blob.layout6.SpacedLayout column = new blob.layout6.ListLayout(0, blob.clrouting.Dimens.GAP);
        column.addChild(titleLabel);
        for (blob.button.Button toggle : toggles) {
            column.addChild(toggle);
        }
        return column.getLayout();
    }
}
