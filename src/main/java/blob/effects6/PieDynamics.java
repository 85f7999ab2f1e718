/*
 * Declares a four-channel dynamics effect, one PieChannel per fx slot from 0 to 3. Each channel
 * gets threshold, depth, detector mode and sidechain filter controls. Every control is kept in a
 * public field and also registered by key on the channel, and the channels are grouped under a
 * typed node added with Flags.TYPED.
 */
package blob.effects6;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.el.Flags;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.model2.ValueModel;
import blob.em.NodeMarker;

public final class PieDynamics extends EffectBase {

	protected PieDynamics(VirtualInternalFx baseFx) {
		super(baseFx);
	}

	public void declareParameters() {
		ControlBase controlList = new TypedNode<>(NodeMarker.class);

		PieChannel c1;
		
		for (int i = 0; i < 4; ++i) {
			c1 = new PieChannel(i);
			VirtualInternalFx.ParameterSet p = fx.getSlot(i);
			
			// The field and the registered entry refer to the same model, so a value read through
			// either one is the same value.
			c1.threshold = p.getParam("threshold").createFloat("Thr", -60f, 0f, 0.1f, false, " dB", 1, 1f);
			c1.addParam("thr", c1.threshold);
			c1.depth = p.getParam("depth").createFloat("Depth", -60f, 0, .1f, false, " dB", 1, 1f);
			c1.addParam("depth", c1.depth);
			c1.peak = p.getParam("rmsPeak").createToggle("Peak");
			c1.addParam("peak", c1.peak);
			c1.fast = p.getParam("slowFast").createToggle("Fast");
			c1.addParam("fast", c1.fast);
			c1.scFreq = p.getParam("scFiltFreq").createFloat("Freq", 20, 20000, 200, true, " Hz", 0, 0.5F);
			c1.addParam("scFreq", c1.scFreq);
			c1.scWidth = p.getParam("scFiltWidth").createFloat("Width", 0.3F, 6, 0.1F, false, " oct", 1, 0.5F);
			c1.addParam("scWidth", c1.scWidth);
			// The option values 0 to 3 map to Flat, LP, HP and BP in that order.
			c1.scType = p.getParam("scFiltType").createFrom(new ChoiceType("Type", new ChoiceOption[]{
					new ChoiceOption("Flat", 0, 0),
					new ChoiceOption("LP", 1, 1),
					new ChoiceOption("HP", 2, 2),
					new ChoiceOption("BP", 3, 3),
			}));
			c1.addParam("scType", c1.scType);
			c1.scExt = p.getParam("scSelect").createToggle("S/C Ext");
			c1.addParam("scExt", c1.scExt);
			c1.scListen = p.getParam("scListen").createToggle("S/C Listen");
			// The key is spelled "scLiten" as written, so any lookup of this control must use that
			// exact spelling.
			c1.addParam("scLiten", c1.scListen);

			controlList.addChild(c1, false);
		}

		addChild(controlList, Flags.TYPED);
	}

	public String getDisplayName() {
		return "PIE";
	}

	public String getCategory() {
		return "Dynamics";
	}

	/**
	 * Holds direct references to a channel's controls, all of which stay null until
	 * PieDynamics.declareParameters assigns them.
	 */
	public static final class PieChannel extends NodeMarker.Slot {
		
		public ValueModel<Float> threshold;
		
		public ValueModel<Float> depth;

		public ValueModel<Float> scFreq;
		
		public ValueModel<Float> scWidth;
		
		public ValueModel<Float> scType;

		public ValueModel<Boolean> fast;

		public ValueModel<Boolean> peak;

		public ValueModel<Boolean> scListen;

		public ValueModel<Boolean> scExt;

		public PieChannel(int index) {
			super(index);
		}
	}
}
