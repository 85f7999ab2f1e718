package blob.effect;

import blob.dsp.Stage;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.params.Param;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A channel's feedback section: its on switch, its four filter stages, and the word values of the
 * halo around them.
 */
public class FeedbackHalo {
    private static final int STAGES = 4;
    private static final int PARAMS = 28;

    private final ValueModel<Boolean> active = ParamFactory.create(Boolean.FALSE);
    private final Stage[] stages = new Stage[STAGES];
    private final List<Param<Float>> params = new ArrayList<>(PARAMS);

    public FeedbackHalo() {
        for (int i = 0; i < STAGES; i++) {
            stages[i] = new Stage();
        }
        for (int i = 0; i < PARAMS; i++) {
            params.add(ParamFactory.create(Float.valueOf(0f)));
        }
    }

    public final ValueModel<Boolean> getActive() {
        return active;
    }

    public final Stage[] getStages() {
        return stages;
    }

    public final List<Param<Float>> getParams() {
        return Collections.unmodifiableList(params);
    }
}
