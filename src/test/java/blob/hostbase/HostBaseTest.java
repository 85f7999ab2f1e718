package blob.hostbase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.hosttypeother.HostTypeOther;
import org.junit.jupiter.api.Test;

class HostBaseTest {
	@Test
	void eachConsoleIdBuildsTheHostOfThatIdAndAnUnknownOneTheFallback() {
		for (int id = 1; id <= 26; id++) {
			assertEquals(id, HostBase.createForType(id).getModelId());
		}
		assertInstanceOf(HostTypeOther.class, HostBase.createForType(7));
		assertInstanceOf(HostTypeOther.class, HostBase.createForType(99));
	}
}
