package blob.panels;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The sources a console reports for its meter panel, and the left and right levels of its main
 * output.
 */
public class SourcePanel {
    public final ValueModel<Integer> levelSource = ParamFactory.create(0);
    public final ValueModel<Integer> abSource = ParamFactory.create(0);
    public final ValueModel<Integer> mainLeft = ParamFactory.create(0);
    public final ValueModel<Integer> mainRight = ParamFactory.create(0);
}
