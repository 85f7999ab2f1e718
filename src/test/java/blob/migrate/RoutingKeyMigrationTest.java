package blob.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.config.ConfigList;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RoutingKeyMigrationTest {

	@Test
	void anOldRoutingKeyIsRemovedAndItsValuesMoveToTheNewKey() {
		final ApplicationContext config = new ApplicationContext();
		final ApplicationContext mixer = config.obtainSection("routing").obtainSection("mixer");
		mixer.entries.put("cfg.in.src", new ConfigList().add(3).add(4));
		mixer.put("name", "main");

		new RoutingKeyMigration().migrate(config);

		assertEquals(Set.of("cfg.in.0.sink.0.src", "name"), mixer.entries.keySet());
		assertEquals(List.of(3, 4), mixer.getList("cfg.in.0.sink.0.src").items);
	}
}
