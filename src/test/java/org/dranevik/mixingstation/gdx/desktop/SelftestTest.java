package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The first commit's own self test, run as its main() in a child JVM on the test's class path. */
class SelftestTest {
	@Test
	void dcaMembersSurviveTheConfigRoundTrip(@TempDir Path home) throws Exception {
		final Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), Selftest.class.getName())
				.redirectErrorStream(true).redirectOutput(home.resolve("selftest.log").toFile()).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS), "Selftest did not end");
		assertEquals(0, process.exitValue(), java.nio.file.Files.readString(home.resolve("selftest.log")));
	}
}
