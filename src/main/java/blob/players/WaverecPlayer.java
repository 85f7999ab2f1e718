package blob.players;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.player.Player;
import blob.usbfile.FileEntry;

/**
 * The recorder of the console: its transport state and the recordings on the drive.
 */
public abstract class WaverecPlayer implements Player {
    public final ValueModel<Integer> state = ParamFactory.create(0);
    public final ObservableList<FileEntry> files = new ObservableList<FileEntry>();

    @Override
    public ObservableList<FileEntry> itemsSource() {
        return files;
    }
}
