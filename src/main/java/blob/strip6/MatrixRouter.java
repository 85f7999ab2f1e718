/*
 * Mix settings for a channel that can swap its strip for the matching strip of the matrix group.
 * filterTargets offers targets only while the channel is active, and then only targets that are
 * null or active. As a listener on the matrix-mode flag, it posts a visibility swap to the device
 * scheduler. The swap maps the channel's position in the source group onto the same position in
 * the matrix group. putProperty stores typed models on the channel for its controls to find.
 */
package blob.strip6;

import blob.model2.ChangeListener;
import blob.channel.Channel;
import blob.options.Option;
import blob.tree4.TypedKey;
import blob.host.ControlHost;
import blob.group.ChannelGroup;
import blob.mix.MixSettings;
import blob.taps.TapSlot;
import blob.mixermodel.ConsoleModel;
import blob.mixerhost.ModelHost;

public final class MatrixRouter extends MixSettings
        implements ChangeListener {

    MatrixRouter(Channel channel,
            ModelHost host) {
        this.channel = channel;
        this.host = host;
    }

    /**
     * Key of the matrix-mode flag in channel properties; MixerModule stores the flag under it and
     * StereoLinkedIndex reads it back.
     */
    public static TypedKey<Boolean> matrixMode =
            TypedKey.of("matrixMode");

    private final Channel channel;
    private final ModelHost host;

    @Override
    public final Option<TapSlot>[] filterTargets(ControlHost<?> controller) {
        return collectTargets(controller,
                (index, controller1) -> {
                    // An inactive channel rejects every target, whatever the target's own state.
                    if (!channel.isActive()) {
                        return Boolean.FALSE;
                    }
                    if (controller1 == null || controller1.isActive()) {
                        return Boolean.TRUE;
                    } else {
                        return Boolean.FALSE;
                    }
                });
    }

    @Override
    public final void dataChanged(Object value,
            Object source) {
        // The new flag value chooses which strip is shown.
        final Boolean status = (Boolean) value;
        // The swap runs later on the scheduler rather than inside the change callback, using the
        // status captured now.
        host.deviceConfig.scheduler()
                .post(() -> {
                    final ChannelGroup mixer = host.model.sourceGroup;
                    final ChannelGroup network = host.model.matrixGroup;

                    // Slot index 12 with source offset 8 gives position 4; with matrix offset 40
                    // the strip at index 44 is selected.
                    int shifted = channel.slot.index - mixer.offset;

                    // in matrix mode the matching matrix strip is shown instead of this one
                    Channel selected = host.strips[shifted + network.offset];
                    // After either branch exactly one of the two strips is visible, and the host
                    // refreshes visibility each time.
                    if (status) {
                        selected.visible = true;
                        channel.visible = false;
                        host.updateVisibility();
                    } else {
                        selected.visible = false;
                        channel.visible = true;
                        host.updateVisibility();
                    }
                });
    }

    /**
     * Keeps the model on the channel under the key, where the strip's controls look it up.
     */
    public <T> Property<T> putProperty(TypedKey<T> key, blob.model2.ValueModel<T> model) {
        return new Property<>(channel.properties.put(key, model));
    }

    /**
     * A property kept on the channel, with how its control is shown.
     */
    public static final class Property<T> {
        public final blob.model2.ValueModel<T> model;
        /**
         * Each property gets its own display settings, starting with display mode 0.
         */
        private final Display display = new Display();

        Property(blob.model2.ValueModel<T> model) {
            this.model = model;
        }

        public Display descriptor() {
            return display;
        }
    }

    public static final class Display {
        /**
         * Stays 0 unless set; MixerModule sets 2 for the matrix-mode toggle.
         */
        public int displayMode;
    }
}
