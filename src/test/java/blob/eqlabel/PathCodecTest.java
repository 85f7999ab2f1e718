package blob.eqlabel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.connection.ConnectionPacket;
import blob.midashd.HdFamily;
import blob.mixer12.ParameterListBinding;
import blob.plugin.MultibandPlugin;
import org.junit.jupiter.api.Test;
import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueMap;

class PathCodecTest {
	@Test
	void aPositionListNamesTheStripOfEachKeyByItsGroupAndIndex() throws Exception {
		final MultibandPlugin hd = (MultibandPlugin) new HdFamily().createChannelController(new ConnectionPacket(0, "HD96-24", "1.24", null, null));
		final int count = hd.model.masters.start + 2;
		final ConsoleValueMap.Builder list = ConsoleValueMap.newBuilder();
		for (String key : new String[] {PathCodec.keyFor(4, 2), PathCodec.keyFor(6, 0), "enPopGroup/1", "enVirtualSubMixes", "enVirtualSubMixes/x", "enVirtualMasters/5"}) {
			list.putContents(String.valueOf(list.getContentsCount()), ConsoleValue.newBuilder().setKeyValue(key).build());
		}
		final boolean[] expected = new boolean[count];
		expected[hd.model.subMixes.start + 2] = true;
		expected[hd.model.masters.start] = true;
		assertArrayEquals(expected, ParameterListBinding.named(ConsoleValue.newBuilder().setMap(list).build(), new PathCodec(hd), count));
	}

	@Test
	void aParameterStringReadsBackTheFieldsItWasWrittenWith() {
		final ParamString read = new ParamString(PathCodec.encodeIndexed("SharedParameter", "enVirtualMuteGroups", 3, "Name"));
		assertEquals("SharedParameter", read.messageText);
		assertEquals("enVirtualMuteGroups/3", read.pointType);
		assertEquals("Name", read.paramValue);
		assertEquals("pt:enVirtualMicInputs/5;param:Positions;", PathCodec.positionKey(new blob.group.ChannelGroup("", "", 0), 5));
	}
}
