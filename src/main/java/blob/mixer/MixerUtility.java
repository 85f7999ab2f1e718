package blob.mixer;

import blob.api.ApiException;
import blob.copy.ChannelMover;
import blob.mixer20.ChannelController;
import blob.tabs.NamedTab;

import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The channel utilities a console offers: picking a source channel, the sections that can be
 * copied from it, the copy to other channels, moving channels and its preset library.
 */
public interface MixerUtility {
    ChannelMover createMover(ChannelController<?> controller);

    boolean hasSends();

    boolean supportsSelection();

    NamedTab[] getTabs();

    boolean hasLibrary();

    boolean hasSelection();

    void select(int channel);

    /**
     * Copies the sections set in flags from the selected channel to the channels.
     */
    void copyTo(List<Integer> channels, int flags) throws TimeoutException;

    /**
     * The selected channel, or -1.
     */
    int getChannel();

    /**
     * Channels can be moved where a source channel can be picked.
     */
    default boolean supportsMove() {
        return supportsSelection();
    }

    /**
     * The console's presets are its library.
     */
    default boolean supportsPresets() {
        return hasLibrary();
    }

    /**
     * Makes the channel the source of the next copy.
     */
    default void reset(int channel) {
        select(channel);
    }

    /**
     * Whether the utility can reach the console, so that a copy can be sent to it.
     */
    boolean isConnected();

    /**
     * Whether a source channel is picked to copy from; the same as {@link #hasSelection()}.
     */
    default boolean hasContent() {
        return hasSelection();
    }

    /**
     * The channel the next copy comes from; the same as {@link #getChannel()}.
     */
    default int getSourceIndex() {
        return getChannel();
    }

    /**
     * Copies the sections set in flags to the channels; the same as {@link #copyTo(List, int)}.
     */
    default void copy(List<Integer> channels, int flags) throws TimeoutException, ApiException {
        copyTo(channels, flags);
    }
}
