/*
 * Selects a send target for fader mode through a popup that groups the targets under headers.
 * setSources stores the controller and passes the provider's targets and selection to setTargets.
 * openEditor builds a SendTargetPopup, which sorts the targets into SendGroup panels, lists each
 * group's title bar and buttons in one scroller, and checks the button whose id matches the
 * selection. The popup turns a clicked option id back into a list position, and onItemSelected
 * maps that position to a value for the data source.
 */
package blob.strips;

import java.util.ArrayList;
import java.util.List;

/**
 * Send target selector for fader mode; its editor lists the targets grouped under
 * headers.
 */
public final class FaderSendStrip extends SendTargetMenu {

    /**
     * Controller from the last setSources call; openEditor passes it to the popup for grouping and
     * for every send button.
     */
    public blob.mixer20.ChannelController<?> source;

    public FaderSendStrip(blob.stage.ScreenManager screenManager) {
        this(screenManager, "Sends on Fader - Target Mix");
    }

    public FaderSendStrip(blob.stage.ScreenManager screenManager, String title) {
        super(screenManager, title);
    }

    public final void setSources(blob.mixer20.ChannelController<?> slot, blob.provider.SendProvider provider) {
        source = slot;
        final List<blob.options.Option<blob.sends.SendTarget>> sends = provider.getSends();

        // With fewer than two targets the strip is only disabled, so targets set earlier stay in
        // filters; for example, one send returns at once.
        if (sends.size() < 2) {
            setEnabled(false);
            return;
        }

        // setTargets also disables the strip when the selection property is null.
        setTargets(provider.getSelection(), sends.toArray(new blob.options.Option[0]));
    }

    @Override
    public final void onItemSelected(int i) {
        setExpanded(false);
        if (dataSource != null) {
            // i is a list position, and the mapper turns it into the stored value. With a scale,
            // the value is normalized, denormalized and cast back to int before the update.
            int value = indexMapper.valueAt(i);
            if (scale != null) {
                value = (int) scale.denormalize(scale.normalize((float) value));
            }
            dataSource.update(Integer.valueOf(value), this);
        }
    }

    /**
     * Opens a popup listing the targets grouped under headers, with the target at the
     * given position checked.
     */
    @Override // override SendTargetMenu
    public final void openEditor(int i) {
        final SendTargetPopup config = new SendTargetPopup(context, title,
            new SendMenuListener(), filters, source);
        // i is a position in filters, but selectedIndex holds that option's id, because buttons
        // are keyed by id; position 2 with id 7 checks the button whose index is 7.
        config.selectedIndex = config.targets[i].id;
        for (SendGroup group : config.groups) {
            final int selected = config.selectedIndex;
            for (int j = 0; j < group.sends.length; j++) {
                final blob.buttons.SendButton send = group.sends[j];
                send.setChecked(selected == send.index);
            }
        }
        config.show();
    }

