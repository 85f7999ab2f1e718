package blob.zp;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu made of one or more top-level nodes.
 */
public class MenuModel<T> {
    public final List<T> roots = new ArrayList<>();

    public void addChild(T root) {
        roots.add(root);
    }
}
