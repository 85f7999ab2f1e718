package blob.catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of items, as a selector shows it under one header.
 */
public class ItemGroup<T> {
    public final String name;
    public final List<T> items = new ArrayList<>();

    public ItemGroup(String name) {
        this.name = name;
    }
}
