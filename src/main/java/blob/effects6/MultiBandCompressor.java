/*
 * Models a four-band compressor inside an fx rack. The constructor fills 16 detector holders,
 * binds and registers a name parameter, and then runs MultiBandBuilder. The builder binds each
 * band's controls to indexed messages and returns the MultibandDynamicsEffect that getController
 * serves. Detectors are shared state between the two classes: band i reads detectors 2i and 8+2i.
 * The builder also reads the owner's channel count, so it must run after super and the fill loop.
 */
package blob.effects6;

import blob.builder.NodeBuilderBase;
import blob.keys.ParamKeys;
import blob.bound.MappedParameter;
import blob.mixer20.ChannelController;
import blob.tree4.ParamGroup;
import blob.control.NegationConverter;
import blob.param.ParamFactory;
import blob.eqlabel.PathCodec;
import blob.block.BlockIndex;
import blob.em.NodeEntry;
import blob.plugin.MultibandPlugin;

public final class MultiBandCompressor extends BandBase {
	/**
	 * Set once by the constructor and returned by getController whatever argument that method
	 * receives.
	 */
	MultibandDynamicsEffect controller;

	/**
	 * Sized 16 so that the builder's highest index, 8 + (3 << 1) = 14, fits.
	 */
	private final MappedParameter[] detectors = new MappedParameter[16];

	@SuppressWarnings("unchecked")
	public MultiBandCompressor(FxRack rack, int sinkIndex, int i, PathCodec messages, MultibandPlugin p) {
		super(rack, sinkIndex, i);

		setFftMode(2);
		// Every slot is filled before the builder runs, so getDetector never hands the builder a
		// null.
		for (int i1 = 0; i1 < detectors.length; ++i1) {
			detectors[i1] = new MappedParameter();
		}
		// The name key is encoded with the constructor argument i, while the builder encodes its
		// keys with getChannelCount(); the two values are not tied together here.
		nameParam = p.bindingFactory.bind(PathCodec.encodeIndexed(
				"enKey", "enVirtualUltimaMultiBandComp", i, "Sink/0"),
				"");
		p.getRenderContext().register(nameParam);
		// Placed after the detector loop because the builder reads detectors and the channel count
		// from this object.
		controller = new MultiBandBuilder(p, messages, this).build();
		// Selection starts at 0, matching the builder, which points controller.band at the first
		// band.
		selectedParam = ParamFactory.create(0);
		setSelection(0);
	}
	

	/**
	 * No bounds check: an index outside 0 to 15 throws ArrayIndexOutOfBoundsException.
	 */
	public MappedParameter getDetector(int index) {
		return detectors[index];
	}

	public boolean isMultiChannel() {
		return false;
	}

	public BlockIndex<?> getController(int dummy) {
		return controller;
	}

	/**
	 * Returns a fresh empty array, because the band nodes hang under the controller rather than
	 * under this object.
	 */
	public NodeEntry[] getChildren() {
		return new NodeEntry[0];
	}

