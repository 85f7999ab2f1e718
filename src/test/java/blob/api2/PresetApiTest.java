package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PresetApiTest extends ProgramWebTest {
	private static final String FADER = "ch.0.mix.lvl";
	private static final String CHANNEL = "{\"from\":0,\"to\":0}";
	private static final Pattern MAIN_SCOPE = Pattern.compile("\"name\"\\s*:\\s*\"Main\",\\s*\"bitPos\"\\s*:\\s*(\\d+)");
	private static final Pattern FADER_VALUE = Pattern.compile("\"value\"\\s*:\\s*(-?[0-9.]+)");

	@BeforeEach
	void startOffline() throws Exception {
		assertNotNull(program.startOffline(web, 15, Pattern.compile(Pattern.quote("\"" + FADER + "\""))), program::output);
	}

	@Test
	void channelPresetOfTheOfflineConsoleRestoresTheFaderItWasCreatedWith() throws Exception {
		final Matcher main = MAIN_SCOPE.matcher(program.awaitGet(web, "/app/presets/scopes"));
		assertTrue(main.find(), program::output);
		final int scopes = 1 << Integer.parseInt(main.group(1));

		assertEquals(-10f, setFader(-10f), program::output);
		final String preset = ProgramProcess.post(web, "/app/presets/channel/create", "{\"src\":" + CHANNEL + ",\"scope\":" + scopes + "}");

		assertEquals(-30f, setFader(-30f), program::output);
		ProgramProcess.post(web, "/app/presets/channel/apply", "{\"data\":" + preset + ",\"scope\":" + scopes + ",\"channel\":" + CHANNEL + "}");
		assertEquals(-10f, awaitFader(-10f), program::output);
	}

	@Test
	void sceneOfTheOfflineConsoleRestoresTheFaderItWasCreatedWith() throws Exception {
		assertEquals(-10f, setFader(-10f), program::output);
		final String scene = ProgramProcess.post(web, "/app/presets/scenes/create", "{}");

		assertEquals(-30f, setFader(-30f), program::output);
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"data\":" + scene + "}");
		assertEquals(-10f, awaitFader(-10f), program::output);
		assertTrue(program.awaitGet(web, "/app/presets/lastError").contains("null"), program::output);
	}

	@Test
	void sceneOfTheOfflineConsoleRestoresThePanAndDynamicsSwitch() throws Exception {
		set("ch.0.mix.pan", "20");
		set("ch.0.dyn.on", "true");
		final String scene = ProgramProcess.post(web, "/app/presets/scenes/create", "{}");

		set("ch.0.mix.pan", "-30");
		set("ch.0.dyn.on", "false");
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"data\":" + scene + "}");
		String pan = get("ch.0.mix.pan", "val"), dynamics = get("ch.0.dyn.on", "val");
		for (int i = 0; i < 120 && !(pan.contains("20.0") && dynamics.contains("true")); i++) {
			Thread.sleep(500);
			pan = get("ch.0.mix.pan", "val");
			dynamics = get("ch.0.dyn.on", "val");
		}
		assertTrue(pan.matches(String.format(VALUE, "20\\.0", "val")), pan);
		assertTrue(dynamics.matches(String.format(VALUE, "true", "val")), dynamics);
	}

	@Test
	void sceneOfTheOfflineConsoleRestoresTheMuteGroups() throws Exception {
		set("mutegrp.2.mute", "true");
		set("mutegrp.2.name", "\"Drums\"");
		final String scene = ProgramProcess.post(web, "/app/presets/scenes/create", "{}");

		set("mutegrp.2.mute", "false");
		set("mutegrp.2.name", "\"Other\"");
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"data\":" + scene + "}");
		String mute = get("mutegrp.2.mute", "val");
		for (int i = 0; i < 120 && !mute.contains("true"); i++) {
			Thread.sleep(500);
			mute = get("mutegrp.2.mute", "val");
		}
		assertTrue(mute.matches(String.format(VALUE, "true", "val")), mute);
		assertTrue(get("mutegrp.2.name", "val").contains("Drums"), program::output);
	}

	@Test
	void sceneWithAValueOfAnotherTypeSkipsThatValueAndRestoresTheRest() throws Exception {
		assertEquals(-10f, setFader(-10f), program::output);
		final String scene = ProgramProcess.post(web, "/app/presets/scenes/create", "{}");

		assertEquals(-30f, setFader(-30f), program::output);
		// A client's scene data giving a channel name as a number.
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"data\":"
				+ scene.replaceAll("(\"Mixing/InputChannel,0/Label/Name\",\\s*\"v\"\\s*:\\s*)\"\"", "$142") + "}");
		assertEquals(-10f, awaitFader(-10f), program::output);
		String error = program.awaitGet(web, "/app/presets/lastError");
		for (int i = 0; i < 20 && !error.contains("Could not apply the scene"); i++) {
			Thread.sleep(250);
			error = program.awaitGet(web, "/app/presets/lastError");
		}
		assertTrue(error.contains("null"), error);
	}

	@Test
	void sceneDataThatCannotBeAppliedLeavesItsErrorForLastError() throws Exception {
		ProgramProcess.post(web, "/app/presets/scenes/apply", "{\"data\":{\"values\":[{\"k\":\"x\"}]}}");
		String error = program.awaitGet(web, "/app/presets/lastError");
		for (int i = 0; i < 240 && !error.contains("Could not apply the scene"); i++) {
			Thread.sleep(250);
			error = program.awaitGet(web, "/app/presets/lastError");
		}
		assertTrue(error.contains("Could not apply the scene"), error);
	}

	/** Writes the fader of ch.0 through the web API and returns the value it reads afterwards. */
	private float setFader(float value) throws Exception {
		set(FADER, String.valueOf(value));
		return awaitFader(value);
	}

	/** Reads the fader until it shows the value or a minute passes; returns the last value read. */
	private float awaitFader(float expected) throws Exception {
		float value = readFader();
		for (int i = 0; i < 120 && value != expected; i++) {
			Thread.sleep(500);
			value = readFader();
		}
		return value;
	}

	private float readFader() throws Exception {
		final Matcher value = FADER_VALUE.matcher(get(FADER, "val"));
		assertTrue(value.find(), program::output);
		return Float.parseFloat(value.group(1));
	}

	@Test
	void scenesCreatedThroughTheWebApiGoToTheScenesPagesFolderAndOverwriteNone() throws Exception {
		ProgramProcess.post(web, "/app/presets/scenes/create", "{}");
		ProgramProcess.post(web, "/app/presets/scenes/create", "{}");
		Files.delete(scenes().get(0));
		ProgramProcess.post(web, "/app/presets/scenes/create", "{}");

		// The scenes page (35) lists the TF profile folder; "Scene 2" is kept beside the new one.
		assertEquals(List.of("yam_tf/Scene 2.scene", "yam_tf/Scene 3.scene"), scenes().stream()
				.map(file -> file.getParent().getFileName() + "/" + file.getFileName()).collect(Collectors.toList()), program::output);
	}

	private List<Path> scenes() throws Exception {
		try (Stream<Path> files = Files.walk(home)) {
			return files.filter(file -> file.toString().endsWith(".scene")).sorted().collect(Collectors.toList());
		}
	}
}
