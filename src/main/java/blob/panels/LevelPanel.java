package blob.panels;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The levels a console reports for its meter panel: analyzer, pop, left and right, and the time
 * code.
 */
public class LevelPanel {
    public final ValueModel<Integer> rtaLevel = ParamFactory.create(0);
    public final ValueModel<Integer> popLevel = ParamFactory.create(0);
    public final ValueModel<Integer> leftLevel = ParamFactory.create(0);
    public final ValueModel<Integer> rightLevel = ParamFactory.create(0);
    public final ValueModel<Integer> timecode = ParamFactory.create(0);
}
