package blob.strips;

/**
 * Widget showing a channel's preamp controls: a gain knob and a phase toggle under a
 * "Preamp" caption.
 */
public final class PreampStrip extends blob.effect.Effect {

    private final blob.indicator.StatusIndicator inputMeter = new blob.indicator.StatusIndicator(context);
    private final blob.act.TextLabel titleLabel = new blob.act.TextLabel(context, "Preamp");
    private final blob.knob.Knob gainKnob = new blob.knob.Knob(context);
    private final blob.button.Button phaseToggle = new blob.button.Button(context, "Ø");

    /**
     * Constructs a preamp widget.
     *
     * @param screenManager screen manager owning this widget
     */
    public PreampStrip(blob.stage.ScreenManager screenManager) {
        super(screenManager);
        addChild(inputMeter);
        addChild(gainKnob);
        addChild(phaseToggle);
        addChild(titleLabel);
    }

    /**
     * Binds the current channel; disables the widget when the channel has no preamp.
     *
     * @param channel a {@link blob.mix.MixChannel} instance
     */
    public final void bindChannel(blob.mix.MixChannel channel) {
        // A null info means the channel has no preamp, and the widget is then disabled without
        // changing the existing bindings.
        if (channel.info != null) {
            blob.input.PreampInfo info = channel.info;
            gainKnob.bindSource(info.source);
            phaseToggle.bind(info.label);
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * Binds the gain and phase of the channel's gain section; disables the widget when the channel
     * has none.
     */
    public final void bind(blob.channel.Channel channel) {
        blob.effect.ParamControl preamp = channel.getGainControl();
        if (preamp == null) {
            setEnabled(false);
            return;
        }
        gainKnob.bindSource(preamp.find(blob.dw.ParamIds.GAIN));
        phaseToggle.bind(preamp.find(blob.dw.ParamIds.PhaseParams.INVERT));
        setEnabled(true);
    }

    /**
     * The same as {@link #bind(blob.channel.Channel)}.
     */
    public final void setChannel(blob.channel.Channel channel) {
        bind(channel);
    }

    @Override
    public final blob.scene2.LayoutNode buildLayout() {
        final blob.layout6.SpacedLayout inputGroup = new blob.layout6.ListLayout(0, blob.clrouting.Dimens.GAP);
        inputGroup.addChild(phaseToggle);
        inputGroup.addChild(gainKnob);
        // The input meter sits beside the caption, and the phase toggle is placed to the left of
        // the gain knob.
        return new blob.layout6.CompositeLayout(titleLabel, inputMeter, inputGroup.getLayout())
                .getLayout();
    }
}
