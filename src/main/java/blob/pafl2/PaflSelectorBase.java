/*
 * An ExclusiveSelector built on the given model, adding nothing beyond its constructor.
 */
package blob.pafl2;

import blob.model.ModelData;
import blob.routing7.ExclusiveSelector;

public final class PaflSelectorBase extends ExclusiveSelector {

    public PaflSelectorBase(final ModelData model) {
        super(model);
    }

}
