/*
 * Builds the parameter tree of a two-channel delay. Each channel node binds keyed controls to the
 * parameter slot of the owning VirtualInternalFx that has the same number. Both channels sit under
 * one typed node, which is attached as a child at the end. Slot parameter names such as "time" and
 * "lfCut" are looked up or created in the slot, while the tree uses its own keys such as "t" and
 * "lc".
 */
package blob.effects6;

import blob.model2.ValueModel;
import blob.dw.ParamIds;
import blob.el.Flags;
import blob.em.NodeMarker;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;

/**
 * Stereo delay
 */
public final class StereoDelayEffect extends EffectBase {
    protected StereoDelayEffect(VirtualInternalFx virtualInternalFx) {
        super(virtualInternalFx);
    }

    @Override
    public final void declareParameters() {
        // Collects both channel nodes so they are attached with a single addChild after the loop.
        ControlBase typedNode = new TypedNode(NodeMarker.class);
        for (int i = 0; i < 2; i++) {
            ControlBase add = new StereoDelayChannel(i);
            // Channel i reads slot i, so channels 0 and 1 use slots 0 and 1. getSlot fails for any
            // index past the end of the slot list.
            VirtualInternalFx.ParameterSet slot = fx.getSlot(i);
            ControlBase add2 = add;
            // Each control is created by asking the slot for a named parameter and then shaping it
            // with range or label before it is keyed into the channel.
            add2.add("t", slot.getParam("time").range("Time", 1.0f, 2000.0f, 1.0f, false, " ms", 0, 0.3f, 3));
            ValueModel label = slot.getParam("useGlobalTap").label("Global tap");
            add2.add(Flags.GLOBAL_TAP, label);
            // The Lo Cut and Hi-Cut ranges are the only ones in this method that pass true as the
            // fifth argument.
            add2.add("lc", slot.getParam("lfCut").range("Lo Cut", 10.0f, 500.0f, 50.0f, true, " Hz", 0, 0.0f));
            label = slot.getParam("lfPostFeedback").label("Post Fb");
            add2.add("lcPostFb", label);
            add2.add("hi", slot.getParam("hfCut").range("Hi-Cut", 200.0f, 20000.0f, 50.0f, true, " Hz", 0, 0.0f));
            label = slot.getParam("hfPostFeedback").label("Post Fb");
            add2.add("hiCutPostFb", label);
            add2.add("fbk", slot.getParam("feedback").range("Feedback", 0.0f, 100.0f, 1.0f, false, " %", 0, 0.5f));
            label = slot.getParam("mix").range("Mix", 0.0f, 100.0f, 1.0f, false, " %", 0, 1.0f);
            add2.add(ParamIds.MIX, label);
            label = slot.getParam("on").label("On");
            add2.add(ParamIds.ON, label);
            typedNode.add(add, false);
        }
        addChild(typedNode, Flags.DEFAULT);
    }

    /**
     * Channel node type; its index is handed to the NodeMarker.Slot constructor.
     */
    public static final class StereoDelayChannel extends NodeMarker.Slot {
        public StereoDelayChannel(int i) {
            super(i);
        }
    }

    @Override
    public final String getDisplayName() {
        return "Stereo Delay";
    }


    @Override
    public final String getCategory() {
        return "Delay";
    }
}
