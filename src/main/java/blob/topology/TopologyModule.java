package blob.topology;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The topology setting that the console reports with its scenes, as one number.
 */
public class TopologyModule {
    public final ValueModel<Integer> value = ParamFactory.create(0);
}
