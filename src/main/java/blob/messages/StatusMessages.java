/*
 * Builds a status message for a preset entry and dispatches it through a handler registry,
 * alongside fixed base, command and response ids.
 */
package blob.messages;

import blob.bits.BitReader;
import blob.core.MessageBase;
import blob.handler2.HandlerRegistry;
import blob.model.ConsoleModel;
import blob.message3.NamedValue;
import blob.presets.PresetEntry;

public class StatusMessages extends MessageBase {

	public StatusMessages(ConsoleModel m) {
		super(m);
	}

	public void sendMessage(PresetEntry e, byte[] data, HandlerRegistry registry) {
		NamedValue val = new NamedValue();
		val.label = label();
		val.count = 10;
		// Sized for the payload plus four bytes for the group and slot shorts written ahead of it.
		BitReader bb = new BitReader(4 + data.length);
		bb.writeShort(e.group);
		bb.writeShort(e.slot());
		bb.writeBytes(data);
		val.data = bb.toByteArray();
		registry.dispatch("s", val);
	}

	@Override
	public final int baseId() {
		return 0x1000;
	}

	public int getCommandId() {
		return 4243;
	}

	public int getResponseId() {
		return 4244;
	}

}
