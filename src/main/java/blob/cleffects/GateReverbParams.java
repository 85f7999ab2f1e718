package blob.cleffects;

import blob.choice.ChoiceOption;

/**
 * The early reflections' slots with the gate types.
 */
public class GateReverbParams extends ReverbParams {
    public GateReverbParams(MultiEffect effect) {
        super(effect);
    }

    @Override
    ChoiceOption[] getTypeOptions() {
        return new ChoiceOption[]{new ChoiceOption("Type-A", 0, 0), new ChoiceOption("Type-B", 1, 1)};
    }

    @Override
    public String getName() {
        return "Gate Reverb";
    }
}
