/*
 * Builds a table of four effect slots, each tied to one channel strip and holding twelve effect
 * blocks whose parameters are bound to controller paths. The constructor makes one SlotBuilder per
 * index. createSlot builds the Slot, wires its inputs from the strip, binds its fx_type value,
 * builds every block through createParam and stores it in a Slot field. Last, it subscribes the
 * slot to fx_type and applies the current value. getBlock maps a type index from 0 to 11 onto
 * those fields; any other index yields an EmptyBlock.
 */
package blob.sonicvieweffects;

import blob.bound.BoundedParameter;
import blob.param.ParamBuilder;
import blob.channel.Channel;
import blob.control.ControlFactory;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.block.EmptyBlock;
import blob.em.NodeEntry;
import blob.style.ColorValue;
import blob.handler2.HandlerRegistry;
import blob.builder.NodeBuilderBase;
import blob.dw.ParamIds;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.range.ParamRange;
import blob.scale.CurveSegment.CurveSegmentBuilder;
import blob.ef.CurveParam;
import blob.slots.ParamSlot;
import blob.sonicviewcontrol.SonicviewController;
import blob.sonicviewmodel.ModelState;
import blob.sonicviewprotocol.ParamKeys;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

public final class EffectBank extends DeviceTable<DeviceBlock> {
	public EffectBank(final SonicviewController controller) {
		// The declared size and the array length are both 4 and must stay equal. Each index gets
		// its own builder, so i ties together the slot index, the channel strip it reads and the
		// parameter paths it binds.
		setSize(4);
		this.blocks = new DeviceBlock[4];
		for(int i = 0; i < blocks.length; i++) {
			blocks[i] = new SlotBuilder(controller, i, this).createSlot();
		}
	}

	/**
	 * One effect slot; each field below holds one effect block, and getBlock maps it to a fixed
	 * type index.
	 */
	public static final class Slot extends DeviceBlock {
		BlockIndex<?> reverb;
		BlockIndex<?> stereoReverb;
		BlockIndex<?> plateReverb;
		BlockIndex<?> gatedReverb;
		BlockIndex<?> monoDelay;
		BlockIndex<?> stereoDelay;
		BlockIndex<?> pingPongDelay;
		BlockIndex<?> lcrDelay;
		BlockIndex<?> chorus;
		BlockIndex<?> flanger;
		BlockIndex<?> phaser;
		BlockIndex<?> pitchShifter;

		public Slot(final DeviceTable<?> parent, final int index) {
			super(parent, index);
			// Two bounded parameters are allocated up front; the builder fills inputs separately,
			// from the strip.
			this.params = new BoundedParameter[2];
			for(int i = 0; i < params.length; i++) {
				params[i] = new BoundedParameter();
			}
		}

		@Override
		public BlockIndex<?> getBlock(final int index) {
			// The case order is the type index order: 0 to 3 are reverbs, 4 to 7 delays, 8 to 10
			// modulation, 11 pitch. Reordering the cases changes which block a given fx_type value
			// selects.
			switch(index) {
				case  0: return reverb;
				case  1: return stereoReverb;
				case  2: return plateReverb;
				case  3: return gatedReverb;
				case  4: return monoDelay;
				case  5: return stereoDelay;
				case  6: return pingPongDelay;
				case  7: return lcrDelay;
				case  8: return chorus;
				case  9: return flanger;
				case 10: return phaser;
				case 11: return pitchShifter;
			}

			// Indices outside 0 to 11 get a new EmptyBlock on every call, so callers never receive
			// null for an unknown type. A field that is not yet assigned still returns null.
			return new EmptyBlock(bank);
		}

		@Override
		public NodeEntry[] getEntries() {
			// Passes the first and last block indices handled by getBlock.
			return range(0, 11);
		}
	}

	public static final class SlotBuilder extends NodeBuilderBase<Slot, SonicviewController> {
		/**
		 * Slot index; it selects both the channel strip (offset plus i) and the slot segment of
		 * every parameter path.
		 */
		private final int i;

		private final DeviceTable<?> effects;

		/**
		 * One shared range instance, bound by the reverb, stereo reverb and plate reverb blocks,
		 * so a change to it affects all three.
		 */
		private final ColorValue preDelayParam = new ParamRange(90F, 200F, 1, " ms", 0, "Pre Delay", 0F);

