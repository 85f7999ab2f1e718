/*
 * Decodes a binary project image into the live Project held by the PacketDecoder base, using the
 * shared `input` cursor and the `target` model. readBody walks numbered sections in a fixed order,
 * and each is gated by readFlagBit(n), so reading stops at the first section whose bit is clear.
 * Each section starts where the previous one left the cursor, so the order of reads and skips is
 * part of the format. Record tables stay aligned by saving a start position and seeking to start
 * plus a fixed record size, rather than trusting how many bytes the field reads consumed.
 * readModuleHeader parses one 280-byte channel record first and then pushes values only into the
 * sub-models the channel actually has.
 */
package blob.text;

import blob.anim.PacketDecoder;
import blob.buffer.Context;
import blob.amm.GlobalSection;
import blob.binding.Binding;
import blob.binding.BindingGroup;
import blob.binding.Mapper;
import blob.buffer.FieldLayout;
import blob.callback.ParamUtils;
import blob.channel.Channel;
import blob.channel6.PreampSection;
import blob.config.ConfigNode;
import blob.effect.BypassableControl;
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.devices.DeviceBlock;
import blob.recorder.DspController;
import blob.fba.FbaProcessor;
import blob.layout.ChannelRange;
import blob.level.Mapping;
import blob.model.ValueModelAlias;
import blob.node2.SignalNode;
import blob.mute.BaseMuteGroup;
import blob.node2.BoundNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.dw.ChannelParams;
import blob.dw.ParamIds;
import blob.phone.PhoneSettings;
import blob.phones.PhoneConfig;
import blob.project.Project;
import blob.property.Property;
import blob.fx.QuickChannel;
import blob.input2.InputRouter;
import blob.mixer20.ChannelSettings;
import blob.signal.Signature;
import blob.channel.ChannelEntry;
import blob.dw.Link;
import blob.util.BitUtil;
import blob.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class StructReader extends PacketDecoder<Project> {
	public StructReader(Context ctx, Project project) {
		super(ctx, project);
	}

	public final void readBody() {
		// If bit 1 is clear, nothing is read and the model keeps its current values.
		if (!readFlagBit(1)) return;
		
		input.skip(8);
		
		byte device = input.readByte();
		
		input.skip(7);
		
		// Upper nibble of the byte, after sign extension is masked off: byte 0xA3 is -93, >>4
		// gives 0xFFFFFFFA, and & 0xF gives 10.
		int mixerSetting = (input.readByte()>>4) & 0xF;
		
		this.target.setBusLevels(device, mixerSetting);
		if (!readFlagBit(2)) return;
		
		// Channel tables come in the order inputs, outputs, mixes, fx, buses, extras, with fixed
		// gaps between them. readRecords moves by 280 per unit of range width. skipRecords
		// consumes each 280-byte header and then 280 more bytes per channel.
		readRecords(((PhoneConfig) target.model).inputs);
		input.skip(2240);
		skipRecords(((PhoneConfig) target.model).outputs);
		readRecords(((PhoneConfig) target.model).mixes);
		input.skip(3360);
		readRecords(((PhoneConfig) target.model).fxChannels);
		input.skip(560);
		skipRecords(((PhoneConfig) target.model).buses);
		readRecords(((PhoneConfig) target.model).extras);
		
		if (!readFlagBit(3)) return;
		
		// Each strip's end is computed from stripStart. For example, strip 2 ends at stripStart +
		// 72 whatever readColor and readString consumed.
		final int stripStart = input.position();
		ChannelRange strips = ((PhoneConfig) target.model).strips;
		for (int i = 0; i < strips.length; i++) {
			Channel ch = this.target.strips[strips.start + i];

			readColor(ch, input, 4);
			
			input.skip(3);
			
			writeValue(ch.state.levelModel, input.readInt());
			
			input.skip(1);
			
			ch.header.labelModel.update(input.readString(6, StandardCharsets.US_ASCII), null);// label
			
			input.seek(stripStart + (i+1) * 24);// each strip record takes 24 bytes
		}
		
		if (!readFlagBit(4)) return;
		
		// Mute group records follow an 8-byte lead-in, are 24 bytes each, and carry a 6-byte ASCII
		// label at offset 1. With no mute groups, none of this section is consumed.
		if (this.target.muteGroups != null) {
			input.skip(8);
			final int groupStart = input.position();
			for (int i = 0; i < target.muteGroups.length; i++) {
				BaseMuteGroup group = target.muteGroups[i];
				
				input.skip(1);
				
				group.label.update(input.readString(6, StandardCharsets.US_ASCII), null);// mute group label
				
				input.seek(groupStart + (i+1)*24);
			}
		}
		
		if (!readFlagBit(5)) return;
		
		input.skip(48);
		
		// Stride 2 for outputs makes each output channel span two 168-byte records inside
		// readRecordsStride.
		readRecordsStride(((PhoneConfig) target.model).inputs, 1);
		input.skip(1344);
		readRecordsStride(((PhoneConfig) target.model).outputs, 2);
		readRecordsStride(((PhoneConfig) target.model).mixes, 1);
		input.skip(2016);
		readRecordsFixed(((PhoneConfig) target.model).fxChannels);
		input.skip(336);
		readRecordsFixed(((PhoneConfig) target.model).buses);
		readRecordsFixed(((PhoneConfig) target.model).extras);
		
		if (!readFlagBit(6)) return;
		
		// Each mapping of the first group takes 6 bytes with no realignment: a 4-byte key, a
		// boolean, and a flag byte whose bit 0 drives flagModel. An empty list consumes nothing.
		if (!((BindingGroup) target.groups.get(0)).entries.isEmpty()) {
			for (int i = 0; i < ((BindingGroup) target.groups.get(0)).entries.size(); i++) {
				Mapping m = (Mapping) ((BindingGroup) target.groups.get(0)).entries.get(i);
				
				writeValue(m.mapKey, input.readInt());
				
				m.binding.update(input.readBoolean(), null);
				
				byte mappingFlags = input.readByte();
				
				setBooleanFlag(m.flagModel, (mappingFlags & 1));
			}	
		}
		
		if (!readFlagBit(7)) return;
		
		input.skip(1984);
		
		// Each fx channel has a 248-byte record parsed by buildLookup. After them, 496 bytes are
		// skipped and only the first bus channel is parsed the same way.
		final int fxStart = input.position();
		
		ChannelRange fx = ((PhoneConfig) this.target.model).fxChannels;
		for (int i = 0; i < fx.length; i++) {
			buildLookup(this.target.strips[fx.start + i]);
			input.seek(fxStart + (i+1) * 248);
		}
		
		input.skip(496);
		
		ChannelRange buses = ((PhoneConfig) this.target.model).buses;
		buildLookup(this.target.strips[buses.start]);
		
		if (!readFlagBit(8)) return;
		
		InputRouter router = (InputRouter)target.routing;
		if (router != null) {
			NodeGroup firstGroup = router.paramSections.getGroup(0);
			NodeGroup secondGroup = router.paramSections.getGroup(1);
			NodeGroup thirdGroup = router.paramSections.getGroup(2);
			input.position();
			input.skip(56);
			// The third group gets two slots and the second group four. readRecordsFromList reads
			// a node when the list has one at that index and otherwise skips 4 bytes.
			for (int i = 0; i < 2; i++) readRecordsFromList(thirdGroup.nodes, i);									
			for (int i = 0; i < 4; i++) readRecordsFromList(secondGroup.nodes, i);
			input.skip(64);
			List<BoundNode> nodes = firstGroup.nodes;
			for (var it = nodes.iterator(); it.hasNext();) {
				BoundNode node = it.next();			
				readItem(node);
			}
		}

		if (!readFlagBit(13)) return;
		
		// Device blocks sit at a 170-byte stride from blockStart. Each holds a header, 72 skipped
		// bytes, then one unsigned byte for the block's binding.
		if (target.fxProcessor != null) {
			int blockStart = input.position();
			
			DeviceBlock[] blocks = target.fxProcessor.blocks;
			for (int i = 0; i < blocks.length; i++) {			
				input.seek(blockStart + i * 170);// each device block takes 170 bytes
				
				Property prop = (Property) blocks[i];
				
				readBlockHeader(prop);
				input.skip(72);
				int blockValue = input.readByte();
				prop.binding.update(blockValue & 0xFF, null);
			}
			// The tail is found at blockStart + 680 (four 170-byte spans) no matter how many
			// blocks exist, then 688 bytes further on come the two routing bytes.
			input.seek(blockStart + 510 + 170);
			input.skip(26 + 662);
			int routingLow = input.readByte() & 0xFF;
			int routingHigh = input.readByte() & 0xFF;
			input.skip(6);
			int[] levels = new int[16];
			for (int i = 0; i < levels.length; i++) {
				levels[i] = input.readInt();
			}
			input.skip(21);
			byte autoFlag = input.readByte();
			byte followFlag = input.readByte();
			
			GlobalSection gs;
			if ((gs = (GlobalSection) this.target.connection.get(ChannelSettings.automix)) != null) {
				Mapper mx = gs.channels[0];
				// High byte then low byte form 16 routing bits. For example, high 0x01 and low
				// 0x05 give 0x0105, which assigns children 0, 2 and 8. levels has 16 slots, so
				// more than 16 children would index past it.
				int routing = (routingHigh << 8) | routingLow;// one routing bit per child
				// The label model becomes true only when autoFlag is zero.
				mx.getLabel().update(autoFlag == 0, null);
				setBooleanFlag(gs.followFader, followFlag);
				List<Binding> children = mx.getChildren();
				for (int i = 0; i < children.size(); i++) {
					Binding child = children.get(i);
					writeValue(child.getValueModel(ParamIds.Levels.LEVEL), levels[i]);
					child.getValueModel(ParamIds.ASSIGN).update(BitUtil.isSet(routing, i), null);
				}
			}
		}
		
		if (!readFlagBit(14)) return;
		
		final int phoneStart = input.position();
		
		PhoneSettings phoneSettings = this.target.connection.get(PhoneSettings.blockKey);
		
		// Sixteen 25-byte phone records, each with 24 skipped bytes and then an enabled byte. Each
		// entry's name starts empty and is filled in by the next loop.
		for (int i = 0; i < 16; i++) {
			input.skip(24);
			byte enabledFlag = input.readByte();
			
			PhoneSettings.PhoneEntry entry = new PhoneSettings.PhoneEntry();
			entry.id = i;
			entry.enabled = (enabledFlag != 0);
			entry.name = "";
			
			if (phoneSettings != null) {
				// Because i rises by one and every pass leaves size above i, add always appends at
				// index i. The set then stores the same entry, or replaces an existing one.
				if (i >= phoneSettings.entries.size()) phoneSettings.entries.add(entry);
				phoneSettings.entries.set(i, entry);
			}
		}

		input.skip(2);
		
		// Sixteen 32-byte ASCII names that overwrite the names of the entries created above, by
		// index.
		for (int i = 0; i < 16; i++) {
			String name = input.readString(32, StandardCharsets.US_ASCII);// name
			if (phoneSettings != null) {
				phoneSettings.entries.get(i).name = name;
			}	
		}

		input.skip(78);
		
		// One 4-byte level per strip in the phone channel range, in the order getStripsForSection
		// returns them.
		for (Channel ch : this.target.getStripsForSection(((PhoneConfig) target.model).phoneChannels)) {
			writeValue(ch.state.levelModel, input.readInt());
		}
		// The DSP value sits 1024 bytes after phoneStart, whatever the loops above consumed. The
		// extra byte is OR'd into bits 16–23 of the int. meters[2] must exist and be a
		// DspController.
		if (this.target.meters.length != 0) {
			input.seek(phoneStart);
			input.skip(1024);
			int dspValue = input.readInt() | ((input.readByte() & 0xFF) << 16);// 24-bit value
			((DspController) this.target.meters[2]).channels.update(dspValue, null);
		}
	}

	private void readRecordsFromList(List<BoundNode> arr, int off) {
		if (off >= arr.size()) input.skip(4);
		else readItem(arr.get(off));
	}

	/**
	 * Consumes 6 bytes: a 4-byte layer, an unsigned slot byte, and a byte that is read and
	 * dropped. The pair is then handed to InputRouter.writeParamPair.
	 */
	private void readItem(BoundNode b) {
		int layer = input.readInt();
		int slot = input.readByte() & 0xFF;
		
		input.readByte();
		InputRouter.writeParamPair(b, slot, layer);
	}

	/**
	 * Builds a layout of 64 uint16 fields named g0..g63, followed by the gain, q, recovery,
	 * padding and bypass fields, and reads it in one pass. The values are applied only when the
	 * channel has a modeControl, and the FBA part only when the props hold "fba".
	 */
	private void buildLookup(Channel ch) {
		input.position();
		FieldLayout fl = new FieldLayout();
		for (int i = 0; i < 64; i++) {
			fl.addField(uint16Field).name = "g" + i;
		}
		FieldLayout.Field gainField = fl.addField(160, uint16Field);
		FieldLayout.Field qField = fl.addField(uint16Field);
		FieldLayout.Field recoveryField = fl.addField(uint16Field);
		fl.addField(244, uint8Field);
		FieldLayout.Field bypassField = fl.addField(uint8Field);
		fl.readFrom(input);
		if (ch.modeControl == null) return;
		List<ValueModelAlias> models = ch.bypassControl.getBytes();
		for (int i = 0; i < models.size(); i++) {
			ValueModelAlias model = models.get(i);
			// Bypass model i takes every third field: model 0 gets g0, model 1 gets g3, model 2
			// gets g6.
			writeValue(model, fl.findField("g" + i*3).asInt());
		}
		FbaProcessor fba;
		if ((fba = (FbaProcessor) ch.props.get("fba")) == null) return;
		writeValue(fba.gain, gainField.asInt());
		writeValue(fba.q, qField.asInt());
		writeValue(fba.recovery, recoveryField.asInt());
		Link[] links = fba.response;
		for (int i = 0; i < links.length; i++) {
			Link link = links[i];
			// Link i reads g(4i) through g(4i+3) as offset, index, type and position. For example,
			// link 2 uses g8..g11.
			int base = i << 2;// four fields per link
			writeValue(link.getOffset(), fl.findField("g"+base).asInt());
			int index = fl.findField("g"+(base+1)).asInt();
			writeValue(link.getIndex(), index);
			writeValue(link.getType(), fl.findField("g"+(base+2)).asInt());
			int position = fl.findField("g"+(base+3)).asInt() + 1;
			// The stored position is one-based on the wire plus one, so 4 becomes 5. An index of
			// 32768 forces position 0.
			if (index == 32768) position = 0;
			setInteger(link.getModel(ParamIds.POSITION), position);
		}
		setBooleanFlag(fba.getBypass(), bypassField.asInt());
	}
	
	@Override
	public final void selectSlot(int off) {
		// Does nothing without an fx processor, and ignores indices outside the block array.
		if (this.target.fxProcessor == null) return;
		DeviceBlock[] blocks = this.target.fxProcessor.blocks;
		if (off >= 0 && off < blocks.length) {		
			readModuleHeader((SignalNode) blocks[off]);
		}
	}

	/**
	 * Reads the channels of a range, then moves 280 bytes per unit of the range width past the start.
	 * 
	 * @param range channel range
	 */
	private void readRecords(ChannelRange range) {
		int start = input.position();
		
		for (int i = 0; i < range.length; i++) {
			Channel ch = this.target.strips[range.start + i];
			readModuleHeader(ch);
		}
		input.seek(start + 280 * range.width());
	}

	/**
	 * Reads the channels of a range, skipping 280 bytes after each one.
	 * 
	 * @param range channel range
	 */
	private void skipRecords(ChannelRange range) {
		for (int i = 0; i < range.length; i++) {
			Channel ch = this.target.strips[range.start + i];
			readModuleHeader(ch);
			input.skip(280);
		}
	}

	/**
	 * Field reads are anchored to fixed offsets from start (100, 188, 0x110, 0x117), so the record
	 * ends at start + 280. All fields are parsed before any model is touched.
	 */
	public final void readModuleHeader( Channel channel) {
		int start = input.position();
		channel.header.labelModel.update(input.readString(6, StandardCharsets.US_ASCII), null);
		input.skip(10);
		
		readColor(channel, input, 0);
		input.skip(3);
		
		input.readInt();
		byte sourceSlot = input.readByte();
		
		input.skip(15);

		int optionValue = input.readInt();
		int option = input.readInt();
		int[] qcParams = new int[10];
		for (int i = 0; i < qcParams.length; i++) {
			qcParams[i] = input.readByte() & 0xFF;
		}
		
			input.seek(start + 100);
			int unitVolume = input.readInt();
			
			input.skip(1);
			byte unitBypass = input.readByte();
			
			int controlDelay = input.readInt();
			int controlDepth = input.readInt();
			int controlRate = input.readInt();
			int controlFader = input.readInt();
			int controlMix = input.readInt();
			
			input.skip(19);
			
			byte controlBypass = input.readByte();
			input.skip(2);
			// Four 10-byte entries filled by readEntry, used below for modeControl and the
			// bypassable control's links.
			Entry[] entries = new Entry[4];
			for (int i = 0; i < entries.length; i++) {
				Entry entry = new Entry();
				readEntry(entry);
				entries[i] = entry;
			}
			
			input.skip(24);
			byte modeFlag = input.readByte();
			byte bypassFlag = input.readByte();
		
			input.seek(start + 188);
			int frontGain = input.readInt();
			int rearGain = input.readInt();
			int feedback = input.readInt();
			int tone = input.readInt();
			int level = input.readByte() & 0xFF;
			int route = input.readByte() & 0xFF;
			
			input.skip(27);
			
			byte signatureMode = input.readByte();
			byte signatureBypass = input.readByte();
			input.skip(1);
			int auxFader = input.readInt();
			byte auxMode = input.readByte();
			
			input.skip(22);
			
			byte auxBypass = input.readByte();
			input.skip(4);
			int faderLevel = input.readInt();
			input.skip(4);
			int firstSetting = input.readInt();
			input.skip(2);
			int secondSetting = input.readInt();
			input.skip(6);
			
			byte busSetting = input.readByte();
		
		input.seek(start + 0x110);
			int preampLevel = input.readInt();
		
		input.seek(start + 0x117);
			int flags = input.readByte() & 0xFF;
		
		ModeControl modeControl;
		if ((modeControl = channel.modeControl) != null) {
			int unassigned = 1;
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].index != 0) {
					unassigned = 0;
					break;
				}
			}
			// The mode is 1 only when modeFlag is zero and at least one entry has a nonzero index.
			// Otherwise it is 0.
			setInteger(modeControl.getModeControl(), (modeFlag == 0 && unassigned == 0) ? 1 : 0);
		}
		ParamControl pc = channel.getParamControl();
			BypassableControl bc = channel.bypassControl;
				Signature cm = (Signature) channel.getDescriptor();
					// Bit 6 of flags decides whether option or 0 is passed as the quick channel
					// type.
					boolean useOption = BitUtil.isSet(flags, 6);
						QuickChannel qc;
						// The quick channel takes qcParams in order, so a paramList longer than 10
						// would overrun. When the channel has no ParamControl, the quick channel's
						// channel, gate and compressor replace pc, bc and cm together.
						if ( (qc = (QuickChannel)channel.props.get("qc")) != null) {
							qc.setTypeAndMode(useOption ? option : 0, optionValue);
							for (int i = 0; i < qc.paramList.size(); i++) {
								writeValue(qc.paramList.get(i), qcParams[i]);
							}
							if (pc == null) {
								pc = qc.channel;
								bc = qc.gate;
								cm = (Signature) qc.compressor;
							}
						}
					if (channel.state.enabledModel != null)
						channel.state.enabledModel.update(!(BitUtil.isSet(flags, 1)), null);
				if (channel.faderState != null)
					writeValue(channel.faderState.levelModel, faderLevel);
					if (channel.preamp != null) {
						writeValue(channel.preamp.getModelOf(PreampSection.GAIN), preampLevel);
						channel.preamp.stateModel.update(BitUtil.isSet(flags, 0), null);
						
						ChannelEntry ce;
						writeValue((ce = channel.preamp.units[0]).getVolume(), unitVolume);
						setBooleanFlag(ce.getBypass(), unitBypass);
					}
				Link[] endpoints;
				if ((endpoints = channel.header.links).length > 0) {
					// The pair from sourceSlot is stored crosswise: first goes to the range end,
					// second to the range start.
					Pair pair = InputRouter.stereoPairFor(sourceSlot);
					Range r = endpoints[0].getRange();
					r.end().update((Integer) pair.first, null);
					r.start().update((Integer) pair.second, null);
				}
				if (channel.params != null) {
					ChannelParams pr = channel.params;
					ParamUtils.reset(firstSetting, pr.firstSetting);
					ParamUtils.reset(secondSetting, pr.secondSetting);
				}
				ParamControl auxControl;
				if ((auxControl = channel.props.get(ParamIds.CONTROL)) != null) {
					writeValue(auxControl.getFader(), auxFader);
					setBooleanFlag(auxControl.getBypass(), auxBypass);
					setInteger(auxControl.getMode(), auxMode);
				}
			if (pc != null) {
				setBooleanFlag(pc.getBypass(), controlBypass);
				writeValue(pc.getDelay(), controlDelay);
				writeValue(pc.getDepth(), controlDepth);
				writeValue(pc.getRate(), controlRate);
				writeValue(pc.getFader(), controlFader);
				writeValue(pc.getMix(), controlMix);
			}
		if (cm != null) {
			setBooleanFlag(cm.getBypass(), signatureBypass);
			writeValue(cm.frontGain, frontGain);
			writeValue(cm.rearGain, rearGain);
			writeValue(cm.getFeedback(), feedback);
			writeValue(cm.getTone(), tone);
			writeValue(cm.getLevel(), level);
			setBooleanFlag(cm.getRoute(ParamIds.Routes.ROUTE), route);
			setInteger(cm.mode, signatureMode);
		}
		if (bc != null) {
			setBooleanFlag(bc.getBypass(), bypassFlag);
			Link pt[] = bc.getParameters();
			
			// count is at most 4, the number of entries.
			int count;
			// with two parameters the second one takes the fourth entry
			if ((count = Math.min(entries.length, pt.length)) == 2) entries[1] = entries[3];
			for (int i = 0; i < count; i++) {
				Link link = pt[i];
				Entry entry;
				
				writeValue( link.getOffset(), (entry = entries[i]).offset );
				writeValue( link.getIndex(), entry.index );
				writeValue( link.getType(), entry.type );
				if (link.getSlot() != null)
					setInteger(link.getSlot(), entry.slot);
			}
		}
		ConfigNode busConfig;
		// Only channels whose props hold a "busCfg" node get busSetting, written to its "sp"
		// property.
		if ((busConfig = channel.props.getNode("busCfg")) != null) {
			setInteger(busConfig.findProperty("sp"), busSetting);
			}
	}

	/**
	 * Stream order is offset, index, type, slot: two ints and two unsigned bytes, 10 bytes in
	 * total.
	 */
	private void readEntry(Entry to) {
		to.offset = input.readInt();
		to.index = input.readInt();
		to.type = input.readByte() & 0xFF;
		to.slot = input.readByte() & 0xFF;
	}

	/**
	 * Reads the channels of a range with 168-byte records.
	 * 
	 * @param range channel range
	 * @param stride number of records per channel
	 */
	private void readRecordsStride(ChannelRange range, int stride) {
		// Per channel, unitSlots are filled with fx-channel entries first and extras after, with a
		// color block between them. Each channel is realigned to start + (i+1)·168·stride, but the
		// final position is always start + width·168.
		int start = input.position();
		ChannelRange s1 = ((PhoneConfig) this.target.model).fxChannels;
		ChannelRange s2 = ((PhoneConfig) this.target.model).extras;
		for (int i = 0; i < range.length; i++) {
			Channel ch = this.target.strips[range.start + i];
			for (int j = 0; j < s1.length; j++)
				readColorBlockEntry(ch.state.unitSlots[j], input);
			input.skip(12);
			readColorBlock(ch, input);
			input.skip(6);
			for (int k = 0; k < s2.length; k++)
				readColorBlockEntry(ch.state.unitSlots[s1.length + k], input);
			input.seek(start + (i+1) * 168 * stride);
		}
		input.seek(start + range.width() * 168);
	}

	/**
	 * Reads the channels of a range with one 168-byte record each.
	 * 
	 * @param range channel range
	 */
	private void readRecordsFixed(ChannelRange range) {
		// Each record skips 48 bytes, then reads the color block, then realigns to the next
		// 168-byte boundary.
		int start = input.position();
		
		for (int i = 0; i < range.length; i++) {
			Channel ch = this.target.strips[range.start + i];
			input.skip(48);
			readColorBlock(ch, input);
			input.seek(start + (i+1) * 168);
		}
		input.seek(start + range.width() * 168);
	}

	private void readBlockHeader(SignalNode modh) {
		super.readModuleHeader(modh);
	}
	
	/**
	 * Holds one parsed entry of a module header. readEntry fills the fields in the stream order
	 * offset, index, type, slot, which differs from the declaration order.
	 */
	static final class Entry {
		public int index;
		public int offset;
		public int type;
		public int slot;
	}
}
