/*
 * Shows the cue list's channel safes as a grid of channels. Each slot is labelled with the
 * channel's header text and, on a second line, with a marker that follows that channel's safe
 * toggle. onShow takes the routing layout from the cue list that ShowPage.onShow loaded, wraps its
 * channel toggles in a ChannelSafesView and activates it. onClose disposes the view again.
 */
package blob.cuelist;

import blob.channels.ChannelGrid;
import blob.strips.SlotProvider;
import blob.control.FormatBinding;
import blob.control.TextSwitch;
import blob.mixer20.ChannelController;
import blob.app.LauncherScreen;
import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.model2.ValueModel;
import blob.panels.ResizablePanel;
import blob.param.ParamFactory;
import blob.routing13.ChannelToggle;
import blob.routing13.RoutingLayout;
import blob.tabs.Tab;

import java.util.ArrayList;
import java.util.List;

public final class ChannelSafesPage
        extends ShowPage {
    private ChannelSafesView safes;

    public ChannelSafesPage(LauncherScreen parent) {
        super(parent, 59);
    }

    @Override
    public void onShow() {
        screenManager.showMessage("Channel safes");

        super.onShow();
        // ShowPage.onShow has already navigated back when there is no show, and in that case
        // nothing more is built here.
        if (cueList == null)
            return;
        RoutingLayout routing;
        // Without a safes layout there are no toggles to list, so the page leaves instead of
        // showing an empty grid.
        if ((routing = cueList.getSafes()) == null) {
            screenManager.navigateBack();
            return;
        }

        safes = new ChannelSafesView(
                screenManager, buildTabs(),
                controller, routing.getChannelToggles());
        screenManager.activate(safes);
    }

    @Override
    public void onClose() {
        if (safes != null) {
            safes.dispose();
            safes = null;
        }
    }

    /**
     * Grid panel whose slots are the channels of the given toggles, in toggle order; it also
     * supplies each slot's label text as the SlotProvider.
     */
    static final class ChannelSafesView
            extends ResizablePanel
            implements SlotProvider {

        private final ChannelGrid view;
        /**
         * Kept so that slotFor can find the toggle behind a grid position by index.
         */
        private final ChannelToggle[] banks;

        public ChannelSafesView(ScreenManager manager, Tab[] tabs, ChannelController<?> channelDriver, ChannelToggle[] banks) {
            super(manager, tabs);
            this.banks = banks;

            List<Channel> channels;
            channels = new ArrayList<>(banks.length);
            ValueModel[] models = new ValueModel[banks.length];

            // The channel list and the model array are filled in the same order as banks, so grid
            // position i always belongs to banks[i].
            for (int i = 0; i < banks.length; i++) {
                ChannelToggle bank;
                bank = banks[i];
                channels.add(bank.channel);
                models[i] = bank.enabled;
            }

            view = new ChannelGrid(manager,
                    channelDriver,
                    channels,
                    this, false);
            addChild(view);

            // Each grid entry is bound to the enabled model of its toggle, in bank order.
            view.bind(models);
        }

        @Override
        public void layoutChildren(float r, float t, float b, float l) {
            view.setBounds(r, t, b, l);
        }

        @Override
        public ParamFactory slotFor(Channel driver, int index) {
            ValueModel param;
            // The index is a grid position, so it must fall within banks; the grid was built from
            // exactly banks.length channels.
            param = banks[index].enabled;
            // The first line follows the channel's label model, and the second reads "Locked" or
            // stays empty depending on the enabled model.
            return new FormatBinding("%s\n%s", driver.header.labelModel, new TextSwitch(param, "Locked", ""));
        }
    }
}
