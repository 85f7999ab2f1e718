package blob.library;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A kind of preset a store holds: its id and name, and the scopes a preset of this kind can be
 * recalled with.
 */
public final class PresetType {
    public final int id;
    public final String name;
    public final List<Scope> scopes = new ArrayList<>();

    public PresetType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A part of a preset that is recalled only while its switch is on.
     */
    public static final class Scope {
        public final String name;
        public final ValueModel<Boolean> binding;

        public Scope(String name, ValueModel<Boolean> binding) {
            this.name = name;
            this.binding = binding;
        }
    }
}
