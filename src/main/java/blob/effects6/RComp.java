/*
 * Declares four compressor channels, one per fx slot from 0 to 3. Each RCompChannel binds its own
 * controls in bindParams and takes a detector buffer from the fx. Controls go under shared
 * ParamKeys keys or under string keys, and the channels sit under a typed node added with
 * Flags.TYPED.
 */
package blob.effects6;

import blob.keys.ParamKeys;
import blob.el.Flags;
import blob.tree4.ControlBase;
import blob.tree4.TypedNode;
import blob.model2.ValueModel;
import blob.em.NodeMarker;

public final class RComp extends EffectBase {

	protected RComp(VirtualInternalFx baseFx) {
		super(baseFx);
	}

	public void declareParameters() {
		ControlBase controlList = new TypedNode<NodeMarker>(NodeMarker.class);
		RCompChannel channelNodes = null;

		for (int i = 0; i < 4; ++i) {
			channelNodes = new RCompChannel(i);
			VirtualInternalFx.ParameterSet localParams = fx.getSlot(i);
			// bindParams receives the whole fx, so it can fetch the detector buffer, as well as
			// this slot's parameter set, from which it reads the controls.
			channelNodes.bindParams(fx, localParams);
			controlList.addChild(channelNodes, false);
		}

		addChild(controlList, Flags.TYPED);
	}

	public String getDisplayName() {
		return "R-Comp";
	}

	public String getCategory() {
		return "Dynamics";
	}

	public static final class RCompChannel extends NodeMarker.Slot {

		/**
		 * Stays null until bindParams runs.
		 */
		public blob.bound.MappedParameter detector;

		public RCompChannel(int index) {
			super(index);
		}

		public final void bindParams(VirtualInternalFx basetFx, VirtualInternalFx.ParameterSet params) {
			// The detector is buffer index × 2, so channel 3 reads buffer 6.
			detector = basetFx.getBuffer(index << 1);
			ValueModel inputGain = params.getParam("inputGain").createFloat("Input",
					-18.0F, 18.0F, 0.1F, false, " dB", 1, 0.5F);
			// Input gain, ratio, threshold, attack, release and output use the shared ParamKeys
			// keys, so code that knows those keys can find them.
			addParam(ParamKeys.Compressor.INPUT_GAIN, inputGain);

			ValueModel kneeRatio = params.getParam("ratio").createFloat("Ratio", 0.0F,
					1.0F, 0.01F, false, "", 2, 0.5F);
			addParam(ParamKeys.Compressor.KNEE_RATIO, kneeRatio);

			ValueModel threashold = params.getParam("threshold").createFloat("Thr",
					-50.0F, -10.0F, 0.1F, false, " dB", 1, 1.0F);
			addParam(ParamKeys.Compressor.THRESHOLD, threashold);

			ValueModel attack = params.getParam("attack").createFloat("Attack", 0.0F,
					0.15F, 0.01F, false, " ms", 2, 0.5F);
			addParam(ParamKeys.Compressor.ATTACK, attack);

			ValueModel release = params.getParam("release").createFloat("Release", 0.1F,
					4.0F, 0.1F, false, " ms", 2, 0.5F);
			addParam(ParamKeys.Compressor.RELEASE, release);

			ValueModel outGain = params.getParam("compGain").createFloat("Output", 0.0F,
					40.0F, 0.1F, false, " dB", 1, 0.5F);
			addParam(ParamKeys.GAIN, outGain);

			ValueModel dryWet = params.getParam("wetDryMix").createFloat("Dry/Wet", 0.0F,
					100.0F, 0.1F, false, " %", 0, 1.0F);
			// Dry/wet and auto release have no shared key and are registered under the plain
			// strings "dryWet" and "autoRel".
			addParam("dryWet", dryWet);

			ValueModel autorelease = params.getParam("compAutoRelease").createToggle(
					"Auto Rel.");
			addParam("autoRel", autorelease);
		}
	}
}
