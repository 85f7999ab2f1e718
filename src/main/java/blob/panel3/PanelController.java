/*
 * Decodes incoming mixer frames into the session's channel, meter, spectrum and effect models.
 * Each handle call loads the frame into one shared Context and picks a path by the header code: a
 * toggle sync on every 30th tick, a meter panel update, or one of two fixed-layout parameter
 * blocks. The parameter paths read 16-bit values in a strict order, and every optional field is
 * either read or skipped by the same byte count so later offsets stay aligned. Strip index ranges
 * are computed once in the constructor from the layout.
 */
package blob.panel3;

import blob.protocol.CodeMap;
import blob.protocol.Header;
import blob.packets.FrameMessage;
import blob.buffer.Context;
import blob.data.Values;
import blob.model2.ValueModel;
import blob.bound.Parameter;
import blob.bound.MappedParameter;
import blob.buffer.BitStream;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.effect.ParamControl;
import blob.session.RoutingSession;
import blob.effects.EffectMixer;
import blob.dsp.DspBlock;
import blob.mixer9.MixerLayout;
import blob.panels.LevelPanel;
import blob.panels.SourcePanel;
import blob.panels.SubPanel;
import blob.decoder.BaseDecoder;
import blob.motion.MotionData;
import blob.mixer20.ToolbarSettings;

public final class PanelController extends BaseDecoder {
	private final int returnStart, returnCount, trackStart, trackCount, busStart, busEnd, firstCount;
	private final int slotStart, slotEnd, eqStart, eqEnd, fxStart, fxEnd;
	/**
	 * Inputs beyond the first 24; it stays 0 when there are 24 or fewer.
	 */
	private int extraCount;
 
	/**
	 * Shared read cursor over the current frame, reloaded at the start of every handle call.
	 */
	private final Context buf = new Context(null);
	private final BitStream writer = new BitStream();
	
	private final ChannelController<?> channels;
	private final EffectMixer mixer;
	private final MixerLayout layout;
	private SubPanel panelD;
	private SourcePanel panelC;
	private LevelPanel panelA;
	/**
	 * Counts tick frames; only every 30th one is decoded.
	 */
	private int frameCounter = 0;
	
	private final byte opWrite, opRead, opTick, opPanel;
	/**
	 * Receives one value in the read path; when no toolbar setting exists, a fresh MappedParameter
	 * stays here so that value still has a target.
	 */
	private MappedParameter scratch = new MappedParameter();
	
	/**
	 * The four opcodes come from code map entries 0 to 3 and are compared with each frame's header
	 * code. The casts require the session model to be a MixerLayout and fxProcessor to be an
	 * EffectMixer or null; a null mixer selects the simpler effect-block layout in handle.
	 */
	public PanelController(CodeMap cl, RoutingSession session) {
		this.opWrite = cl.code(0);
		this.opRead = cl.code(1);
		this.opTick = cl.code(2);
		this.opPanel = cl.code(3);
		this.channels = session;
		this.mixer = (EffectMixer) session.fxProcessor;
		this.layout = (MixerLayout) session.model;
		// The three panels are assigned together or all left null, so handle tests only panelD
		// before using them.
		if (session.meters.length >= 3) {
			this.panelC = (SourcePanel) session.meters[0];
			this.panelD = (SubPanel) session.meters[1];
			this.panelA = (LevelPanel) session.meters[2];
		}
		final ToolbarSettings toolbar =	session.connection.find(ChannelSettings.TOOLBAR.key);
		if (toolbar != null) {
			scratch = toolbar.entries()[0].parameter();
		}
		// Example: 32 inputs give firstCount 24 and extraCount 8, so strips 24 to 31 are read
		// after the bus section of a write frame.
		this.firstCount = Math.min(layout.inputs.length, 24);
		if (layout.inputs.length > 24) {
			this.extraCount = layout.inputs.length - 24;
		}
		this.busStart = layout.busses.start;
		this.busEnd = busStart + layout.busses.length;
		this.slotStart = layout.slots.start;
		this.slotEnd = slotStart + layout.slots.length + layout.extraSlots.length;
		this.eqStart = layout.eqs.start;
		this.eqEnd = eqStart + layout.eqs.length;
		this.fxStart = layout.fxs.start;
		this.fxEnd = fxStart + layout.fxs.length;
		this.returnStart = layout.returns.start;
		this.returnCount = layout.returns.length;
		this.trackStart = layout.tracks.start;
		this.trackCount = layout.tracks.length;
	}

	/**
	 * Subscriptions are not tracked; both overrides do nothing.
	 */
	@Override
	public final void subscribe(int i, int... p) { }

	@Override
	public final void unsubscribe(int i, int... p) { }

