package blob.midashd;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.connection.ConnectionPacket;
import blob.model.FirmwareTooNewException;
import blob.plugin.MultibandPlugin;
import org.junit.jupiter.api.Test;

class HdFamilyTest {
	@Test
	void theVersionTheDiscoveryReportsBuildsTheHdControllerAndANewerOneIsRefused() throws Exception {
		final HdFamily family = new HdFamily();
		assertInstanceOf(MultibandPlugin.class, family.createChannelController(new ConnectionPacket(0, "HD96-24", "1.24", null, null)));
		assertThrows(FirmwareTooNewException.class, () -> family.createChannelController(new ConnectionPacket(0, "HD96-24", "1.30", null, null)));
	}
}
