package blob.nodes;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A layout's selection element (spn, layout3.LabelChannel) drawn by the screenshot command on the
 * SD family: its widget refreshes itself when it is shown, which looped back into showing it.
 */
class SelectionElementTest {
	@TempDir
	Path home;
	private ProgramProcess program;

	@AfterEach
	void stop() throws Exception {
		program.stop();
	}

	@Test
	void screenshotCommandDrawsASelectionElementAndEndsByItself() throws Exception {
		final Path settings = Files.createDirectories(home.resolve("settings"));
		final Path output = home.resolve("out");
		Files.writeString(settings.resolve("info.json"), "{\"name\":\"Stage\",\"modelId\":21}");
		Files.writeString(settings.resolve("layouts.json"), "{\"layouts\":[{\"pItems\":[],\"lItems\":[{\"ui\":{\"type\":\"spn\"},\"id\":9,"
				+ "\"label\":\"Pick\",\"posX\":0.02,\"posY\":0.1,\"sizeX\":0.3,\"sizeY\":0.8}],\"id\":\"k3v9\",\"name\":\"Stage\","
				+ "\"behavior\":0,\"gridSize\":4,\"showMixerMenu\":false,\"readonly\":false,\"orientation\":0}],"
				+ "\"chStripSettings\":[],\"themes\":[],\"modelVersion\":2}");
		program = new ProgramProcess(home, "screenshot", "-settings=" + settings, "-output=" + output);
		assertTrue(program.process.waitFor(90, TimeUnit.SECONDS), program::output);

		final BufferedImage image = ImageIO.read(output.resolve("Stage.png").toFile());
		assertNotNull(image, program::output);
		final int background = image.getRGB(image.getWidth() - 1, image.getHeight() - 1);
		int drawn = 0;
		for (int y = image.getHeight() / 10; y < image.getHeight() * 9 / 10; y++)
			for (int x = image.getWidth() / 50; x < image.getWidth() * 8 / 25; x++)
				if (image.getRGB(x, y) != background)
					drawn++;
		assertTrue(drawn > 0, program::output);
	}
}
