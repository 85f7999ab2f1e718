package blob.players;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.player.Player;
import blob.usbfile.FileEntry;

/**
 * The USB playlist player: its transport state, its position in the playlist and the playlist files.
 */
public abstract class PlaylistPlayer implements Player {
    public final ValueModel<Integer> state = ParamFactory.create(0);
    public final ValueModel<Integer> position = ParamFactory.create(0);
    public final ObservableList<FileEntry> files = new ObservableList<FileEntry>();

    @Override
    public ObservableList<FileEntry> itemsSource() {
        return files;
    }
}
