/*
 * Popup that shows a controller's mute groups and, when supported, a soft-keys row and an FX tap
 * panel. A menu item toggles softKeysEnabled, which decides whether the soft-keys row or the
 * mute-group row is enabled, measured and laid out; the title follows the same switch. The
 * soft-keys row exists only when the controller's lock yields a Mixer. The FX panel exists only
 * when the mix settings report FX, and it passes its tap buttons' state changes up so this popup
 * lays itself out again.
 */
package blob.ui3;

import blob.clrouting.Dimens;
import blob.settings6.Mixer;
import blob.mixer20.ChannelController;
import blob.fx.TapButton;
import blob.layout6.FlowLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListBuilder;
import blob.menu.Handles;
import blob.model2.ValueModel;
import blob.mute.BaseMuteGroup;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.view.RegionWidget;
import blob.view.StateListener;
import blob.widget.Widget;
import blob.button.Button;

public class MuteGroupsPanel extends PopupBase implements StateListener {

    protected final blob.widgets.MuteRow groupsPanel;

    protected final FxTapPanel fxPanel;

    private blob.widgets.OptionRow softKeysPanel;
    private final boolean hasSoftKeys;

    /**
     * Starts false, so the mute groups show first. Only the menu item flips it, and that item
     * exists only when hasSoftKeys is set.
     */
    private final ValueModel<Boolean> softKeysEnabled = ParamFactory.create(Boolean.FALSE);

    public MuteGroupsPanel(ScreenManager c1, ChannelController<?> ctl) {
        super(c1);

        Context hc = new Context(c1);
        // softKeysPanel stays null when the lock yields no Mixer.
        Mixer mixCapability = ctl.lock.get(Mixer.class);
        hasSoftKeys = mixCapability != null;
        if (mixCapability != null) {
            softKeysPanel = new blob.widgets.OptionRow(c1, mixCapability);
            addChild(softKeysPanel);
        }

        groupsPanel = new blob.widgets.MuteRow(c1, ctl);
        // Buttons pair with ctl.muteGroups by index, so the controller needs at least as many
        // groups as the row has buttons.
        for (int i = 0; i < groupsPanel.buttons.length; i++) {
            BaseMuteGroup mg = ctl.muteGroups[i];
            Button button = groupsPanel.buttons[i];
            if (mg.linked) {
                // Linked groups lose their long-click action. Every button shows its group's
                // current label and is bound to its mute state.
                button.setLongClickListener(null);
            }
            button.setText(mg.label.getValue());
            button.bind(mg.mute);
        }
        addChild(groupsPanel);

        if (hc.mixService.settings.features.hasFx()) {
            fxPanel = new FxTapPanel(c1, ctl);
            fxPanel.owner = this;
            addChild(fxPanel);
        } else {
            fxPanel = null;
        }

        // Sets the initial title and enabled states. Layout runs here only if boundsWidth is
        // already positive.
        refresh();
    }