	public final void handle(FrameMessage msg) {
		final byte code = ((Header)msg.header).code;
		this.buf.load(msg.data);

		if (code == opTick) {
			// Ticks 1 to 29 return early; the 30th resets the counter and is decoded.
			if (++frameCounter != 30) { return; }
			frameCounter = 0;
			// The writer must point at the freshly loaded buf before any bit is read.
			this.writer.setBuffer(buf);
			//toggles
			syncToggles(0, 32, layout.inputs.length);
			// Bits are positional, so the group order and step sizes fix where each toggle sits;
			// changing one shifts every later group.
			syncToggles(busStart, 3, layout.busses.length);
			syncToggles(returnStart, 4, layout.returns.length);
			syncToggles(slotStart, 7, layout.slots.length + layout.extraSlots.length);
			syncToggles(layout.lineInput.start, 1, 1);
			syncToggles(eqStart, 4, layout.eqs.length);
			syncToggles(fxStart, 2, layout.fxs.length);
			writer.readBit(); writer.readBit(); // two bits not mapped to channels
			syncToggles(trackStart, 4, trackCount);
			writer.skipBytes(1);
			syncToggles(layout.outputs.start, 4, layout.outputs.length);
			return;
		}
		if (code == opPanel) {
			if (panelD != null) {
				// Fields are read in wire order, with 8-byte values skipped in between; each level
				// is a long divided by 48 and truncated to int.
				int rtaLevel = (int)(buf.readLong()/48L);
				int popLevel = (int)(buf.readLong()/48L);
				buf.skip(8);
				int rightLevel = (int)(buf.readLong()/48L);
				int leftLevel = (int)(buf.readLong()/48L);
				buf.skip(8);
				int timecode = buf.readShort();
				int mainRight = (int)(buf.readLong()/48L);
				int mainLeft = (int)(buf.readLong()/48L);
				buf.skip(8);
				int abSource = buf.readShort();
				byte levelSource = buf.readByte();
				int subRight = (int)(buf.readLong()/48L);
				int subLeft = (int)(buf.readLong()/48L);
				
				// Each model is updated only when the decoded value differs, so unchanged values
				// are not re-published.
				if (panelC.levelSource.getValue().intValue() != levelSource)
					panelC.levelSource.update(Integer.valueOf(levelSource), null);
				if (panelA.popLevel.getValue().intValue() != popLevel)
					panelA.popLevel.update(popLevel, null);
				if (panelA.rtaLevel.getValue().intValue() != rtaLevel)
					panelA.rtaLevel.update(rtaLevel, null);
				if (panelA.leftLevel.getValue().intValue() != leftLevel)
					panelA.leftLevel.update(leftLevel, null);
				if (panelA.rightLevel.getValue().intValue() != rightLevel)
					panelA.rightLevel.update(rightLevel, null);
				if (panelA.timecode.getValue().intValue() != timecode)
					panelA.timecode.update(timecode, null);
				if (panelC.abSource.getValue().intValue() != abSource)
					panelC.abSource.update(abSource, null);
				if (panelC.mainLeft.getValue().intValue() != mainLeft)
					panelC.mainLeft.update(mainLeft, null);
				if (panelC.mainRight.getValue().intValue() != mainRight)
					panelC.mainRight.update(mainRight, null);
				if (panelD.subLeft.getValue().intValue() != subLeft)
					panelD.subLeft.update(subLeft, null);
				if (panelD.subRight.getValue().intValue() != subRight)
					panelD.subRight.update(subRight, null);
			}
			return;
		}
		if (code == opWrite) {
			for (int i = 0; i < firstCount; i++) {
				writeChannelShort(channels.strips[i]);
			}
			// 480 equals 24 input records of 20 bytes, so the bus section starts at the same
			// offset however many inputs were read.
			buf.seek(480);
			// Each bus record takes 40 bytes: a 20-byte short record, pan, two discarded shorts,
			// balance and 12 skipped bytes.
			for (int i = busStart; i < busEnd; i++) {
				Channel channel = channels.strips[i];
				writeChannelShort(channel);
				writeParam(channel.pan);
				buf.readShort();
				buf.readShort();
				writeParam(channel.balance);
				buf.skip(12);
			}
			buf.skip(40);

			// Inputs past 24 come after the bus block and a 40-byte gap, indexed from strip 24.
			for (int i = 0; i < extraCount; i++) {
				writeChannelShort(channels.strips[i + 24]);
			}
			finish();
			return;
		}
		if (code == opRead) {

			// Full records for slots, the line input, EQ strips and FX strips, in that order; each
			// takes 20 bytes, or 40 for an extended channel.
			for (int i = slotStart; i < slotEnd; i++) {
				writeChannel(channels.strips[i]);
			}
			writeChannel(channels.strips[layout.lineInput.start]);
			for (int i = eqStart; i < eqEnd; i++) {
				writeChannel(channels.strips[i]);
			}
			for (int i = fxStart; i < fxEnd; i++) {
				writeChannel(channels.strips[i]);
			}
			buf.skip(6);
			writeParam(scratch);
			buf.skip(12);
			buf.skip(12);
			// 31 spectrum values, or skipped when there is no source
			MotionData rta = channels.rtaSource;
			if (rta != null) {
				// The array from getValue is filled in place and then passed back to update.
				float[] rtaA = rta.spectrum.getValue();
				for (int i = 0; i < 31; i++) {
					rtaA[i] = Values.toFloat(buf.readShort());
				}
				rta.spectrum.update(rtaA, null);
			} else {
				// 62 bytes is the 31 shorts the other branch reads.
				buf.skip(62);
			}
			// A second run of 31 shorts is read only to advance the cursor.
			for (int i = 0; i < 31; i++) {
				buf.readShort();
			}
			// Both branches consume four 36-byte effect blocks, so the layouts stay in step.
			// Without a mixer, only the track effect levels and the return level and pan are kept.
			if (mixer == null) {
				for (int i = 0; i < 4; i++) {
					float ret = Values.toFloat(buf.readShort());
					// Tracks and returns may number fewer than four; their bytes are still
					// consumed.
					if (i < trackCount) {
						Channel trk = channels.strips[trackStart + i];
						trk.effect.setValue(ret);
					}
					buf.skip(12);
					if (i < returnCount) {
						Channel rtn = channels.strips[returnStart + i];
						writeParam(rtn.level);
						writeParam(rtn.pan);
					} else {
						buf.skip(4);
					}
					buf.skip(18);
				}
				
			} else {
				for (int i = 0; i < 4; i++) {
					DspBlock trk = mixer.nodes[i];
	
					float ret = Values.toFloat(buf.readShort());

					{
						// The block's first value sets the node's first level and, when present,
						// the matching track's effect.
						trk.levels[0].setValue(ret);
						if (i < trackCount) {
							Channel track = channels.strips[trackStart + i];
							track.effect.setValue(ret);
						}
					}
					
					writeParam(trk.levels[1]);
					buf.skip(2);
					writeParam(trk.params[0]);
					writeParam(trk.params[1]);
					// Peaks are stored raw, without Values.toFloat; block i fills entries 2i and
					// 2i+1, so block 3 fills 6 and 7.
					float[] peaks = mixer.peaks.getValue();
					peaks[i << 1] = buf.readShort();
					peaks[(i << 1) + 1] = buf.readShort();
					mixer.peaks.update(peaks, null);
	
					if (i < returnCount) {
						Channel rtn = channels.strips[returnStart + i];
						writeParam(rtn.level);
						writeParam(rtn.pan);
					} else {
						buf.skip(4);
					}
					buf.skip(18);
				}
			}
		}
	}

