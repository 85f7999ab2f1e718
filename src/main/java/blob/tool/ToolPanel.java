package blob.tool;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The tool panel of a console's screen: whether it is shown, its mode and the page it is on.
 */
public class ToolPanel {
    public final ValueModel<Boolean> visible = ParamFactory.create(Boolean.FALSE);
    public final ValueModel<Integer> mode = ParamFactory.create(0);
    public final ValueModel<Integer> page = ParamFactory.create(0);
}
