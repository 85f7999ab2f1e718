package blob.rta;

import blob.model.ConsoleModel;
import blob.params.ParamIds;

/**
 * The RTA control manager object of the console's model; its parameter ids are the fixed ones.
 */
public class RtaControl extends ParamIds {

    public RtaControl(ConsoleModel model) {
        super(model);
    }
}
