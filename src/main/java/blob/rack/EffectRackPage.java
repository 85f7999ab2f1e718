/*
 * Shows one effect rack of the controller's device and its FX pages. handleInts, restoreState and
 * setRackIndex only set rackIndex and the fxPage model. onShow checks them against the device,
 * attaches a GuardedHandler on the rack's node path with this page as its listener, and binds a
 * LayoutHolder to the device, rack and fxPage. onClose removes the page listener, detaches the
 * handler and disposes the holder, so each show builds these again. The menu and handleAction
 * share one set of ids: slot items from 1000 set fxPage, and copy, paste and reset go through
 * FxPresetManager or a confirming dialog.
 */
package blob.rack;

import blob.app.App;
import blob.executors.BackgroundExecutors;
import blob.control.IntToggleProperty;
import blob.block.BlockIndex;
import blob.devices.Device;
import blob.em.NodeMarker;
import blob.tree4.Icons;
import blob.app.LauncherScreen;
import blob.mixer20.ChannelController;
import blob.menu.Handles;
import blob.menu.MenuActions;
import blob.mixer.FlagSet;
import blob.settings7.MixerSettings;
import blob.toast.Toast;
import blob.param.ParamFactory;
import blob.presets.FxPresetKeys;
import blob.presets.FxPresetManager;
import blob.layout4.LayoutHolder;
import blob.screens.Page;
import blob.config.ApplicationContext;
import blob.tree4.ParameterNode;
import blob.tree4.NodePath;
import blob.tree4.ValueListener;
import blob.widget.Widget;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.listener.GuardedHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Rack page shows only selected rack.
 */
