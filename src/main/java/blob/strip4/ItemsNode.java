/*
 * Builds a row of toggle buttons for a channel strip, picked by bits of the "items" setting: 1
 * phantom power, 2 one button per filter, 4 gate, 8 EQ, 16 compressor. createProcessor creates the
 * buttons in that order, each paired with its own small processor, and wraps them in a
 * TogglePanel. The panel's composite processor forwards every channel bind to all of those
 * processors. buildConfig shows the same bits as checkboxes that write the "items" setting, and
 * createProcessor uses the mask last read by load.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.binding.Binding;
import blob.channel.Channel;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.host.HostConnection;
import blob.data.DataListener;
import blob.mixer20.ChannelController;
import blob.device.InputState;
import blob.filter.Filter;
import blob.control.BaseControl;
import blob.node.NodeProcessor;
import blob.panel.TogglePanel;
import blob.pref.FlagPref;
import blob.pan.PanResult;
import blob.settings7.MixerSettings;
import blob.strip8.StripItem;
import blob.clrouting.Dimens;
import blob.button.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of toggles for phantom power, filters, gate, EQ and compressor.
 * Each toggle is shown when its bit is set in the "items" setting.
 */
public final class ItemsNode extends BaseControl<TogglePanel> {
    /**
     * Bits 1, 2, 4, 8 and 16 select the phantom, filter, gate, EQ and compressor toggles.
     */
    private int enabledMask;

    public ItemsNode(final StripItem stripItem) {
        super(stripItem);
        // The mask must be loaded before createProcessor runs, because that method reads it.
        load();
    }

    @Override
    public final float getHeight() {
        return Dimens.toggleRowHeight;
    }

