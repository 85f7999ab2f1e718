package blob.ac;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items under a name, such as the effects of one category.
 */
public class NamedList<T> {
    public final String name;
    public final List<T> items = new ArrayList<>();

    public NamedList(String name) {
        this.name = name;
    }
}