		/**
		 * Shared by the reverb and plate reverb time controls; stereo reverb builds its own curve
		 * with an extra segment.
		 */
		private final ColorValue reverbTimeParam = new CurveParam(new CurveSegmentBuilder[] {
				new CurveSegmentBuilder(0.1F,  5F, 0.1F),
				new CurveSegmentBuilder(  5F, 10F, 0.5F)
		}, 0, 60, " s", 1, "Time");

		public SlotBuilder(final SonicviewController controller, final int i, final EffectBank effects) {
			super(controller);
			this.i = i;
			this.effects = effects;
		}

		/**
		 * Returns a fresh 0 to 3000 ms range on each call, because callers set precision on the
		 * result; a shared instance would make every delay time take the last precision set.
		 */
		private static ParamRange createTimeParam() {
			return new ParamRange(0, 3000, 1, " ms", 0, "Time", 0.5F);
		}

		/**
		 * Adds the time, feedback and high damping controls under the given path. Here the time
		 * range is 0 to 1500 ms, half of createTimeParam's range, with precision 3.
		 */
		private void addDelayControls(final BlockIndex<?> block, final String path) {
			ControlFactory t = createParam(path, "delay_time");
			final ParamRange t2;
			(t2 = new ParamRange(0, 1500, 1, " ms", 0, "Time", 0.5F)).precision = 3;
			block.addParam("t", t.floatBinding(t2));

			block.addParam("fbk", createParam(path, "feedback").floatBinding(new ParamRange(0, 100, 1, "", 0, "Feedback", 0.5F)));
			block.addParam("hf", createParam(path, "hi_dump").floatBinding(new ParamSlot.Log(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8F)));
		}

		/**
		 * Each call creates a new ControlFactory addressed by slot index, block path and parameter
		 * name, with 0 as its starting value. For example, slot 1, "chorus", "rate" uses
		 * ParamKeys.paramPath(1, "chorus", "rate"). The factory is passed to the registry's
		 * onRemoved before it is returned.
		 */
		private ControlFactory createParam(final String path, final String paramName) {
			final HandlerRegistry handlers = owner.getHandlers();
			final ParamKeys channelIds = owner.channelMap;
			ControlFactory controlFactory = new ControlFactory(handlers, ParamKeys.paramPath(i, path, paramName), 0F);
			handlers.onRemoved(controlFactory);
			return controlFactory;
		}

