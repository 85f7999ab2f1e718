package blob.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.aog.Packet;
import blob.bound.Parameter;
import blob.buffer.Context;
import blob.channel.Channel;
import blob.effect.NoFirmware;
import blob.model.ModelData;
import blob.ut.ChannelSettings;
import org.junit.jupiter.api.Test;

class SkinnedModelCodecTest {
	@Test
	void aDisabledRightStripKeepsTheNextRightStripsLevelInPlace() {
		final ModelData data = new ModelData(new NoFirmware());
		data.prepare();
		data.model.inputs.length = 0;
		data.model.mainStrip.start = 2;
		data.model.rightStrips.length = 2;
		data.strips = new Channel[3];
		for (int i = 0; i < data.strips.length; i++) {
			final Channel strip = data.strips[i] = new Channel("Mix " + i, "mix", i);
			strip.settings = new ChannelSettings();
			strip.levelRoute = new Parameter();
			strip.dryRoute = new Parameter();
			strip.panRoute = new Parameter();
			strip.wetRoute = new Parameter();
		}
		data.strips[0].settings.enabled = false;
		// One 48-byte record each for the main strip and the two right strips.
		final Context body = new Context(1100);
		body.writePadding(48 + 26);
		body.writeInt(Float.floatToIntBits(5f));
		body.writePadding(48 - 26 - 4);
		body.writeInt(Float.floatToIntBits(-10f));
		body.writePadding(1100 - 48 * 2 - 4);
		final Packet.Header header = new Packet.Header();
		header.type = 7;

		new SkinnedModelCodec(data).onPacket(new Packet(header, body));

		assertEquals(-10f, data.strips[1].levelRoute.getValue());
	}
}
