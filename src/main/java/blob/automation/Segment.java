package blob.automation;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * One step of an automation sequence: the value it sets and the feedback mode the console gives
 * it.
 */
public class Segment {
    public final ValueModel<Integer> value = ParamFactory.create(0);
    public final ValueModel<Integer> feedback = ParamFactory.create(0);
}
