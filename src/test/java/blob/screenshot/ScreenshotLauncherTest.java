package blob.screenshot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenshotLauncherTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void screenshotCommandWritesTheLayoutOfTheSettingsFolderAsPng() throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[],\"id\":\"k3v9\",\"name\":\"Stage\","
				+ "\"behavior\":0,\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],"
				+ "\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		program = new ProgramProcess(home, "screenshot", "-settings=" + settings, "-output=" + output);
		assertTrue(program.process.waitFor(120, TimeUnit.SECONDS), program::output);
		final Path image = output.resolve("Stage.png");
		assertTrue(Files.isRegularFile(image), program::output);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(Files.readAllBytes(image), 4));
	}
}