	/**
	 * Reads exactly step bits and applies the first min(step, count) to strips from start; two
	 * busses with step 3 read three bits and drop the third. Strips without a toggle are passed
	 * over, and a toggle is updated only when its stored Boolean differs.
	 */
	private final void syncToggles(int start, int step, int count) {
		for (int i = 0; i < step; i++) {
			final boolean value = writer.readBit();
			if (i < count) {
				final Channel channel = channels.strips[start + i];
				ValueModel toggle;
				if ((toggle = channel.toggle) != null && ((Boolean) toggle.getValue()).booleanValue() != value)
					toggle.update(Boolean.valueOf(value), null);
			}
		}
	}
	
	
	/**
	 * Reads one full record of 20 bytes: padding, level, three discarded shorts, effect, padding,
	 * two EQ values or 4 skipped bytes, and one FX value or 2 skipped bytes. Extended channels add
	 * 20 more bytes holding pan and balance.
	 */
	private final void writeChannel(Channel channel) {
		buf.skip(2);
		writeParam(channel.level);
		buf.readShort();
		buf.readShort();
		buf.readShort();
		writeParam(channel.effect);
		buf.skip(2);
		ParamControl eq;
		if ((eq = channel.eq()) != null) {
			writeParam(eq.linkedParameters);
			writeParam(eq.parameters);
		} else {
			buf.skip(4);
		}
		ParamControl fx;
		if ((fx = channel.controls.get(ParamIds.EFFECT)) != null) {
			writeParam(fx.parameters);
		} else {
			buf.skip(2);
		}
		if (channel.info.extended) {
			buf.skip(2);
			writeParam(channel.pan);
			buf.skip(6);
			writeParam(channel.balance);
			buf.skip(8);
		}
	}
	
	/**
	 * Always consumes 20 bytes: level, two discarded shorts, effect, one discarded short, then 10
	 * bytes of EQ-linked, compressor, EQ and FX values, or a 10-byte skip. When eq() is non-null,
	 * the compressor and EFFECT control are expected to exist too.
	 */
	private final void writeChannelShort(Channel channel) {
		writeParam(channel.level);
		buf.readShort();
		buf.readShort();
		writeParam(channel.effect);
		buf.readShort();

		ParamControl eq;
		if ((eq = channel.eq()) != null) {
			writeParam(eq.linkedParameters);
			buf.skip(2);
			writeParam(channel.getCompressor().parameters);
			writeParam(eq.parameters);
			writeParam(channel.controls.get(ParamIds.EFFECT).parameters);
		} else {
			buf.skip(10);
		}
	}
	
	/**
	 * Reads the next 16-bit value, converts it with Values.toFloat and stores it in param; each
	 * call advances buf by 2 bytes.
	 */
	private final void writeParam(Parameter param) {
		param.setValue(Values.toFloat(buf.readShort()));
	}

}
