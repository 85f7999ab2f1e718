/*
 * Builds the dual pitch effect's panel from the effect's shared parameter slots. Slots 0 to 11
 * form two voice groups of six, and slots 12 to 15 hold the mode, the BPM sync switch and two note
 * values. build only reads effect.paramSlots, so those slots must already exist.
 */
package blob.cleffects;

import blob.effects.EffectModule;
import blob.effects.LevelParams;
import blob.effects.ParamGroupNode;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;

public final class DualPitchParams extends ParamGroupNode<EffectModule> {
    public DualPitchParams(MultiEffect effect) {
        super(effect, 1);
    }

    @Override
    public final void build() {
        ParamGroup voices = new ParamGroup();

        // two voices with six parameter slots each
        for(int voice = 0; voice < 2; ++voice) {
            // Voice 0 uses slots 0 to 5 and voice 1 uses slots 6 to 11; for example, voice 1's pan
            // is slot 6 + 3 = 9.
            int base = voice * 6;
            ControlBase group;
            (group = new ControlBase()).getAttributes().label = "Voice " + (voice + 1);
            // Both voices use the same keys, such as pitch1, and these keys stay apart because
            // each voice puts them into its own group.
            group.put("pitch1", this.effect.paramSlots[base].floatParam("Pitch", -24.0F, 24.0F, 0, 48, false, "", 0, 1.0F));
            group.put("fine1", this.effect.paramSlots[base + 1].floatParam("Fine", -50.0F, 50.0F, 0, 100, false, "", 0, 1.0F));
            group.put("level1", LevelParams.levelParam(this.effect.paramSlots[base + 2], "Level"));
            group.put("pan1", this.effect.paramSlots[base + 3].floatParam("Pan", -63.0F, 63.0F, 0, 126, false, "", 0, 0.5F));
            group.put("delay1", ParamFactory.msDelayParam(this.effect.paramSlots[base + 4], "Delay", 1000.0F));
            group.put("feedback1", ParamFactory.percentParam(this.effect.paramSlots[base + 5], "Feedback"));
            voices.add(group, false);
        }

        // The id "voices" names the one section that holds both voice groups.
        voices.getAttributes().id = "voices";
        this.addSection(voices, false);
        this.addParam("mode", this.effect.paramSlots[12].floatParam("Mode", 1.0F, 10.0F, 0, 9, false, "", 0, 0.0F));
        this.addParam("bpmSync", this.effect.paramSlots[13].switchParam("BPM Sync"));
        this.addParam("note1", MonoDelayParams.noteParam(this.effect.paramSlots[14], "Note 1"));
        this.addParam("note2", MonoDelayParams.noteParam(this.effect.paramSlots[15], "Note 2"));
    }

    @Override
    public final String getName() {
        return "DualPitch";
    }

    @Override
    public final String getCategory() {
        return "Pitch";
    }
}
