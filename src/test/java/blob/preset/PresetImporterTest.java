package blob.preset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.ui3.SettingsImporter;
import blob.widget.Widget;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A preset package picked on the start screen's Setup > Backup / Restore > Restore > "Local storage"
 * is stored among the channel presets, where the web API's channel presets are read, and reported.
 */
class PresetImporterTest {
	@TempDir
	Path home;

	@Test
	void aPickedPresetPackageIsStoredAmongTheChannelPresets() throws Throwable {
		final String preset = "{\"type\":\"ch\",\"name\":\"Lead\"}";
		final Path zip = home.resolve("Lead.msz");
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(PresetImporter.PRESET_FILE));
			out.write(preset.getBytes(StandardCharsets.UTF_8));
		}
		ProgramWindow.run(home, -1, program -> {
			final List<String> shown = program.onUi(() -> {
				// What the desktop's open dialog (bundleimport.MsBundleImporter.addPanel) does with the picked file.
				final SettingsImporter importer = new SettingsImporter(program.screens, program.app.app);
				importer.cancelled = true;
				importer.importFile(zip.toFile(), null);
				return program.screens.game.getStage().router.cards.stream().flatMap(card -> ProgramWindow.findAll((Widget) card, TextLabel.class).stream())
						.map(TextLabel::getText).toList();
			});
			assertTrue(shown.contains("Lead imported successfully"), shown::toString);
			try (Stream<Path> files = Files.walk(home)) {
				final Path stored = files.filter(f -> f.endsWith(Path.of("presets", "ch", "Lead.json"))).findFirst().orElseThrow();
				assertEquals(preset, Files.readString(stored));
			}
		});
	}
}
