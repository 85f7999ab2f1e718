package blob.strips;

/**
 * Channel strip with one toggle per input of the bound channel, the send controls
 * beside them, and in the mono layout a level meter between neighbouring rows.
 * Subclasses can add to each row through
 * {@link #layoutSend(blob.layout6.ListLayout, int)}.
 */
public class ChannelStrip extends blob.effect.Effect {

    /**
     * The caption drawn above the rows.
     */
    private final blob.act.TextLabel sourcesLabel = new blob.act.TextLabel(context, "Sources");
    /**
     * One toggle per input of the bound channel.
     */
    private blob.button.Button[] pickers = new blob.button.Button[0];
    /**
     * In the mono layout there is one send per toggle; in the stereo layout there is a single send
     * shared by every toggle.
     */
    private SendControl[] sends = new SendControl[0];
    /**
     * Holds one meter per gap between neighbouring rows, so one fewer than the toggles in mono and
     * none in stereo.
     */
    private blob.level.LevelMeter[] meters = new blob.level.LevelMeter[0];
    /**
     * The accessory shown next to the caption.
     */
    private final blob.indicator.StatusIndicator sourceRouter = new blob.indicator.StatusIndicator(context);
    /**
     * Set when the bound channel has more than two inputs; all toggles then share a
     * single send control.
     */
    private boolean stereo;

    /**
     * Constructs a channel strip with no rows;
     * {@link #bindTrackSource(blob.channel.Channel, blob.mixer20.ChannelController)} creates them.
     *
     * @param screenManager screen manager owning this widget
     */
    public ChannelStrip(blob.stage.ScreenManager screenManager) {
        super(screenManager);
        addChild(sourceRouter);
        addChild(sourcesLabel);
    }

    /**
     * Rebinds the rows to the inputs of the given channel, recreating them when the
     * number of inputs changed. Disables the strip when the channel has no inputs.
     *
     * @param channel    the channel to show
     * @param controller the controller passed on to the send controls
     */
    public void bindTrackSource(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller) {
        blob.input.InputConfig link = channel.inputConfig;
        final blob.input.InputSource[] ins = link.inputs;
        // With no inputs the existing rows are left in place and only the strip is disabled.
        if (ins.length == 0) {
            setEnabled(false);
            return;
        }

        // The rows are kept and only rebound when the input count is unchanged, which avoids
        // recreating children on every rebind.
        if (pickers.length == ins.length) {
            applyRouting(channel, link, controller);
        } else {
            // Rebuilding the children runs as a UI task; applyRouting runs only after the new
            // arrays are filled, so bindings never touch the old rows.
            new blob.aqo.MainThreadTask(() -> {
                for (blob.button.Button r : pickers) {
                    removeChild(r);
                }
                for (blob.level.LevelMeter m : meters) {
                    removeChild(m);
                }
                for (SendControl s : sends) {
                    removeChild(s);
                }

                final int length = ins.length;
                // For example, three inputs give the stereo layout, while two inputs give two
                // sends and one meter.
                stereo = length > 2;

                if (stereo) {
                    pickers = new blob.button.Button[length];
                    meters = new blob.level.LevelMeter[0];
                    sends = new SendControl[1];
                } else {
                    pickers = new blob.button.Button[length];
                    meters = new blob.level.LevelMeter[length - 1];
                    sends = new SendControl[length];
                }

                for (int i = 0; i < pickers.length; i++) {
                    blob.button.Button picker = new blob.button.Button(context, ins[i].name);
                    addChild(picker);
                    pickers[i] = picker;
                }

                for (int i = 0; i < sends.length; i++) {
                    SendControl s = SendControl.create(context);
                    addChild(s);
                    sends[i] = s;
                }

                for (int i = 0; i < meters.length; i++) {
                    blob.level.LevelMeter m = new blob.level.LevelMeter(context);
                    addChild(m);
                    meters[i] = m;
                }

                applyRouting(channel, link, controller);
            }).runOrPost();
        }
    }

    /**
     * The same as {@link #bindTrackSource}.
     */
    public void bindSource(blob.channel.Channel channel, blob.mixer20.ChannelController<?> controller) {
        bindTrackSource(channel, controller);
    }

    private void applyRouting(blob.channel.Channel channel, blob.input.InputConfig link,
            blob.mixer20.ChannelController<?> controller) {
        blob.properties.Property model = link.selection();
        // Without a selection model the toggles cannot be bound, so the strip is disabled instead.
        if (model == null) {
            setEnabled(false);
            return;
        }

        // All bind to the same model, each with its own slot index.
        for (int i = 0; i < pickers.length; i++) {
            pickers[i].bind(new blob.control.IntToggleProperty(model, i));
        }

        for (int i = 0; i < sends.length; i++) {
            if (stereo) {
                // Every send uses slot index 0 in the stereo layout, while in mono the send at row
                // i uses slot i + 1, so that index 0 appears only in stereo.
                sends[i].bind(channel, controller, 0);
            } else {
                sends[i].bind(channel, controller, i + 1);
            }
        }

        setEnabled(true);
    }

    @Override
    public final blob.scene2.LayoutNode buildLayout() {
        final float gap = blob.clrouting.Dimens.GAP;
        blob.layout6.SpacedLayout root = new blob.layout6.ListBuilder(0, gap);
        root.sizeMode = 1;

        if (stereo) {
            final blob.layout6.ListLayout group = new blob.layout6.ListLayout(0, gap);
            group.sizeMode = 1;

            final blob.layout6.SpacedLayout pickerLayout = new blob.layout6.ListBuilder(0, gap);
            for (blob.button.Button r : pickers) {
                pickerLayout.addChild(r);
            }

            group.addChild(pickerLayout.getLayout());
            group.addChild(sends[0]);
            layoutSend(group, 0);
            root.addChild(group.getLayout());
        } else {
            for (int i = 0; i < pickers.length; i++) {
                final blob.layout6.ListLayout group = new blob.layout6.ListLayout(0, blob.clrouting.Dimens.GAP);
                group.sizeMode = 1;
                group.addChild(pickers[i]);
                group.addChild(sends[i]);
                layoutSend(group, i);
                root.addChild(group.getLayout());

                // No meter follows the last row, which matches the meters array having length - 1
                // entries.
                if (i + 1 < pickers.length) { // with a meter between rows
                    final blob.level.LevelMeter m = meters[i];
                    // The meter's width is set from the row height.
                    m.setWidth(group.getSize().y);
                    root.addChild(m);
                }
            }
        }

        final blob.layout6.SpacedLayout outerPane = new blob.layout6.ListBuilder(0, gap);
        // The outer pane uses a different size mode from the inner rows.
        outerPane.sizeMode = 2;
        outerPane.addChild(new blob.layout6.CompositeLayout(sourcesLabel, sourceRouter,
            root.getLayout()).getLayout());

        return outerPane.getLayout();
    }

    /**
     * Hook for subclasses to add to the row at the given index; does nothing here.
     */
    protected void layoutSend(blob.layout6.ListLayout group, int i) {
    }
}
