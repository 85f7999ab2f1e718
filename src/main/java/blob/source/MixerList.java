package blob.source;

import blob.catalog.ItemGroup;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The action types of a mixer session, in the order they are offered.
 */
public class MixerList extends ArrayList<MixerItem> {

    /**
     * The index of the picked type; picking one writes its name to the name model.
     */
    public static final class Model extends ParamFactory<Integer> {
        public final List<MixerItem> items;
        private final ValueModel<String> name;

        public Model(List<MixerItem> items, ValueModel<String> name) {
            super(0);
            this.items = items;
            this.name = name;
        }

        @Override
        public void update(Integer index, Object source) {
            super.update(index, source);
            if (index != null && index >= 0 && index < items.size()) {
                name.update(items.get(index).name, source);
            }
        }
    }

    /**
     * The types as the type chooser lists them: one group holding them all.
     */
    public List<ItemGroup<MixerItem>> getItems() {
        final ItemGroup<MixerItem> group = new ItemGroup<>("Actions");
        group.items.addAll(this);
        return List.of(group);
    }
}
