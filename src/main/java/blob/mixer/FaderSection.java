/*
 * Builds one track's fader row from a fine toggle, a non-latching mute button, a fader view and a
 * send button named after the track. The fader view is a SendRow when the send matrix setting is
 * on. Otherwise it is a FaderSendStrip, plus a "Snd->Fader" toggle when the device supports fader
 * sends. onEnable and onDisable rebuild the layout in mode 1 or 2 and keep it in root, which
 * getSize and onResize use. bindMute starts listening to the track's fader-send flag, which
 * release later stops; that flag shows or hides the send button. Clicks toggle the send slot
 * between -1 and the value kept in savedValue.
 */
package blob.mixer;

import blob.buttons.MuteButton;
import blob.strips.FaderSendStrip;
import blob.mixer.LayoutFactory;
import blob.layout6.SpacedLayout;
import blob.control.IntToggleProperty;
import blob.model.ModelProvider;
import blob.clrouting.Dimens;

public final class FaderSection extends blob.widget.ModeActor implements blob.clrouting.Attachable, blob.model2.ChangeListener {
    private final ModelProvider track;
    private final blob.button.Button sendControl, fineControl;
    private final MuteButton muteControl;
    private final blob.widget.Widget faderView;
    private blob.widget.Widget auxView;
    private blob.layout6.LayoutBase root;
    /**
     * The last send slot value other than -1, saved when the slot is switched off and written back
     * when it is switched on. It starts at 0, so a restore before any switch-off selects slot 0.
     */
    private int savedValue;

    public FaderSection(blob.stage.ScreenManager manager, ModelProvider binding) {
        super(manager);
        savedValue = 0;
        fineControl = new blob.button.Button(manager, "Fine");
        muteControl = new MuteButton(manager, "Mute Enable");
        track = binding;
        muteControl.latching = false;
        blob.context.Context context = new blob.context.Context(manager);
        blob.settings7.MixerSettings props = context.model.preferences.mixerSettings;
        blob.config.DeviceConfig settings = context.model.device;
        // In send matrix mode no fader-send toggle is made, so auxView stays null and applyMode
        // leaves it out.
        if (props.isSendMatrix()) {
            SendRow each = new SendRow(manager, props, binding);
            faderView = each;
            addChild(each);
        } else {
            // Without device support for fader sends, auxView also stays null.
            if (settings.capabilities.faderSends.isSupported()) {
                blob.button.Button flatToggle = new blob.button.Button(manager, "Snd->Fader");
                blob.model2.ValueModel routed = binding.getFaderSend();
                flatToggle.bind(routed);
                // With the linked setting the toggle is wrapped in a ButtonFrame bound to the same
                // model, and the frame, not the bare toggle, becomes the child and the aux view.
                if (props.isLinked()) {
                    blob.buttons.ButtonFrame wrapped = new blob.buttons.ButtonFrame<>(manager, flatToggle);
                    wrapped.bind(routed);
                    addActor(wrapped);
                    auxView = wrapped;
                } else {
                    auxView = flatToggle;
                    addChild(flatToggle);
                }
            }
            blob.mixer20.ChannelController route = context.model.controller;
            FaderSendStrip button = new FaderSendStrip(manager);
            button.setSources(route, binding);
            faderView = button;
            addChild(button);
        }
        sendControl = new blob.button.Button(manager, binding.getInfo().name);
        sendControl.target = this;
        sendControl.bindIndex(3);
        // The send slot is bound through an IntToggleProperty keyed on -1, the same value onClick
        // and applyMute use for a switched-off slot.
        sendControl.bind(new IntToggleProperty(binding.getSendSlot(), -1));
        addChild(sendControl);
        addChild(muteControl);
        addChild(fineControl);
    }

    /**
     * Binds mute controls
     * @param mute mute enable model
     * @param fine fine mode model
     */
    public final void bindMute(blob.model2.ValueModel<Boolean> mute, blob.model2.ValueModel<Boolean> fine) {
        // The current flag value is applied at once, so the send button's visibility is right
        // before any change arrives.
        blob.model2.ValueModel value = track.getFaderSend();
        value.addListener(this);
        applyMute((Boolean) value.getValue());
        fineControl.bind(fine);
        muteControl.bind(mute);
    }

    /**
     * Lays the section out in the mode of the meter style; a mode of 0 follows the mixer settings.
     */
    public final void configure(blob.metering.MeterView.MeterOptions meter, blob.strip8.FaderSettings fader) {
        setLevel(meter.mode);
    }

    @Override
    public final void release() {
        super.release();
        track.getFaderSend().removeListener(this);
    }

    @Override
    public final void onEnable() {
        applyMode(1);
    }

    @Override
    public final void onDisable() {
        applyMode(2);
    }

    /**
     * Builds a fresh layout on every call, in the order fine, mute, aux view, fader view, send.
     * The aux and fader views are added only when they exist and are visible, and only the fader
     * view is given the mode.
     */
    private void applyMode(int mode) {
        SpacedLayout row = new LayoutFactory(mode).create(2, 0, Dimens.spacing);
        row.sizeMode = 1;
        row.addChild(fineControl);
        row.addChild(muteControl);
        if (auxView != null && auxView.isVisible()) {
            row.addChild(auxView);
        }
        if (faderView != null && faderView.isVisible()) {
            faderView.setMode(mode);
            row.addChild(faderView);
        }
        row.addChild(sendControl);
        root = row.getLayout();
    }

    /**
     * The size of the row or column the section was last laid out in.
     */
    @Override
    public final blob.geometry.PointF getSize() {
        return root == null ? super.getSize() : root.getSize();
    }

    @Override
    public final void onResize() {
        root.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void onClick(int context) {
        blob.model2.ValueModel model = track.getSendSlot();
        // Example: with slot 3, a click saves 3 and writes -1, and the next click writes 3 back.
        if (((Integer) model.getValue()).intValue() != -1) {
            savedValue = ((Integer) model.getValue()).intValue();
            model.update(Integer.valueOf(-1), this);
        } else {
            model.update(Integer.valueOf(savedValue), this);
        }
    }

    private void applyMute(Boolean mute) {
        sendControl.setVisible(mute.booleanValue());
        blob.model2.ValueModel model = track.getSendSlot();
        // When the flag turns false, the send button is hidden and a switched-off slot gets
        // savedValue back. For example, after clicking slot 2 to -1, the flag turning false
        // restores slot 2.
        if (!mute && ((Integer) model.getValue()).intValue() == -1) {
            model.update(Integer.valueOf(savedValue), this);
        }
    }

    @Override
    public final boolean touchDown(float x, float y, int tag) {
        return false;
    }

    @Override
    public final void touchDragged(float x, float y) {
    }

    @Override
    public final void touchUp(float x, float y, int tag) {
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The only model this section listens to is the fader-send flag, so the value is cast to
        // Boolean.
        applyMute((Boolean) value);
    }

    /**
     * Adds a child widget; the same as addChild.
     */
    private void addActor(blob.widget.Widget part) {
        addChild(part);
    }
}
