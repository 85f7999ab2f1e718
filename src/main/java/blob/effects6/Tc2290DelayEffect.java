/*
 * Builds the parameter tree for a two-channel delay, with one channel node per slot under a typed
 * node attached through addChild. Each channel binds on/off, input and output level, feedback
 * controls, delay time, global tap and mix to parameters of the matching slot of
 * VirtualInternalFx. The level and time controls use PiecewiseRange breakpoint tables instead of
 * linear ranges. The two feedback filters are four-way choices.
 */
package blob.effects6;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.dynamics5.PiecewiseRange;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

public final class Tc2290DelayEffect extends EffectBase {
    protected Tc2290DelayEffect(VirtualInternalFx virtualInternalFx) {
        super(virtualInternalFx);
    }

    @Override
    public final void declareParameters() {
        ControlBase node = new TypedNode(NodeMarker.class);
        // Two passes, one per channel. Each pass builds a fresh channel node and asks slot i for
        // its parameters.
        for (int i = 0; i < 2; i++) {
            ControlBase add = new Tc2290Channel(i);
            VirtualInternalFx.ParameterSet slot = fx.getSlot(i);
            ControlBase add2 = add;
            add2.add("on", slot.getParam("on").label("On"));
            // One array serves both input and output level, so editing it reshapes both controls.
            // It runs from -100 to 0 and ends with a repeated 0.0.
            final float[] levelSteps = {-100.0f, -63.0f, -37.0f, -31.0f, -24.5f, -18.5f, -12.5f, -6.0f, 0.0f, 0.0f};

            add2.add(ParamIds.Inputs.inLevel, slot.getParam("inLevel").curve(new PiecewiseRange(levelSteps, " dB", 0, "Input", 0.0f)));
            add2.add("fbk", slot.getParam("feedbackLevel").range("Fbk lvl", 0.0f, 99.0f, 1.0f, false, " %", 0, 0.5f));
            // Each option carries its list position, 0 to 3, in both integer fields, in the same
            // way for the high-cut and low-cut choices.
            add2.add("fbkHc", slot.getParam("feedbackHicut").choice(new ChoiceType(
                    "Fbk HiCut",
                    new ChoiceOption[]{
                            new ChoiceOption("0 kHz", 0, 0),
                            new ChoiceOption("0.1 kHz", 1, 1),
                            new ChoiceOption("0.2 kHz", 2, 2),
                            new ChoiceOption("0.4 kHz", 3, 3)
                    })));
            add2.add("fbkLc", slot.getParam("feedbackLocut").choice(new ChoiceType(
                    "Fbk LoCut",
                    new ChoiceOption[]{
                            new ChoiceOption("2 kHz", 0, 0),
                            new ChoiceOption("4 kHz", 1, 1),
                            new ChoiceOption("8 kHz", 2, 2),
                            new ChoiceOption("33 kHz", 3, 3),
                    })));
            add2.add("fbkInv", slot.getParam("feedbackInvert").label("Fbk Inv"));
            add2.add("dynModFbThr", slot.getParam("dynModFbThresh").range("Dyn Mod Fb Thr", 1.0f, 9.0f, 1.0f, false, "", 0, 0.5f));
            // Time breakpoints climb in equal steps of about 237.5 to 950, then in wider steps to
            // 9999, with the last value repeated.
            float[] timeSteps = new float[]{0.0f, 237.0f, 475.0f, 712.0f, 950.0f, 2868.0f, 5245.0f, 7620.0f, 9999.0f, 9999.0f};
            PiecewiseRange piecewiseRange = new PiecewiseRange(timeSteps, " ms", 0, "Time", 0.5f);
            // snapIndex is set only on the time table; the level tables leave it unset.
            piecewiseRange.snapIndex = 3;

            add2.add(
                    "t",
                    slot.getParam("delayTime").curve(piecewiseRange));
            // The useGlobalTap flag is stored under Flags.GLOBAL_TAP, next to the time control it
            // relates to.
            ValueModel label = slot.getParam("useGlobalTap").label("Global tap");
            add2.add(Flags.GLOBAL_TAP, label);
            add2.add(ParamIds.OUT_LEVEL, slot.getParam("outLevel").curve(new PiecewiseRange(levelSteps, " dB", 0, "Output", 0.0f)));
            add2.add("mix", slot.getParam("mix").range("Mix", 0.0f, 100.0f, 1.0f, false, " %", 0, 1.0f));
            node.add(add, false);
        }
        addChild(node, Flags.DEFAULT);
    }

    /**
     * Channel node type whose index goes to NodeMarker.Slot.
     */
    public static final class Tc2290Channel extends NodeMarker.Slot {
        public Tc2290Channel(int i) {
            super(i);
        }
    }

    @Override
    public final String getDisplayName() {
        return "TC 2290";
    }


    @Override
    public final String getCategory() {
        return "Delay";
    }
}
