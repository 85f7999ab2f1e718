package blob.binding;

import blob.layout.StripGroup;
import blob.level.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of bus mappings, in bus order.
 */
public final class BindingGroup extends StripGroup {
    public final List<Mapping> entries = new ArrayList<>();

    public BindingGroup(int id) {
        super(id);
    }
}
