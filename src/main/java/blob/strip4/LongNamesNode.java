/*
 * Shows the bound channel's input name in a label, in long or short form depending on the "ln"
 * setting. load reads the flag, and createProcessor passes it into each new label, where it is
 * fixed for that label's lifetime. On each update, the processor moves the label's listener from
 * the old name binding to the channel's binding and shows the current value at once. From then on,
 * the listener reformats the name whenever the binding changes, and the label removes its listener
 * when disposed.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.channel.Channel;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.host.HostConnection;
import blob.data.DataListener;
import blob.mixer20.ChannelController;
import blob.input.Input;
import blob.input.InputName;
import blob.input.NameBinding;
import blob.label.Label;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;
import blob.util.Pair;

/**
 * Shows the input name, either in its long form or abbreviated.
 */
public final class LongNamesNode
    extends BaseControl<LongNamesNode.LongNamesOption>
{
    /**
     * Copy of the "ln" setting, read by load with a default of false, and used only when a label
     * is created.
     */
    private boolean longNames;

    public LongNamesNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    public final float getHeight() {
        return Dimens.labelHeight;
    }

    @Override
    public final void load() {
        longNames = ctx.config.getBoolean("ln", false);
    }

    @Override
    public final NodeProcessor<LongNamesOption> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        return new LongNamesProcessor(
            new LongNamesOption(manager, longNames), this
        );
    }

    static final class LongNamesProcessor
        extends NodeProcessor<LongNamesOption>
    {
        public LongNamesProcessor(
            final LongNamesOption option, final LongNamesNode node
        ) {
            super(option, node);
        }

        @Override
        public final void update(
            final Channel channel,
            final PanResult result,
            final int index,
            final ChannelController<?> controller
        ) {
            // The listener is detached from the previous channel's binding first, so that
            // channel's name changes can no longer overwrite this label.
            if (view.binding != null) {
                view.binding.removeListener(view.listener);
            }
            view.binding = controller.nameBinding(channel, -1);
            // With no name binding, the label is disabled and keeps its last text.
            if (view.binding == null) {
                view.setEnabled(false);
            } else {
                view.binding.addListener(view.listener);
                // Shows the current name right away instead of waiting for the next change.
                view.listener.showName(view.binding.getValue());
            }
        }
    }

    @Override
    public final ConfigGroup buildConfig() {
        // Starts from an empty group, unlike ItemsNode, which builds on the base group, so this
        // group holds only the Format section.
        final ConfigGroup group = new ConfigGroup();
        final ConfigSection section = new ConfigSection("Format");
        // Bound to the same "ln" key that load reads.
        section.addItem(ConfigItem.checkbox("Long names")
            .bind("ln", ctx.config)
            .describe("Display the long input name instead of the abbreviation")
        );
        group.add(section);
        return group;
    }

    public static final class LongNamesOption extends Label {
        private final boolean useLong;
        /**
         * Package-private so the processor can swap it on each update.
         */
        NameBinding binding;
        /**
         * An inner-class instance tied to this label, so its callbacks can set this label's text,
         * value and enabled state.
         */
        final BindingListener listener = this.new BindingListener();

        public LongNamesOption(final ScreenManager manager, final boolean useLong) {
            super(manager, "");
            this.useLong = useLong;
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (binding != null) {
                binding.removeListener(listener);
            }
        }

        final class BindingListener
            implements DataListener<Pair<Input<InputName>, InputName>>
        {
            /**
             * A null pair disables the label. Otherwise the label gets the input's value, then
             * long or short text depending on useLong, and is enabled last.
             */
            public final void showName(
                final Pair<Input<InputName>, InputName> newValue
            ) {
                if (newValue == null) {
                    setEnabled(false);
                } else {
                    setValue(newValue.first.value());
                    if (useLong) {
                        setText(InputName.longName(
                            newValue.first, newValue.second
                        ));
                    } else {
                        setText(InputName.shortName(
                            newValue.first, newValue.second
                        ));
                    }
                    setEnabled(true);
                }
            }

            @Override
            public final void dataChanged(
                final Pair<Input<InputName>, InputName> newValue,
                final Object ignoreSource
            ) {
                // Change events take the same path as the first display in the processor.
                showName(newValue);
            }
        }
    }
}
