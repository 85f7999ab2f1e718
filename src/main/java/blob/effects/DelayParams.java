package blob.effects;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.ControlFactory;
import blob.ej.ParamSpec;
import blob.model2.ValueModel;
import blob.range.ParamRange;

/**
 * The mono delay block, and the delay views that other effects share: time, feedback and note.
 */
public class DelayParams extends ParamGroupNode<EffectModule> {
    private static final String[] NOTES = {"1/4", "3/8", "1/2", "2/3", "1", "4/3", "3/2", "2", "3"};

    public DelayParams(EffectModule effect) {
        super(effect, 1);
    }

    @Override
    public void build() {
        addParam("t", delayTime(effect.paramSlots[0], "Delay", 1350.0F));
        addParam("fbk", feedbackParam(effect.paramSlots[1], "Feedback"));
        addParam("lc", LowCutParams.lowCutParam(effect.paramSlots[2]));
        addParam("hi", LowCutParams.highCutParam(effect.paramSlots[3]));
        addParam("bpmSync", effect.paramSlots[4].switchParam("BPM Sync"));
        addParam("note", noteParam(effect.paramSlots[5], "Note"));
    }

    @Override
    public String getName() {
        return "Mono Delay";
    }

    @Override
    public final String getCategory() {
        return "Delay";
    }

    /**
     * 0 to maxMs in 1 ms steps.
     */
    public static ValueModel<Float> delayTime(ParamSlot slot, String label, float maxMs) {
        return slot.specParam(new ParamSpec(new ParamRange(0.0F, maxMs, 1.0F, " ms", 1, label, 0.0F), 1));
    }

    /**
     * 0 to 99 % over raw 0..99.
     */
    public static ControlFactory.FloatBinding feedbackParam(ParamSlot slot, String label) {
        return slot.floatParam(label, 0.0F, 99.0F, 0, 99, false, " %", 0, 0.0F);
    }

    /**
     * The note value of a tempo synced delay, by its raw index.
     */
    public static ValueModel<Integer> noteParam(ParamSlot slot, String label) {
        ChoiceOption[] options = new ChoiceOption[NOTES.length];
        for (int i = 0; i < NOTES.length; i++) {
            options[i] = new ChoiceOption(NOTES[i], i, i);
        }
        return slot.choiceParam(new ChoiceType(label, options));
    }
}
