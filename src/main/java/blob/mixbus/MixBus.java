package blob.mixbus;

import blob.data.DataGroup;
import blob.model2.ValueModel;
import blob.node.MixInput;
import blob.node.MixNode;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The console's mix section: its inputs, the input selected, whether it is locked, and its mixer
 * groups as the child node "mixers".
 */
public class MixBus extends DataGroup implements MixNode {

    public final ValueModel<Integer> selection = ParamFactory.create(Integer.valueOf(0));
    public final ValueModel<Boolean> locked = ParamFactory.create(Boolean.FALSE);
    public final List<MixInput> inputs = new ArrayList<>();

    public MixBus(String id) {
        super(id);
    }
}
