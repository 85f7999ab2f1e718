package blob.modules;

import blob.model2.ValueModel;
import blob.strip.ChannelStage;

/**
 * A channel's output: its level, its mono switch and the stages before it.
 */
public class ParamSet {
    private ValueModel<Float> level;
    private ValueModel<Boolean> mono;
    private ChannelStage[] stages = new ChannelStage[0];

    public ValueModel<Float> getLevel() {
        return level;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
    }

    public void setMono(ValueModel<Boolean> mono) {
        this.mono = mono;
    }

    public ChannelStage[] getStages() {
        return stages;
    }

    public void setStages(ChannelStage[] stages) {
        this.stages = stages;
    }
}
