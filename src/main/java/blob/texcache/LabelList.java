/*
 * Holds a mutable list of indexed labels that starts empty.
 */
package blob.texcache;

import java.util.ArrayList;
import java.util.List;

public final class LabelList
{
    public final List<IndexedLabel> items = new ArrayList<>();
}