    @Override
    public final float getPreferredHeight() {
        return 30;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void load() {
        // The default 0x1D is 16 + 8 + 4 + 1, which turns on phantom, gate, EQ and compressor and
        // leaves filters off.
        enabledMask = ctx.config.getInt("items", 0x1D);
        // The default is stored only when the config has no entries at all. A config with other
        // keys but no "items" still uses the default without saving it.
        if (ctx.config.entries.isEmpty()) {
            ctx.config.putInt("items", enabledMask);
        }
    }

    /**
     * Follows the InputState of a binding that PlusProcessor sets. A null state disables the
     * button, and any other state shows its phantom flag.
     */
    static final class PlusButton extends Button {
        private Binding binding;
        private final DataListener<InputState> listener = (newValue, ignore) -> {
            if (newValue == null) {
                setEnabled(false);
            } else {
                updateState(newValue.phantom);
            }
        };

        public PlusButton(final ScreenManager manager) {
            super(manager, "+48", "red b-rad0");
        }

        @Override
        public final void dispose() {
            // The binding stays null if the button was never bound, or was last bound to a channel
            // without an input binding.
            if (binding != null) {
                binding.removeListener(listener);
            }
        }
    }

    @Override
    public final NodeProcessor<TogglePanel> createProcessor(
        final ScreenManager manager,
        final MixerSettings settings,
        final ChannelController<?> controller,
        final HostConnection factory
    ) {
        final List<Button> controls = new ArrayList<>();
        final List<NodeProcessor<?>> processors = new ArrayList<>();

        // Each block tests one bit, and the order of the blocks is the order of the buttons in the
        // row.
        if (0 != (enabledMask & 1)) {
            final PlusButton plus = new PlusButton(manager);
            controls.add(plus);
            processors.add(new PlusProcessor(plus, this));
        }

        if (0 != (enabledMask & 2)) {
            // The number and names of the filter buttons come from the controller's first strip,
            // not from the channel being shown. ChannelProcessor later checks each button's index
            // against the bound channel's own filters.
            final Filter[] events
                = controller.strips[0].filters();
            for (int e = 0; e < events.length; e++) {
                final Button toggle = new Button(
                    manager, events[e].name(), "b-rad0"
                );
                controls.add(toggle);
                // The loop index e fixes which filter slot this button stands for.
                processors.add(new ChannelProcessor(toggle, this, e));
            }
        }

        if (0 != (enabledMask & 4)) {
            final Button toggle = new Button(manager, "G", "b-rad0");
            controls.add(toggle);
            processors.add(new GateProcessor(toggle, this));
        }

        if (0 != (enabledMask & 8)) {
            final Button toggle = new Button(manager, "EQ", "b-rad0");
            controls.add(toggle);
            processors.add(new EqProcessor(toggle, this));
        }

        if (0 != (enabledMask & 16)) {
            final Button toggle = new Button(manager, "C", "b-rad0");
            controls.add(toggle);
            processors.add(new CompProcessor(toggle, this));
        }

        // Buttons and processors were added in matching pairs, so the two lists line up one to
        // one.
        return new CompositeProcessor(
            new TogglePanel(manager, controls), this, processors
        );
    }

    static final class CompositeProcessor extends NodeProcessor<TogglePanel> {
        /**
         * One processor per button in the panel, all bound to the same channel.
         */
        private final List<NodeProcessor<?>> processors;

        public CompositeProcessor(
            final TogglePanel view,
            final ItemsNode node,
            final List<NodeProcessor<?>> processors
        ) {
            super(view, node);
            this.processors = processors;
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            // Every child receives the same channel, result, index and controller through
            // bindChannel.
            for (final NodeProcessor<?> processor : processors) {
                processor.bindChannel(channel, result, index, controller);
            }
        }
    }

    static final class PlusProcessor extends NodeProcessor<PlusButton> {
        public PlusProcessor(final PlusButton button, final ItemsNode node) {
            super(button, node);
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            final Binding binding = controller.inputBinding(channel, 0);
            // The listener is removed from the previous channel's binding first, so the button
            // stops following that channel.
            if (view.binding != null) {
                view.binding.removeListener(view.listener);
            }
            view.binding = binding;
            if (binding != null) {
                binding.addListener(view.listener);
                // The current value is pushed at once, so the button matches the new channel
                // without waiting for a change. A null value disables it.
                view.listener.dataChanged((InputState) binding.getValue(), view);
            } else {
                // With no input binding, the button stays disabled until a later bind finds one.
                view.setEnabled(false);
            }
        }
    }

    static final class GateProcessor extends NodeProcessor<Button> {
        public GateProcessor(final Button toggle, final ItemsNode node) {
            super(toggle, node);
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            // A channel without a gate disables the toggle. Otherwise the toggle shows whether the
            // gate is active.
            if (channel.getGate() == null) {
                view.setEnabled(false);
            } else {
                view.updateState(channel.getGate().isActive());
            }
        }
    }

    static final class EqProcessor extends NodeProcessor<Button> {
        public EqProcessor(final Button toggle, final ItemsNode node) {
            super(toggle, node);
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            // Same pattern as the gate toggle, using the channel's EQ field.
            if (channel.eq == null) {
                view.setEnabled(false);
            } else {
                view.updateState(channel.eq.isActive());
            }
        }
    }

    static final class CompProcessor extends NodeProcessor<Button> {
        public CompProcessor(final Button toggle, final ItemsNode node) {
            super(toggle, node);
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            // Same pattern as the gate toggle, using the channel's compressor.
            if (channel.getCompressor() == null) {
                view.setEnabled(false);
            } else {
                view.updateState(channel.getCompressor().isActive());
            }
        }
    }

    static final class ChannelProcessor extends NodeProcessor<Button> {
        /**
         * Filter slot this button shows, fixed at creation. The update method's own index
         * parameter is not used for it.
         */
        private final int index;

        public ChannelProcessor(
            final Button toggle, final ItemsNode node, final int index
        ) {
            super(toggle, node);
            this.index = index;
        }

        @Override
        public final void update(
            final Channel channel, final PanResult result,
            final int index, final ChannelController<?> controller
        ) {
            final Filter[] items = channel.filters();
            // If the first strip had 3 filters and the bound channel has 2, the button for slot 2
            // is disabled here instead of indexing past the array.
            if (this.index >= items.length) {
                view.setEnabled(false);
            } else {
                view.updateState(items[this.index].isActive());
            }
        }
    }

    @Override
    public final ConfigGroup buildConfig() {
        // Extends the base group with an extra "Items" section.
        final ConfigGroup group = super.buildConfig();
        final ConfigSection section = new ConfigSection("Items");

        final ConfigItem plus = ConfigItem.checkbox("+48V");
        // Each FlagPref toggles one bit of "items", with the same bit values that createProcessor
        // tests.
        plus.binding = new FlagPref("items", ctx.config, 1);
        section.addItem((ConfigItem.Checkbox) plus);

        final ConfigItem filter = ConfigItem.checkbox("Filter");
        filter.binding = new FlagPref("items", ctx.config, 2);
        section.addItem((ConfigItem.Checkbox) filter);

        final ConfigItem gate = ConfigItem.checkbox("Gate");
        gate.binding = new FlagPref("items", ctx.config, 4);
        section.addItem((ConfigItem.Checkbox) gate);

        final ConfigItem eq = ConfigItem.checkbox("EQ");
        eq.binding = new FlagPref("items", ctx.config, 8);
        section.addItem((ConfigItem.Checkbox) eq);

        final ConfigItem comp = ConfigItem.checkbox("Comp");
        comp.binding = new FlagPref("items", ctx.config, 16);
        section.addItem((ConfigItem.Checkbox) comp);

        group.add(section);
        return group;
    }
}