		/**
		 * Order matters: blocks are assigned to the Slot fields before the listener is added and
		 * setType runs. Until then getBlock would return null for any index whose field is unset.
		 */
		public Slot createSlot() {
			final Slot slot = new Slot(effects, i);

			// The strip index is the model's offset plus the slot index; with offset 16, slot 2
			// reads strips[18]. An offset that pushes the index past the strip array throws.
			Channel channel = owner.strips[((ModelState) owner.model).settings.offset + i];
			// The slot takes its two inputs from the strip's primary and secondary bounds.
			slot.inputs = new BoundedParameter[] { channel.primaryBound, channel.secondaryBound };

			{
				final ParamBuilder paramBuilder = owner.paramBuilder;
				final ParamKeys channelIds = owner.channelMap;
				final int channelIndex = i;
				// fx_type lives under the channel path of index i, not under a block path. It is
				// registered and kept on the slot because it decides which block is active.
				final ValueModel fxTypeParam = paramBuilder.bind(ParamKeys.channelPath(channelIndex) + "/fx_type", 0);
				registry.register(fxTypeParam);
				slot.fxType = fxTypeParam;
			}

			// Plain reverb: a type choice with four options paired with 0 to 3, then pre-delay and
			// time from the shared ranges, and spread from 0 to 100 %.
			Reverb reverb;
			(reverb = new Reverb(slot)).addParam("type", createParam("reverb", "type").integerBinding(new ChoiceType("Type", new ChoiceOption[] {
					new ChoiceOption("Hall",   0, 0),
					new ChoiceOption("Room",   1, 1),
					new ChoiceOption("Studio", 2, 2),
					new ChoiceOption("Live",   3, 3)
			})));
			reverb.addParam("pDly", createParam("reverb", "pre_delay").floatBinding(preDelayParam));
			reverb.addParam("t", createParam("reverb", "reverb_time").floatBinding(reverbTimeParam));
			reverb.addParam("sc", createParam("reverb", "spread").floatBinding(new ParamRange(0, 100, 1, " %", 0, "Spread", 0F)));
			slot.reverb = reverb;

			// The stereo reverb offers only Hall and Room, and its time curve has a third segment
			// running from 10 to 20.
			StereoReverb stereoReverb;
			(stereoReverb = new StereoReverb(slot)).addParam("type", createParam("stereo_reverb", "type").integerBinding(new ChoiceType("Type", new ChoiceOption[] {
					new ChoiceOption("Hall",   0, 0),
					new ChoiceOption("Room",   1, 1)
			})));
			stereoReverb.addParam("pDly", createParam("stereo_reverb", "pre_delay").floatBinding(preDelayParam));
			stereoReverb.addParam("t", createParam("stereo_reverb", "reverb_time").floatBinding(new CurveParam(new CurveSegmentBuilder[] {
					new CurveSegmentBuilder(0.1F,  5F, 0.1F),
					new CurveSegmentBuilder(  5F, 10F, 0.5F),
					new CurveSegmentBuilder( 10F, 20F, 1F)
			}, 0, 70, " s", 1, "Time")));
			stereoReverb.addParam("sc", createParam("stereo_reverb", "spread").floatBinding(new ParamRange(0, 100, 1, " %", 0, "Spread", 0F)));
			// The low and high shelves each get a linear gain from -12 to 12 dB and a log
			// frequency: 125 to 2000 Hz for low, 1000 to 16000 Hz for high.
			stereoReverb.addParam("lg", createParam("stereo_reverb", "lo_gain").floatBinding(new ParamSlot.Linear(-12, 12, 0, 48, " dB", 1, "Lo Gain", 0.5F)));
			stereoReverb.addParam("lf", createParam("stereo_reverb", "lo_frequency").floatBinding(new ParamSlot.Log(125, 2000, 0, 48, " Hz", 0, "Lo Freq", 0.2F)));
			stereoReverb.addParam("hg", createParam("stereo_reverb", "hi_gain").floatBinding(new ParamSlot.Linear(-12, 12, 0, 48, " dB", 1, "Hi Gain", 0.5F)));
			stereoReverb.addParam("hf", createParam("stereo_reverb", "hi_frequency").floatBinding(new ParamSlot.Log(1000, 16000, 0, 48, " Hz", 0, "Hi Freq", 0.8F)));
			slot.stereoReverb = stereoReverb;

			// Plate reverb: four type options, then the shared pre-delay and time ranges, plus
			// high damping from 500 to 16000 Hz.
			PlateReverb plateReverb;
			(plateReverb = new PlateReverb(slot)).addParam("type", createParam("plate_reverb", "type").integerBinding(new ChoiceType("Type", new ChoiceOption[] {
					new ChoiceOption("Warm",   0, 0),
					new ChoiceOption("Hard",   1, 1),
					new ChoiceOption("Bright", 2, 2),
					new ChoiceOption("dark",   3, 3)
			})));
			plateReverb.addParam("pDly", createParam("plate_reverb", "pre_delay").floatBinding(preDelayParam));
			plateReverb.addParam("t", createParam("plate_reverb", "reverb_time").floatBinding(reverbTimeParam));
			plateReverb.addParam("hf", createParam("plate_reverb", "hi_dump").floatBinding(new ParamSlot.Log(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8F)));
			slot.plateReverb = plateReverb;

			// The gated reverb uses the "gate_reverb" path for every control, including its
			// two-option type choice.
			GatedReverb gatedReverb;
			(gatedReverb =  new GatedReverb(slot)).addParam("type", createParam("gate_reverb", "type").integerBinding(new ChoiceType("Type", new ChoiceOption[] {
					new ChoiceOption("Fast", 0, 0),
					new ChoiceOption("Slow", 1, 1)
			})));
			// The gate level key comes from ParamIds.GATE, not a string literal; its range is -48
			// to 0 dB.
			gatedReverb.addParam(ParamIds.GATE, createParam("gate_reverb", "gate_level").floatBinding(new ParamSlot.Linear(-48, 0, 0, 48, " dB", 0, "Gate", 0.5F)));
			// Unlike the other reverbs, the time unit here is " ms", built from three segments
			// that end at 100, 1000 and 3000.
			gatedReverb.addParam("t", createParam("gate_reverb", "gate_time").floatBinding(new CurveParam(new CurveSegmentBuilder[] {
					new CurveSegmentBuilder(   10F,  100F,  1F),
					new CurveSegmentBuilder(  100F, 1000F, 10F),
					new CurveSegmentBuilder( 1000F, 3000F, 100F)
			}, 0, 200, " ms", 1, "Time")));
			slot.gatedReverb = gatedReverb;

			// The mono delay is built inline instead of through addDelayControls, because its time
			// uses createTimeParam's 0 to 3000 ms range. Feedback and damping match the shared
			// helper.
			MonoDelay monoDelay = new MonoDelay(slot);
			ControlFactory monoDelayTime = createParam("mono_delay", "delay_time");
			final ParamRange monoDelayTimeParam;
			(monoDelayTimeParam = createTimeParam()).precision = 3;
			monoDelay.addParam("t", monoDelayTime.floatBinding(monoDelayTimeParam));
			monoDelay.addParam("fbk", createParam("mono_delay", "feedback").floatBinding(new ParamRange(0, 100, 1, "", 0, "Feedback", 0.5F)));
			monoDelay.addParam("hf", createParam("mono_delay", "hi_dump").floatBinding(new ParamSlot.Log(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8F)));
			slot.monoDelay = monoDelay;

			StereoDelay stereoDelay;
			// The assignment inside the call builds the block, fills it and keeps it for the slot
			// field in one step; ping-pong below does the same.
			addDelayControls(stereoDelay = new StereoDelay(slot), "stereo_delay");
			slot.stereoDelay = stereoDelay;

			PingPongDelay pingPongDelay;
			addDelayControls(pingPongDelay = new PingPongDelay(slot), "ping-pong_delay");
			slot.pingPongDelay = pingPongDelay;

			// The LCR delay binds damping first, then three times from createTimeParam. Left and
			// right take precision 1, and the centre takes precision 3 under key "t", the key the
			// other delays use for their single time.
			LcrDelay lcrDelay;
			(lcrDelay = new LcrDelay(slot)).addParam("hf", createParam("delay_lcr", "hi_damp").floatBinding(new ParamSlot.Log(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8F)));
			ControlFactory leftTime = createParam("delay_lcr", "delay_time_l");
			final ParamRange leftTimeParam;
			(leftTimeParam = createTimeParam()).precision = 1;
			lcrDelay.addParam("tl", leftTime.floatBinding(leftTimeParam));
			ControlFactory centerTime = createParam("delay_lcr", "delay_time_c");
			final ParamRange centerTimeParam;
			(centerTimeParam = createTimeParam()).precision = 3;
			lcrDelay.addParam("t", centerTime.floatBinding(centerTimeParam));
			ControlFactory rightTime = createParam("delay_lcr", "delay_time_r");
			final ParamRange rightTimeParam;
			(rightTimeParam = createTimeParam()).precision = 1;
			lcrDelay.addParam("tr", rightTime.floatBinding(rightTimeParam));
			// Feedback and the three wet levels all run from 0 to 100, with no unit suffix.
			lcrDelay.addParam("fbk", createParam("delay_lcr", "feedback").floatBinding(new ParamRange(0, 100, 1, "", 0, "Feedback", 0.5F)));
			lcrDelay.addParam("lL", createParam("delay_lcr", "wet_level_l").floatBinding(new ParamRange(0, 100, 1, "", 0, "Wet Level L", 0.5F)));
			lcrDelay.addParam("lC", createParam("delay_lcr", "wet_level_c").floatBinding(new ParamRange(0, 100, 1, "", 0, "Wet Level C", 0.5F)));
			lcrDelay.addParam("lR", createParam("delay_lcr", "wet_level_r").floatBinding(new ParamRange(0, 100, 1, "", 0, "Wet Level R", 0.5F)));
			slot.lcrDelay = lcrDelay;

			// The chorus rate curve runs across three segments from 0.05 to 10 Hz; the same curve
			// is repeated for the flanger and the phaser.
			Chorus chorus;
			(chorus = new Chorus(slot)).addParam("rate", createParam("chorus", "rate").floatBinding(new CurveParam(new CurveSegmentBuilder[] {
					new CurveSegmentBuilder(0.05F, 0.5F, 0.01F),
					new CurveSegmentBuilder(0.5F, 5F, 0.1F),
					new CurveSegmentBuilder(5F, 10F, 0.5F)
			}, 0, 100, " Hz", 1, "Rate")));
			chorus.addParam("depth", createParam("chorus", "depth").floatBinding(new ParamRange(0, 100, 1, " %", 0, "Depth", 0F)));
			chorus.addParam("t", createParam("chorus", "delay_time").floatBinding(new ParamRange(0, 100, 1, " ms", 0, "Delay", 0F)));
			// Lo-Cut is a log range from 22 to 2000 Hz, bound to the chorus "hi_pass" parameter.
			chorus.addParam("lc", createParam("chorus", "hi_pass").floatBinding(new ParamSlot.Log(22, 2000, 0, 78, " Hz", 0, "Lo-Cut", 0.1F)));
			chorus.addParam("hf", createParam("chorus", "hi_damp").floatBinding(new ParamSlot.Log(500, 16000, 0, 60, " Hz", 0, "Hi Damp", 0.8F)));
			chorus.addParam("sc", createParam("chorus", "spread").floatBinding(new ParamRange(0, 100, 1, " %", 0, "Spread", 0F)));
			slot.chorus = chorus;

			// The flanger adds a phase control from 0 to 180° alongside the shared rate, depth and
			// delay shapes.
			Flanger flanger;
			(flanger = new Flanger(slot)).addParam("rate", createParam("flanger", "rate").floatBinding(new CurveParam(new CurveSegmentBuilder[] {
					new CurveSegmentBuilder(0.05F, 0.5F, 0.01F),
					new CurveSegmentBuilder(0.5F, 5F, 0.1F),
					new CurveSegmentBuilder(5F, 10F, 0.5F)
			}, 0, 100, " Hz", 1, "Rate")));
			flanger.addParam("depth", createParam("flanger", "depth").floatBinding(new ParamRange(0, 100, 1, " %", 0, "Depth", 0F)));
			flanger.addParam("t", createParam("flanger", "delay_time").floatBinding(new ParamRange(0, 100, 1, " ms", 0, "Delay", 0F)));
			flanger.addParam("p", createParam("flanger", "phase").floatBinding(new ParamRange(0, 180, 1, "°", 0, "Phase", 0F)));
			slot.flanger = flanger;

			Phaser phaser;
			(phaser = new Phaser(slot)).addParam("rate", createParam("phaser", "rate").floatBinding(new CurveParam(new CurveSegmentBuilder[] {
					new CurveSegmentBuilder(0.05F, 0.5F, 0.01F),
					new CurveSegmentBuilder(0.5F, 5F, 0.1F),
					new CurveSegmentBuilder(5F, 10F, 0.5F)
			}, 0, 100, " Hz", 1, "Rate")));
			// The stage labels 4, 8, 12 and 16 pair with the values 0 to 3, so "12" pairs with 2.
			phaser.addParam("st", createParam("phaser", "stage").integerBinding(new ChoiceType("Stage", new ChoiceOption[] {
					new ChoiceOption("4",  0, 0),
					new ChoiceOption("8",  1, 1),
					new ChoiceOption("12", 2, 2),
					new ChoiceOption("16", 3, 3),
			})));
			// Resonance runs from 0 to 10; phase runs from 0 to 180°, as on the flanger.
			phaser.addParam("resp", createParam("phaser", "resonance").floatBinding(new ParamRange(0, 10, 1, "", 0, "Resonance", 0F)));
			phaser.addParam("p", createParam("phaser", "phase").floatBinding(new ParamRange(0, 180, 1, "°", 0, "Phase", 0F)));
			slot.phaser = phaser;

			PitchShifter pitchShifter = new PitchShifter(slot);
			// Two voices: j = 0 binds keys pitch0 and c0 to pitch_1 and fine_1, and j = 1 binds
			// pitch1 and c1 to pitch_2 and fine_2. Keys count from zero; paths and labels count
			// from one.
			for(int j = 0; j < 2; j++) {
				pitchShifter.addParam("pitch" + j, createParam("pitch_shifter", "pitch_" + (j + 1)).floatBinding(new ParamSlot.Linear(-24, 24, 0, 48, "", 0, "Pitch " + (j + 1), 0.5F)));
				pitchShifter.addParam(  "c" + j, createParam("pitch_shifter", "fine_"  + (j + 1)).floatBinding(new ParamSlot.Linear(-50, 50, 0, 100, " Cent", 0, "Fine " + (j + 1), 0.5F)));
			}
			slot.pitchShifter = pitchShifter;

			// The slot follows the selected effect type
			slot.fxType.addListener((ChangeListener) slot);
			// Applies the current fx_type value once at build time, so the slot reflects the
			// stored type before any change event arrives.
			slot.setType(slot.fxType.getValue());
			return slot;
		}
	}
}
