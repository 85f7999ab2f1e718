package blob.shows;

import blob.model2.ValueModel;
import blob.presets.PresetBank;
import blob.routing13.RoutingLayout;
import blob.xg.LibraryStore;

/**
 * The cues of a show, the active one, and the safes the cues leave alone; cues are listed, loaded
 * and saved like the presets of a bank.
 */
public interface CueList extends PresetBank, LibraryStore {
    @Override
    String getName();

    /**
     * The parameter and channel safes; null where the console has none.
     */
    RoutingLayout getSafes();

    boolean canCreate();

    boolean hasPending();

    /**
     * Stores the pending changes; the callback, when given, runs once they are stored.
     */
    void commit(Runnable done);

    ValueModel<Integer> getActiveIndex();

    int size();

    Cue get(int index);
}
