package blob.migrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.config.ApplicationContext;
import blob.config.ConfigList;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class InsertKeyMigrationTest {

	private static ApplicationContext config(String section, String... keys) {
		final ApplicationContext config = new ApplicationContext();
		final ApplicationContext inserts = config.obtainSection("insert").obtainSection(section);
		for (String key : keys) {
			inserts.entries.put(key, new ConfigList().add(key));
		}
		return config;
	}

	private static Set<String> migratedKeys(ApplicationContext config, String section) {
		new InsertKeyMigration().migrate(config);
		return new TreeSet<>(config.getSection("insert").getSection(section).entries.keySet());
	}

	@Test
	void prefixesMoveToInsertSlotsAndSourcesBecomeReturnSources() {
		final ApplicationContext config = config("mixer", "ins.src", "insb.srcGrp", "postIns.on", "name");
		assertEquals(Set.of("insX.0.rtn.src", "insX.1.rtn.srcGrp", "insX.1.on", "name"), migratedKeys(config, "mixer"));
		assertSame("ins.src", config.getSection("insert").getSection("mixer").entries.get("insX.0.rtn.src").get(0));
	}

	@Test
	void aReturnKeyMakesReturnsTheSourcesAndLeavesSourceKeys() {
		final ApplicationContext config = config("generic", "ins.ret", "insb.retGrp", "ins.src");
		assertEquals(Set.of("insX.0.rtn.src", "insX.1.rtn.srcGrp", "insX.0.src"), migratedKeys(config, "generic"));
	}
}
