/*
 * Lists all racks of the controller's device and opens one in EffectRackPage. onShow starts the
 * driver's overview decoder and binds an item list panel to the controller, this page (whose
 * onClick opens a rack) and the selectedRack model. onClose stops the decoder and disposes the
 * panel. The selection is kept under the "c" key between sessions, and the menu opens a preset
 * dialog.
 */
package blob.rack;
import blob.effect.Effect;

import blob.app.App;
import blob.clrouting.Attachable;
import blob.wu.Decoder;
import blob.app.LauncherScreen;
import blob.mixer20.ChannelController;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.param.ParamFactory;
import blob.presets.PresetDialog;
import blob.layout4.ItemListPanel;
import blob.screens.Page;
import blob.config.ApplicationContext;
import blob.widget.Widget;
import blob.model2.ValueModel;

import java.io.IOException;

/**
 * Rack page shows list of all racks.
 */
public class EffectRacksPage
        extends Page implements Attachable {
    /** Rack overview. */
    private Decoder overviewController;

    /** Overview panel. */
    private ItemListPanel overviewPanel;

    /** Currently selected rack. */
    private final ValueModel<Integer> selectedRack = ParamFactory.create(0);

    /** Controller of the console whose racks are shown; taken when the page is shown. */
    private ChannelController<?> launcher;

    /**
     * @param launcherScreen
     *            Launcher.
     */
    public EffectRacksPage(final LauncherScreen launcherScreen) {
        super(launcherScreen, 25);
    }

    @Override
    public final void restoreState(final ApplicationContext settings) {
        // A missing key resets the selection to rack 0 rather than keeping the current value.
        this.selectedRack.update(settings.getInt("c", 0),
                null);
    }

    @Override
    public final void handleInts(final int... args) {
        if (args.length == 0) {
            return;
        }
        // Only the first argument counts; passing null as source is done in both places that set
        // the selection.
        this.selectedRack.update(args[0], null);

    }

    @Override
    public final void onShow() {
        this.launcher = this.controller;
        this.screenManager.setTitle("Effect Racks");
        this.screenManager.showMessage("Overview");
        // A new overview is fetched and started on each show; onClose stops whichever one was
        // started last.
        this.overviewController = this.launcher.getDriver().getOverview();
        this.overviewController.start();
        // Casts the page context to LicenseContext, whose processors build the panel.
        this.overviewPanel = ((LicenseContext) this.context).processors.createItemListPanel(this.screenManager);
        this.overviewPanel.bind(this.launcher, this, this.selectedRack);
        this.screenManager.activate(this.overviewPanel);
    }

    @Override
    public final void onClose() {
        if (this.overviewController != null) {
            this.overviewController.stop();
        }
        if (this.overviewPanel != null) {
            this.overviewPanel.dispose();
            this.overviewPanel = null;
        }
    }

    @Override
    public final void saveState(final ApplicationContext settings) {
        settings.put("c", this.selectedRack.getValue());
    }

    @Override
    public void onClick(final int index) {
        // The rack index is set on the screen object before showNow, and EffectRackPage reads it
        // in onShow; for example, index 2 opens the third entry of the device's rack list.
        final EffectRackPage screen = (EffectRackPage)
                this.screenManager.getScreen(26);
        screen.setRackIndex(index);
        this.screenManager.showNow(screen);
    }

    @Override
    public void buildMenu(final Handles menu) {
        menu.addItem(2, "Preset", "folder", 0);
    }

    @Override
    public boolean handleAction(final int id, final Widget selected) {
        if (id == 2) {
            // If building the preset scanner throws IOException, no dialog opens, yet the action
            // is still reported as handled.
            try {
                final PresetDialog.PresetScanner presetScanner
                        = new PresetDialog.PresetScanner(this.app.files,
                        this.launcher);

                new PresetDialog(this.screenManager,
                        this.launcher, presetScanner).show();
            } catch (final IOException ignored) {
            }
            return true;
        }
        return false;
    }

    @Override
    public final int getMode() {
        return 0;
    }
}
