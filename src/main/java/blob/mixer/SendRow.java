/*
 * Makes one selector button for each output option of a binding, each writing its option id into
 * the binding's shared output model. If the controller config is locked and there are fewer than
 * two options, the row hides itself and makes no buttons. Without a pro license, option id -2 is
 * switched back off with a toast as soon as it is chosen. Each button takes its colour and icon
 * from the Device held by its option.
 */
package blob.mixer;

import java.util.List;

/**
 * Route slot editor
 */
public final class SendRow extends blob.rows.ButtonRow {
    /**
     * Creates the instance
     * @param manager screen manager
     * @param s  mixer settings
     * @param binding routing model
     */
    public SendRow(blob.stage.ScreenManager manager, blob.settings7.MixerSettings s, blob.model.ModelProvider binding) {
        super(manager);
        blob.context.Context base = new blob.context.Context(manager);
        blob.mixer20.ChannelController se = base.model.controller;
        List<blob.options.Option> options = binding.getOutputOptions();
        // A locked config with zero or one option leaves nothing to choose.
        if (se.config.locked && options.size() < 2) {
            setVisible(false);
            return;
        }
        blob.model2.ValueModel<Integer> property = binding.getOutput();
        // hasElse is set on every toggle only when the config is not locked.
        final boolean v = !se.config.locked;
        for (blob.options.Option e : options) {
            blob.options.Option option = e;
            // A toggle over the shared output model for this option's id, with -1 as the other
            // value.
            blob.control.IntToggleProperty toggle = new blob.control.IntToggleProperty(property, option.id, -1);
            // The listener is added only for id -2 without pro. Turning that toggle on shows the
            // toast and writes false straight back.
            if (option.id == -2 && !((blob.license.LicenseContext) base.app.getContext()).isPro()) {
                toggle.addListener(new blob.model2.ChangeListener() {
                    @Override
                    public final void dataChanged(Object value, Object source) {
                        Boolean state = (Boolean) value;
                        if (state) {
                            blob.toast.Toast.show(manager, "Only available in pro version", 0);
                            toggle.update(Boolean.FALSE, this);
                        }
                    }
                });
            }
            toggle.hasElse = v;
            blob.device.Device item = (blob.device.Device) option.getValue();
            blob.buttons.IndexSelector btn = new blob.buttons.IndexSelector(manager, "");
            btn.bindIndex(item.getColorIndex());
            btn.setIcon(item.getType().getIconName());
            btn.bind(toggle);
            blob.widget.Widget button = btn;
            // With the linked setting each button is wrapped in a ButtonFrame bound to the same
            // toggle.
            if (s.isLinked()) {
                blob.buttons.ButtonFrame label = new blob.buttons.ButtonFrame<>(manager, btn);
                button = label;
                label.bind(toggle);
            }
            addButton(button);
        }
    }
}
