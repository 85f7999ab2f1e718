package blob.scenes;

import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.routing13.RoutingLayout;

/**
 * The scenes of a console: its entries, the selected one and the mode, and the commands that save,
 * load, rename and delete them.
 */
public interface SceneStore {
    <T extends SceneStore> T getBank(int storeId);

    void save(int index, String name);

    void rename(SceneEntry slot, String name);

    void remove(SceneEntry slot);

    void load(int index);

    void delete(int index);

    SceneEntry next(int index);

    SceneEntry previous(int index);

    ValueModel<Integer> getSelected();

    ValueModel<Integer> getMode();

    ObservableList<? extends SceneEntry> getEntries();

    int getCount();

    SceneEntry get(int index);

    RoutingLayout getLayout();
}
