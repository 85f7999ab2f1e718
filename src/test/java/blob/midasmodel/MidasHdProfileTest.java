package blob.midasmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.channel.Channel;

import java.util.List;

import org.junit.jupiter.api.Test;

class MidasHdProfileTest {

	@Test
	void theHdGroupsFollowOneAnotherAndThePopGroupsCountOnce() {
		final MidasHdProfile hd = new MidasHdProfile();
		final List<Channel> strips = hd.getStrips();
		final int[] starts = {0, 144, 240, 264, 267, 291};
		for (int i = 0; i < starts.length; i++) {
			assertEquals(starts[i], strips.get(i).start, strips.get(i).name);
		}
		assertEquals(144 + 96 + 24 + 3 + 24 + 24, hd.getChannelCount());
		assertSame(hd.popGroup, hd.secondaryBank);
		assertEquals(2, hd.inputChannels.routes.size());
		assertSame(hd.matrixChannels, hd.inputChannels.routes.get(1).channel);
	}
}
