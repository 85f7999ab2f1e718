/*
 * Builds the chorus model from two device slots. Slot 0 is a six-way Mode choice with Off, 1 to 4
 * and E, and slot 1 is a Wet only toggle. Mode is stored under the shared ParamKeys.MODE key
 * rather than a local string key.
 */
package blob.effects4;

import blob.choice.ChoiceOption;
import blob.effect.EffectModel;
import blob.keys.ParamKeys;
import blob.model2.ValueModel;
import blob.spec.ChoiceSpec;
import blob.unit.EffectUnit;

public final class DimensionChorus extends EffectModel<EffectUnit> {

    public DimensionChorus(EffectUnit audioDevice) {
        super(audioDevice);
    }

    @Override
    public final void build() {
        // Each option carries its own position twice, so the choices run from 0 for Off to 5 for
        // E.
        ValueModel mode = device.params[0].choice(new ChoiceSpec("Mode", new ChoiceOption[] {
                new ChoiceOption("Off", 0, 0),
                new ChoiceOption("1", 1, 1),
                new ChoiceOption("2", 2, 2),
                new ChoiceOption("3", 3, 3),
                new ChoiceOption("4", 4, 4),
                new ChoiceOption("E", 5, 5)
        }, 0));

        put(ParamKeys.MODE, mode);
        put("wetOnly", device.params[1].toggle("Wet only"));
    }

    @Override
    public final String name() {
        return "Dimension Chorus";
    }

    @Override
    public final String category() {
        return "Modulation";
    }
}
