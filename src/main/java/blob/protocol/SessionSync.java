package blob.protocol;

import blob.connection.Connection;
import blob.jk.FrameDecoder;
import blob.output.OutputHandler;
import blob.players.ClipPlayer;
import blob.players.PlaylistPlayer;
import blob.players.WaverecPlayer;
import blob.presetdata.ChannelPreset;
import blob.presetdata.FxPreset;
import blob.presetdata.UserPreset;
import blob.presets4.ChannelPresetManager;
import blob.presets4.FxPresetManager;
import blob.presets4.PresetManager;
import blob.session.RoutingSession;
import blob.usbfile.FileEntry;

import java.util.List;

/**
 * Keeps a routing session in step with the console: the frame decoder fills the session from
 * state frames, and the preset and file lists the console sends replace the session's own.
 */
public final class SessionSync extends OutputHandler {
    private static final int TIMEOUT_MS = 15000;

    private final Connection connection;
    public RoutingSession session;
    public FrameDecoder decoder;

    public SessionSync(Connection connection) {
        super(TIMEOUT_MS);
        this.connection = connection;
    }

    /**
     * Called after each message the session took in; the sync stays alive while state arrives.
     */
    public final void refresh() {
        resetTimeout();
    }

    public static void applyFxPresets(FxPresetManager manager, List<FxPreset> entries) {
        manager.presets.clear();
        manager.presets.addAll(entries);
    }

    public static void applyChannelPresets(ChannelPresetManager manager, List<ChannelPreset> entries) {
        manager.channels.clear();
        manager.channels.addAll(entries);
    }

    public static void applyPresets(PresetManager manager, List<UserPreset> entries) {
        manager.presets.clear();
        manager.presets.addAll(entries);
    }

    public static void applyWaveFiles(WaverecPlayer player, List<FileEntry> files) {
        player.files.clear();
        player.files.addAll(files);
    }

    public static void applyClipFiles(ClipPlayer player, List<FileEntry> files) {
        player.files.clear();
        player.files.addAll(files);
    }

    public static void applyPlaylistFiles(PlaylistPlayer player, List<FileEntry> files) {
        player.files.clear();
        player.files.addAll(files);
    }
}
