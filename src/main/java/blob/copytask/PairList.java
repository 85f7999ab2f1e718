/*
 * Two parallel lists, where entry i of sources pairs with entry i of targets.
 */
package blob.copytask;

import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class PairList<T> {
    public final List<ValueModel<T>> sources = new ArrayList();
    public final List<ValueModel<T>> targets = new ArrayList();
}