    private void refresh() {
        // softKeysPanel is used without a null check here. This branch is reachable only through
        // the menu item that buildMenu adds when hasSoftKeys is set.
        if (softKeysEnabled.getValue()) {
            groupsPanel.setEnabled(false);
            softKeysPanel.setEnabled(true);
            setTitle("Soft Keys");
        } else {
            groupsPanel.setEnabled(true);
            if (softKeysPanel != null) {
                softKeysPanel.setEnabled(false);
            }
            String title = "Mute Groups";
            if (fxPanel != null) {
                title = title + " / FX";
            }
            setTitle(title);
        }
        // Re-layout happens only once the popup has a width.
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public final void buildMenu(Handles items) {
        if (hasSoftKeys) {
            // Index 0 is the one menuItemSelected checks to toggle soft keys.
            items.addItem(0, "Soft Keys", blob.fontcache.Constants.EMPTY, 0).binding = softKeysEnabled;
        }
    }

    @Override
    public void menuItemSelected(int index, Widget item) {
        if (index == 0) {
            // The toggle names this popup as source. refresh then swaps the enabled rows and the
            // title.
            softKeysEnabled.update(!softKeysEnabled.getValue(), this);
            refresh();
        }
    }

    @Override
    public float fitWidth(float maxWidth) {
        return blob.clrouting.Dimens.cellWidth * 6 + blob.clrouting.Dimens.spacing * 4;
    }

    @Override
    protected float computeHeight(float width, float maxHeigh) {
        // The active row is measured by resetting its size and giving it the menu width and a
        // height too large to constrain it, so its content decides the resulting height.
        Widget grow = activeGroups();
        grow.setSize(0, 0);
        grow.setBounds(boundsX, boundsY, menuBounds.width, 2.1474836E09F);
        // Total height is the measured row plus a header height plus the FX panel's own height, or
        // nothing for FX when there is no panel.
        float fxHeight = fxPanel == null ? 0 : fxPanel.getHeight();
        return grow.getSize().y
                + blob.clrouting.Dimens.headerHeight
                + fxHeight;
    }

    @Override
    protected void layoutContent(float x, float y, float w, float ht) {
        // Only the active row is added, so the inactive row is left out of layout.
        SpacedLayout root = new ListBuilder(2, 0);
        root.sizeMode = 1;
        root.addChild(activeGroups());
        if (fxPanel != null) {
            root.addChild(fxPanel);
        }

        root.getLayout().layout(x, y, w, ht);
    }

    private RegionWidget activeGroups() {
        if (softKeysEnabled.getValue()) {
            return softKeysPanel;
        }
        return groupsPanel;
    }

    @Override
    public final void onStateChanged(boolean isEnabled) {
        // A tap button's state changed, which changes which buttons the FX grid holds, so the
        // whole popup is laid out again.
        onBoundsChanged();
    }

    public static final class FxTapPanel extends RegionWidget implements StateListener {

        /**
         * Empty when the controller has no FX processor. The panel is then disabled and lays out
         * only its caption.
         */
        private final TapButton[] tapButtons;

        private final blob.act.TextLabel tapButton = new blob.act.TextLabel(context, "FX Tap", 1);

        StateListener owner;

        FxTapPanel(ScreenManager c1, ChannelController<?> ctl) {
            super(c1);
            addChild(tapButton);
            if (ctl.fxProcessor == null) {
                tapButtons = new TapButton[0];
                setEnabled(false);
            } else {
                // One tap button per FX block, each bound to the controller with its block index
                // and reporting state changes to this panel.
                tapButtons = new TapButton[ctl.fxProcessor.getBlockCount()];
                for (int i = 0; i < tapButtons.length; i++) {
                    TapButton button = new TapButton(c1);
                    button.bind(ctl, i);
                    button.listener = this;
                    addChild(button);
                    tapButtons[i] = button;
                }
            }
        }

        @Override
        public final void onBoundsChanged() {
            // Build layout from the available buttons
            SpacedLayout b = new ListBuilder(0,
                    Dimens.spacing);
            b.sizeMode = 1;
            b.addChild(tapButton);

            FlowLayout grid = new FlowLayout();
            // Disabled tap buttons are left out of the grid, so enabling or disabling one changes
            // the layout.
            for (TapButton button : tapButtons) {
                if (button.isEnabled()) {
                    grid.addChild(button);
                }
            }
            b.addChild(grid.getLayout());

            b.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
        }

        public final float getHeight() {
            FlowLayout grid = new FlowLayout();
            for (TapButton button : tapButtons) {
                if (button.isEnabled()) {
                    grid.addChild(button);
                }
            }
            // Height is measured at a wrap width of five cells plus five spacings. The result is
            // stored in position.y as well as returned.
            grid.wrap(Dimens.cellWidth * 5 + Dimens.spacing * 5);
            position.y = grid.getSize().y
                    + blob.clrouting.Dimens.headerHeight
                    + blob.clrouting.Dimens.spacing;
            return position.y;
        }

        @Override
        public final void onStateChanged(boolean isEnabled) {
            // owner must be set before any tap button changes state; MuteGroupsPanel sets it right
            // after construction.
            owner.onStateChanged(isEnabled);
        }

    }

}