public class EffectRackPage
        extends Page implements ValueListener {
    /** Controller for current rack. */
    private GuardedHandler rackController;

    /** Virtual rack number. */
    private int rackNumber;

    /** FX layout page. */
    protected LayoutHolder layoutHolder;

    /** Selected rack index. */
    protected int rackIndex;

    /** Current fx layout page. */
    protected ValueModel<Integer> fxPage = ParamFactory.create(0);

    /** Preset controller. */
    private FxPresetManager fxPresetManager;

    /** Listener to update screen title. */
    private final ChangeListener<Integer> pageListener = (value, source) -> refreshTitle();

    /** Controller of the console whose racks are shown; taken when the page is shown. */
    private ChannelController<?> launcher;

    /**
     * @param launcherScreen
     *            Launcher.
     */
    public EffectRackPage(final LauncherScreen launcherScreen) {
        // EffectRacksPage fetches screen 26 and casts it to this class, so this number and that
        // lookup go together.
        super(launcherScreen, 26);
    }

    @Override
    public final void handleInts(final int... args) {
        // With no arguments, the rack and FX page stay as they were.
        if (args.length == 0) {
            return;
        }
        this.rackIndex = args[0];
        // For example, {2, 1} selects rack index 2 and FX page 1, while {2} changes only the rack.
        if (args.length >= 2) {
            this.fxPage.update(args[1],
                    this);
        }
    }

    @Override
    public final int getMode() {
        return 0;
    }

    /** @param rackIndex New rack index. */
    public final void setRackIndex(final int rackIndex) {
        this.rackIndex = rackIndex;
    }

    @Override
    public final void restoreState(final ApplicationContext settings) {
        // Each default is the current value, so a missing key leaves that part of the state
        // unchanged.
        this.rackIndex = settings.getInt("rackIndex", this.rackIndex);
        this.fxPage.update(
                settings.getInt("fxPage", fxPage.getValue()),
                this);
    }

    @Override
    public void onShow() {
        // currentRack and the menu handlers read launcher, so they depend on this copy taken at
        // show time.
        this.launcher = this.controller;
        // A fresh preset manager is built on every show over the app's FX presets and clipboard
        // store.
        this.fxPresetManager = new FxPresetManager(
                this.app.fxPresets, this.app.clipboardStore);
        final Device device = this.launcher.device;
        // Without a device, or with rackIndex past the end of the rack list, the page goes back
        // before anything is attached, and onClose null-checks the handler and holder.
        if (device == null) {
            this.screenManager.navigateBack();
            return;
        }
        final List<BlockIndex<?>> anchors = device.racks;
        if (this.rackIndex >= anchors.size()) {
            this.screenManager.navigateBack();
            return;
        }
        // The title number comes from the rack header at this index, not from the index itself;
        // refreshTitle adds one, so header number 0 reads "Rack 1".
        this.rackNumber = device.rackHeaders[this.rackIndex]
                .getNumber();
        // The handler watches device path / RACK / rackIndex and gets this page as its
        // ValueListener, so changes under that path reach onValueChanged.
        this.rackController = new GuardedHandler(NodePath
                .of(device.getPath(), FxPresetKeys.RACK,
                        this.rackIndex),
                this);
        this.rackController.attach(device);

        if (this.layoutHolder == null) {
            this.layoutHolder = new LayoutHolder(this.screenManager,
                    this.launcher);
        }

        // Casts the service to MixService; flag 0 of the user settings is the bypass state, which
        // toggleBypass also flips.
        final MixerSettings settings = ((blob.mix.MixService) this.service).device.userAppSettings;

        layoutHolder.setBypass(settings.getFlags().get(0));
        // The holder and this page share the fxPage model, so a page change made in either place
        // shows in both.
        this.layoutHolder.bind(device, this.rackIndex, this.fxPage);
        this.screenManager.activate(this.layoutHolder);

        this.refreshTitle();
        // After the first draw above, later FX page changes redraw the title through this
        // listener.
        this.fxPage.addListener(this.pageListener);
    }

    @Override
    public final void onClose() {
        // The fields are nulled so that the next onShow builds a new handler and holder.
        this.fxPage.removeListener(this.pageListener);
        if (this.rackController != null) {
            this.rackController.detach();
            this.rackController = null;
        }
        if (this.layoutHolder != null) {
            this.layoutHolder.dispose();
            this.layoutHolder = null;
        }
    }

    @Override
    public final void saveState(final ApplicationContext settings) {
        settings.put("rackIndex", this.rackIndex);
        settings.put("fxPage", this.fxPage.getValue());
    }

    /**
     * Toggles the first mixer flag and applies it to the layout holder.
     */
    protected final void toggleBypass() {
        // Writes the flipped flag into the stored settings and sends the same value to the holder;
        // for example, false becomes true in both.
        final MixerSettings settings = ((blob.mix.MixService) this.service).device.userAppSettings;
        final FlagSet bypass = settings.getFlags();
        final boolean newBypass = !bypass.get(0);
        bypass.set(0, newBypass);
        this.layoutHolder.setBypass(newBypass);
    }

    @Override
    public void buildMenu(final Handles menu) {
        // With no device, or with an out-of-range rack, the menu gets no items at all.
        final BlockIndex<?> table = this.currentRack();
        if (table == null) {
            return;
        }

        if (table.hasSetup()) {
            MenuActions.addReset(menu);
        }

        final List<NodeMarker> types = table.getSlots();
        // There is one toggle item per slot, with id 1000 + index, bound to fxPage equal to that
        // index; for example, three slots give 1000, 1001 and 1002. These items appear only with
        // more than one slot and when the pager is not multi-slot.
        if (types.size() > 1 && !this.layoutHolder.pager.isMultiSlot()) {
            for (int i = 0; i < types.size(); i++) {
                menu.addItem(i + 1000,
                        types.get(i).getName(), Icons.NONE, 0).binding = new IntToggleProperty(
                        this.fxPage, i);
            }
        }
        final Handles subMenu = menu.addGroup("Utility", "folder", 0);
        // Several slots get the shared copy action plus "Copy All" with id 48; a single slot gets
        // id 48 labelled "Copy". Paste is added in both cases.
        if (types.size() > 1) {
            MenuActions.addCopy(subMenu);
            subMenu.addItem(48, "Copy All", "copy", 2);
            MenuActions.addPaste(subMenu);
        } else {
            subMenu.addItem(48, "Copy", "copy", 2);
            MenuActions.addPaste(subMenu);
        }
    }

    @Override
    public boolean handleAction(final int id, final Widget selected) {
        // Slot items are checked first: for example, id 1003 sets fxPage to 3.
        if (id >= 1000) {
            this.fxPage.update(id - 1000, this);
            return true;
        }

        final BlockIndex<?> input = this.currentRack();

        if (id == 17) {
            this.resetFx();
            return true;
        }
        // In a multi-slot view a popup lets the user pick the slot to copy. Otherwise the current
        // FX page is used, and a rack with no slots copies with -1, the same value id 48 uses.
        if (id == 47) {
            final List<NodeMarker> types = input.getSlots();
            if (!types.isEmpty()) {
                if (this.layoutHolder.pager.isMultiSlot()) {
                    final List<String> typeNames = new ArrayList<>();
                    for (final NodeMarker type : types) {
                        typeNames.add("Slot " + type.getName());
                    }

                    new ChoicePopup(this.screenManager, "Copy FX",
                            typeNames.toArray(new String[0]), rackSlot -> this.fxPresetManager.copy(input, rackSlot))
                            .show();

                    return true;
                }
                this.fxPresetManager.copy(input, this.fxPage.getValue());
                return true;
            }
            this.fxPresetManager.copy(input, -1);
            return true;
        }
        if (id == 48) {
            this.fxPresetManager.copy(input, -1);
            return true;
        }
        if (id == 1) {
            // Paste needs an "fxParam" clipboard entry; without one, a toast shows and the action
            // still counts as handled.
            if (this.fxPresetManager.clipboard.get("fxParam") == null) {
                Toast.show(this.screenManager, "Nothing to paste", 0);
                return true;
            }
            final List<NodeMarker> types = input.getSlots();
            // The slot popup appears only when the rack has slots, the pager is multi-slot and the
            // clipboard holds slot data.
            if (!types.isEmpty() && this.layoutHolder.pager.isMultiSlot() && this.fxPresetManager.hasSlotData()) {
                final List<String> typeNames = new ArrayList<>();
                for (final NodeMarker type : types) {
                    typeNames.add("Slot " + type.getName());
                }

                new ChoicePopup(this.screenManager, "Copy FX",
                        typeNames.toArray(new String[0]), rackSlot -> this.pasteFx(input, rackSlot)).show();
                return true;
            }
            // The target is -1 with no slots or no slot data, and the current FX page otherwise;
            // for example, a two-slot rack on page 1 with slot data pastes into slot 1.
            this.pasteFx(input, (types.isEmpty() || !this.fxPresetManager.hasSlotData()) ? -1 : this.fxPage.getValue());
            return true;
        }

        return false;
    }

    /**
     * @param input Rack to paste.
     * @param rackSlot Target slot or -1.
     */
    private void pasteFx(final BlockIndex<?> input, final int rackSlot) {
        final MessageDialog dialog = new MessageDialog(
                this.screenManager, "Paste values of "
                + this.fxPresetManager.getClipboardName() + " to "
                + FxPresetManager.describe(input, rackSlot) + "?");
        dialog.setTitle("Paste FX");
        dialog.setCancelButton("No", null).setPositiveButton("Yes", arg -> {
            // After Yes, the paste runs as a task on the background executor, and the dialog
            // callback returns at once. An interruption or timeout shows an error dialog from that
            // task.
            BackgroundExecutors.instance.getExecutor().submit(() -> {
                try {
                    this.fxPresetManager.paste(input, rackSlot);
                } catch (final InterruptedException | TimeoutException e1) {
                    MessageDialog.showError(this.screenManager,
                            "FX Preset", e1.getMessage()).show();
                }
            });
        }).show();
    }

    @Override
    public final void onValueChanged(final ParameterNode node, final String key, final Object value) {
        // Any change under the watched rack path redraws the title and message, rack name
        // included, then the whole screen.
        this.refreshTitle();
        this.screenManager.refreshScreen();
    }

    /**
     * Asks to reset the current FX page.
     */
    protected final void resetFx() {
        final BlockIndex<?> rack = this.currentRack();

        // fxPage is read once for the question and again inside the Yes callback, so the reset
        // hits the page that is current when Yes is pressed.
        final MessageDialog dialog = new MessageDialog(
                this.screenManager, "Reset "
                + FxPresetManager.describe(rack, fxPage.getValue()) + "?");
        dialog.setTitle("Reset FX?");
        dialog.setCancelButton("No", null).setPositiveButton(
                "Yes", arg -> rack.reset(fxPage.getValue(), this)).show();
    }

    /**
     * Updates screen title with current rack info.
     */
    protected void refreshTitle() {
        // For example, rackNumber 3 gives the title "Rack 4"; the message line shows the rack
        // name, or empty text when there is no current rack.
        this.screenManager.setTitle(
                "Rack " + (this.rackNumber + 1));

        this.screenManager.showMessage(this.getRackName());
    }

    /** @return Current rack name. */
    protected final String getRackName() {
        final BlockIndex<?> table = this.currentRack();
        if (table == null) {
            return "";
        }
        return table.getName();
    }

    /** @return Current rack. */
    protected final BlockIndex<?> currentRack() {
        // Returns null for a missing device or an index past the end; getRackName and buildMenu
        // check for this.
        if (this.launcher.device == null) {
            return null;
        }
        final List<BlockIndex<?>> racks = this.launcher.device.racks;
        if (this.rackIndex >= racks.size()) {
            return null;
        }
        return racks.get(this.rackIndex);
    }
}