	final static class MultiBandBuilder
			extends
			NodeBuilderBase<MultibandDynamicsEffect, ChannelController<?>> {
		private final PathCodec messages;
		private final MultiBandCompressor owner;
		/**
		 * Captured once at construction, so every message built in build() uses the channel count
		 * read at that moment.
		 */
		private final int sinkId;

		private MultiBandBuilder(MultibandPlugin p, PathCodec messages,
				MultiBandCompressor c) {
			super(p);
			this.messages = messages;
			owner = c;
			sinkId = owner.getChannelCount();
		}

		public MultibandDynamicsEffect build() {
			MultibandDynamicsEffect controller = new MultibandDynamicsEffect(owner);
			
			// The integer defaults to 0 and is exposed under key "s", alongside the four bands.
			controller.selectedBands = bindInt(PathCodec.encodeIndexed(
					"enPPCIntegerMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCWidth"), 0,
					paramFactory.lookup("mbW"));
			controller.addParam("s", controller.selectedBands);

			MultibandDynamicsEffect.MultibandBand subBands[] = new MultibandDynamicsEffect.MultibandBand[4];

			int i, l = subBands.length;
			MultibandDynamicsEffect.MultibandBand bands;
			ParamGroup root;

			(root = new ParamGroup()).getAttributes().name = "bands";
			for (i = 0; i < l; ++i) {
				(bands = new MultibandDynamicsEffect.MultibandBand(i)).bufferA = owner.getDetector(i << 1);
				bands.bufferB= owner.getDetector(8 + (i << 1));
				// Each build resets bufferB to 0, but bufferA keeps whatever value it held.
				bands.bufferB.setValue(0f);

				// The bypass switch is wrapped in NegationConverter before registration, so the
				// ACTIVE key sees the converter and not the raw switch.
				bands.bypass = new NegationConverter(
						bindSwitch(PathCodec.encodeIndexed(
								"enPPCSwitchMessage", "enVirtualUltimaMultiBandComp", sinkId,
								"UltimaMBCBypass" + (i + 1)), false));
				bands.addParam(ParamKeys.ACTIVE, bands.bypass);

				// Message names are suffixed with i + 1, so band 0 binds "UltimaMBCThresh1". The
				// lookup keys such as "mbThr" are the same for all four bands.
				bands.threshold = bindRotary(PathCodec.encodeIndexed(
								"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId,
								"UltimaMBCThresh" + (i + 1)),
						paramFactory.lookup("mbThr"));
				bands.addParam(ParamKeys.Compressor.THRESHOLD, bands.threshold);

				bands.gain = bindRotary(PathCodec.encodeIndexed(
						"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCGain"
								+ (i + 1)), paramFactory.lookup("mbG"));
				bands.addParam(ParamKeys.GAIN, bands.gain);

				bands.knee = bindRotary(PathCodec.encodeIndexed(
						"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCKnee"
								+ (i + 1)), paramFactory.lookup("mbK"));
				bands.addParam(ParamKeys.Compressor.KNEE_RATIO, bands.knee);

				bands.range = bindRotary(PathCodec.encodeIndexed(
						"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCRange"
								+ (i + 1)), paramFactory.lookup("mbRa"));
				bands.addParam(ParamKeys.Compressor.RANGE, bands.range);

				bands.attack = bindRotary(PathCodec.encodeIndexed(
						"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCAttack"
								+ (i + 1)), paramFactory.lookup("mbAt"));
				bands.addParam(ParamKeys.Compressor.ATTACK, bands.attack);

				bands.release = bindRotary(PathCodec.encodeIndexed(
						"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCRelease"
								+ (i + 1)), paramFactory.lookup("mbRe"));
				bands.addParam(ParamKeys.Compressor.RELEASE, bands.release);

				bands.mode = bindInt(PathCodec.encodeIndexed(
						"enPPCIntegerMessage", "enVirtualUltimaMultiBandComp", sinkId, "UltimaMBCMode"
								+ (i + 1)), 0, paramFactory.lookup("mbM"));
				bands.addParam(ParamKeys.MODE, bands.mode);

				// 分频点
				if (i < 3) {
					bands.crossover = bindRotary(PathCodec.encodeIndexed(
							"enPPCRotaryMessage", "enVirtualUltimaMultiBandComp", sinkId,
							i == 0 ? "UltimaMBCXOverLow" : (i == 1 ? "UltimaMBCXOverMid" : "UltimaMBCXOverHigh")), paramFactory.lookup("mbF" + i));
					bands.addParam(ParamKeys.CROSSOVER, bands.crossover);
				}

				root.addChild(bands, false);
				subBands[i] = bands;
			}
			controller.addChild(root, false);
			controller.bands = subBands;
			// The first band becomes the current band, in line with setSelection(0) in the
			// constructor.
			controller.band = subBands[0];
			return controller;
		}
	}
}
