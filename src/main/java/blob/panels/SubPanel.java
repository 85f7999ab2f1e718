package blob.panels;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The left and right levels a console reports for its sub output.
 */
public class SubPanel {
    public final ValueModel<Integer> subLeft = ParamFactory.create(0);
    public final ValueModel<Integer> subRight = ParamFactory.create(0);
}
