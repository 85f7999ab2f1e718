/*
 * Builds the parameter tree for a two-channel reverb whose decay range depends on the chosen
 * preset. Each channel creates one preset choice model and reuses it three times: as the "preset"
 * control, as the input to DecayTimeCurve and as the second argument of DecayBinding.
 * DecayTimeCurve reads the preset's integer value in createCurve and returns a FloatParam whose
 * second bound is picked from a fixed table.
 */
package blob.effects6;

import blob.model2.ValueModel;
import blob.bd.DecayBinding;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.ef.CurveParam;
import blob.ef.FloatParam;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class TcM350ReverbEffect extends EffectBase {
    protected TcM350ReverbEffect(VirtualInternalFx virtualInternalFx) {
        super(virtualInternalFx);
    }

    @Override
    public final void declareParameters() {
        ControlBase node = new TypedNode(NodeMarker.class);
        for (int i = 0; i < 2; i++) {
            ControlBase add = new M350Channel(i);
            VirtualInternalFx.ParameterSet slot = fx.getSlot(i);
            ControlBase add2 = add;
            // Kept in a local so that the decay curve and its binding receive the exact object
            // added as the preset control. The eleven options carry their positions 0 to 10 in
            // both integer fields, and these positions are the cases DecayTimeCurve switches on.
            ValueModel preset = slot
                    .getParam("preset")
                    .choice(new ChoiceType("Preset", new ChoiceOption[]{
                            new ChoiceOption("Ambience", 0, 0),
                            new ChoiceOption("Church", 1, 1),
                            new ChoiceOption("Gated", 2, 2),
                            new ChoiceOption("Hall", 3, 3),
                            new ChoiceOption("Lo-Fi", 4, 4),
                            new ChoiceOption("Mod", 5, 5),
                            new ChoiceOption("Plate", 6, 6),
                            new ChoiceOption("Room", 7, 7),
                            new ChoiceOption("Spring", 8, 8),
                            new ChoiceOption("Tile", 9, 9),
                            new ChoiceOption("Default", 10, 10),
                    }));

            add2.add("preset", preset);
            add2.add("pDly", slot.getParam("predelay").range("Pre Delay", 0.0f, 200.0f, 1.0f, false, " ms", 0, 0.5f));

            // The decay parameter's curve and the DecayBinding both take the preset model, which
            // ties the decay range to the current preset.
            add2.add("decay", new DecayBinding(slot.getParam("decay").curve(new M350Channel.DecayTimeCurve(preset)), preset));
            add2.add("contourFilter", slot.getParam("tone").range("Color Filter", -50.0f, 50.0f, 1.0f, false, "", 0, 0.5f));
            add2.add("mix", slot.getParam("mix").range("Mix", 0.0f, 100.0f, 1.0f, false, " %", 0, 1.0f));
            node.add(add, false);
        }
        addChild(node, Flags.DEFAULT);
    }

    public static final class M350Channel extends NodeMarker.Slot {
        public M350Channel(int i) {
            super(i);
        }

        /**
         * Decay range whose maximum follows the selected preset.
         */
        static final class DecayTimeCurve extends CurveParam {
            /**
             * Holds the preset choice model despite its name; createCurve reads it.
             */
            private final ValueModel<Integer> decayParam;

            public DecayTimeCurve(ValueModel<Integer> valueModel) {
                super("Decay Time");
                decayParam = valueModel;
                // decayParam is assigned before initCurve runs, so if initCurve reaches
                // createCurve the field is already set.
                initCurve();
            }


            @Override
            public final FloatParam createCurve() {
                float decayTime = 0f;
                // Requires the preset model to hold a non-null Integer. For example, preset 3
                // ("Hall") gives 12000, 7 ("Room") gives 4970 and 10 ("Default") gives 6000.
                switch (decayParam.getValue().intValue()) {
                    case 0:
                    case 9:
                        decayTime = 2000.0f;
                        break;
                    case 1:
                    case 2:
                    case 5:
                        decayTime = 20000.0f;
                        break;
                    case 3:
                    case 6:
                        decayTime = 12000.0f;
                        break;
                    case 4:
                        decayTime = 7000.0f;
                        break;
                    case 7:
                        decayTime = 4970.0f;
                        break;
                    case 8:
                    case 10:
                        decayTime = 6000.0f;
                        break;
                    // Any value outside 0 to 10 leaves decayTime at 0, so the result is
                    // FloatParam(100, 0, ...).
                    default:
                        break;
                }
                // Only the second argument depends on the preset; every other argument is the same
                // in all cases.
                return new FloatParam(100.0f, decayTime, 1.0f, " ms", 0, "", 0.5f);
            }
        }
    }

    @Override
    public final String getDisplayName() {
        return "TC M350";
    }


    @Override
    public final String getCategory() {
        return "Delay";
    }
}