    /**
     * Modal popup of grouped send buttons that reports to its listener the list position of a
     * clicked option id.
     */
    public final static class SendTargetPopup extends blob.ui3.PopupBase
            implements blob.clrouting.Attachable {

        private final blob.clrouting.Attachable listener;
        private final List<blob.util.Pair<blob.channel.Channel, List<blob.options.Option<blob.sends.SendTarget>>>> groupEntries;
        final List<SendGroup> groups = new ArrayList<>();
        private final blob.scroll.ScrollPane header = new blob.scroll.VerticalScroller(context);
        final blob.options.Option<blob.sends.SendTarget>[] targets;
        /**
         * Id of the checked option, not its position.
         */
        int selectedIndex;

        /**
         * Creates a send editor popup.
         *
         * @param screenManager a {@link blob.stage.ScreenManager} instance
         * @param title         a {@link String} object
         * @param listener      the listener notified with the picked target's position
         * @param targets       an array of sends
         * @param source        the source fader
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public SendTargetPopup(blob.stage.ScreenManager screenManager, String title,
                SendTargetMenu.SendMenuListener listener, blob.options.Option[] targets,
                blob.mixer20.ChannelController source) {
            super(screenManager);
            setTitle(title);
            addChild(header);

            this.targets = targets;
            this.listener = listener;

            final blob.sends.SendGrouping grouping = new blob.sends.SendGrouping(source);
            // Starts from an empty group list so that only these targets are added.
            grouping.groups.clear();

            for (blob.options.Option target : targets) {
                final blob.sends.SendTarget send = (blob.sends.SendTarget) target.getValue();

                // Channel targets go under the registry group with their group's id; any other
                // target goes under a group named Other with id -1.
                if (send.isChannel()) {
                    grouping.add(grouping.registry.groupById(((blob.mix.MixChannel) send).group.id), target);
                } else {
                    grouping.add(new blob.channel.Channel("Other", "Other", -1), target);
                }
            }

            groupEntries = grouping.groups;

            for (blob.util.Pair<blob.channel.Channel, List<blob.options.Option<blob.sends.SendTarget>>> entry : groupEntries) {
                final SendGroup group = new SendGroup(screenManager, entry.first, entry.second, source, this);

                for (int i = 0; i < group.sends.length; i++) {
                    final blob.sends.SendTarget send = entry.second.get(i).getValue();
                    // Each button's index is its option's id, the key that openEditor and
                    // layoutContent compare with the selection.
                    group.sends[i].index = entry.second.get(i).id;
                    group.sends[i].bindSource(send);
                }

                // Per group, in order, the header gets the title bar and then its buttons;
                // layoutContent's index arithmetic relies on this order.
                header.addChild(group.titleBar);

                for (blob.buttons.SendButton send : group.sends) {
                    header.addChild(send);
                }

                groups.add(group);
            }
        }

        @Override
        public final void layoutContent(float anchorX, float anchorY, float fixedWidth, float availHeight) {
            // Running top offset: groups stack down from anchorY, each laid out at height 1000 and
            // followed by its own height plus GAP.
            float fixWidth = anchorY;

            for (SendGroup group : groups) {
                group.layout(anchorX, fixWidth, fixedWidth, 1000);
                fixWidth += group.getSize().y + blob.clrouting.Dimens.GAP;
            }

            header.layout(anchorX, anchorY, fixedWidth, availHeight);
            int index = 0;

            for (int i = 0; i < groups.size(); i++) {
                for (blob.buttons.SendButton send : groups.get(i).sends) {
                    if (send.index == selectedIndex) {
                        // The child's position counts the index buttons before it, plus i earlier
                        // title bars, plus this group's own title bar. With groups of two and
                        // three buttons and the match second in group 1, index is 3 and i is 1, so
                        // child 5 is removed.
                        header.removeChild(header.children.get(index + i + 1));
                        break;
                    }
                    index++;
                }
            }
        }

        @Override
        public final void onClick(int i) {
            // Stays -1 when no target has id i, and -1 is then passed on.
            int index = -1;

            for (int j = 0; j < targets.length; j++) {
                if (targets[j].id == i) {
                    index = j;
                    break;
                }
            }

            // The listener is a SendMenuListener, which forwards the position to onItemSelected.
            listener.onClick(index);
            hide();
        }
    }

    /**
     * One group of send buttons under a header.
     */
    final static class SendGroup extends blob.widget.Panel {

        final blob.buttons.SendButton[] sends;
        /** The group's title label, which the popup moves into its header row. */
        final blob.widget.Widget titleBar;

        /**
         * Makes one button per option, each given the source and the popup; the constructor of
         * SendTargetPopup sets each index and binding afterwards.
         */
        SendGroup(blob.stage.ScreenManager screenManager, blob.channel.Channel channel,
                List<blob.options.Option<blob.sends.SendTarget>> opts,
                blob.mixer20.ChannelController<?> source, SendTargetPopup child) {
            super(screenManager, channel.name, false);
            titleBar = contentActor;

            sends = new blob.buttons.SendButton[opts.size()];
            for (int j = 0; j < sends.length; j++) {
                final blob.buttons.SendButton r = new blob.buttons.SendButton(screenManager, source);
                r.popup = child;
                addChild(r);
                sends[j] = r;
            }
        }
    }
}
