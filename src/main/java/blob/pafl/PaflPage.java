/*
 * Settings page with a PAFL section and a Mixer section. The PAFL section holds four described
 * toggles plus two items built from other PaflSettings values. The Mixer section has a single
 * shutdown button whose clicks reach onClick. A confirmed shutdown sends one "dsp" message to a
 * fixed path.
 */
package blob.pafl;

import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.menu.ConfirmDialog;
import blob.commands.CommandTarget;
import blob.module.ConfigModule;
import blob.monitor.PaflSettings;
import blob.toast.Toast;
import blob.clrouting.Attachable;

import java.io.IOException;

public final class PaflPage extends ConfigModule implements Attachable {

    public PaflPage(ScreenManager context) {
        super(context);
    }

    @Override
    public ConfigGroup createItems() {
        // Every toggle and item below reads its value from this settings object, which is fetched
        // from the mixer's features.
        PaflSettings settings = mixer.features.get(PaflSettings.class);

        ConfigGroup items = new ConfigGroup();

        ConfigSection pafl = new ConfigSection("PAFL");
        items.add(pafl);

        pafl.addItem(ConfigItem.toggle("Additive", settings.additive)
                .describe("Allows multiple PAFL sources to be selected"));
        pafl.addItem(ConfigItem.toggle("LR to PAFL", settings.lrToPafl)
                .describe("Adds the LR mix to PAFL if no other source is selected"));
        pafl.addItem(ConfigItem.toggle("AFL Input", settings.aflInput)
                .describe("Listen to input channels post fader"));
        pafl.addItem(ConfigItem.toggle("AFL Output", settings.aflOutput)
                .describe("Listen to output channels post fader"));
        pafl.addItem(ConfigItem.of(settings.option));
        pafl.addItem(ConfigItem.of(settings.secondOption));

        ConfigSection mixerSection = new ConfigSection("Mixer");
        items.add(mixerSection);

        // This page is the button's click target, so pressing it calls onClick.
        mixerSection.addItem(ConfigItem.button("Power", "Shutdown", this));

        return items;
    }

    @Override
    public void onClick(int index) {
        switch (index) {
            // Index 0 is the only handled case; any other index does nothing.
            case 0 /*shutdown*/: {
                ConfirmDialog dialog;
                (dialog = new ConfirmDialog(host,
                        "This will shutdown the mixer!\nContinue?"))
                        .setTitle("Shutdown mixer");
                dialog.setPositiveButton("Yes", i -> {
                    // A RuntimeException from getting or using the connection is shown as a toast
                    // containing its message instead of propagating out of the dialog callback.
                    try {
                        CommandTarget message;

                        (message = new CommandTarget()).path = "84/8/0/0/0";
                        mixer.getConnection().send("dsp", message);
                    } catch (RuntimeException e) {
                        Toast.show(host, e.getMessage(), 0);
                    }
                });
                dialog.setCancelButton("No", null);
                dialog.show();
            }
        }
    }
}
