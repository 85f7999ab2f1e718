package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.button.IndexedSourcePanel;
import blob.cells.StripCell;
import blob.channel.Channel;
import blob.color.ColorState;
import blob.effects.ScribbleStripPage;
import blob.effects.SendsScreen;
import blob.handler.Handler;
import blob.mix.MixService;
import blob.mixer.Mixer;
import blob.mixer.rack.Slider;
import blob.nodes.LayoutWidget;
import blob.options.OptionButton;
import blob.panel.SourcePanel;
import blob.screen.Screen;
import blob.settings7.MixerEntry;
import blob.stage.GameStage;
import blob.taps.TapSlot;
import blob.textinput.TextInputDialog;
import blob.textinput.TextPrompt;
import blob.ui3.ColorPicker;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.dranevik.mixingstation.gdx.desktop.ProgramProcess;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The overview (8): on the offline HD session its choice column offers the channel's sends,
 * each captioned with the name of the strip it feeds, and a tap on one opens the sends page (13) on
 * that channel, listing its sends; on each family, a tap on the first strip's
 * channel button on the mixer (6) opens it and it draws with no crash report. The scribble strip
 * page (24), opened on each family's first strip, draws with no crash report; on the families that
 * key a strip colour, a colour picked there (a tap on the colour button opens the picker) reads back
 * through the data API; on those whose data tree names a strip (ch.N.name), a name set through the
 * data API shows in the first row's field; on TF and X32, connected to their stand-ins (TF only where
 * a non-loopback multicast interface lets its driver start), a name typed into that field reads back
 * as ch.0.name, and a second program connected to the stand-in reads it too. On each family the
 * dashboard (38), opened as its view action opens it, draws with no crash report, and on SD a strip's
 * trim set through the data API moves the trim its cell shows.
 */
class OverviewSendsTest {
	/** The families whose data tree lists a strip's name as ch.N.name. */
	private static final Set<Integer> NAMED = Set.of(5, 8, 15, 9, 21, 6, 19, 1, 20, 24, 3, 25, 26, 23, 2, 18);
	private static final String KICK = "(?s).*\"value\"\\s*:\\s*\"Kick\".*";

	@TempDir
	Path home;
	private Process stub;

	@AfterEach
	void stopStandIn() throws InterruptedException {
		if (stub != null)
			stub.destroyForcibly().waitFor();
	}

	@ParameterizedTest
	@ValueSource(ints = {22})
	void aSendTappedOnTheOverviewOpensTheSendsPageOnTheChannel(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			final Channel channel = program.controller.strips[1];
			final Channel target = program.onUi(() -> program.controller.getStripForSlot((TapSlot) channel.optionSource.options(program.controller)[0].value));
			program.onUi(() -> {
				target.header.labelModel.update("Mon 1", null);
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(8));
				return null;
			});
			awaitOverviewDrawn(program);
			final OptionButton first = program.onUi(() -> ProgramWindow.find(ProgramWindow.find(program.root(), ChoiceWidget.class), OptionButton.class));
			assertEquals("Mon 1", program.onUi(() -> first.caption.getText()));
			program.onUi(() -> program.tap(first));
			final Handler<?, ?, ?> sends = program.onUi(() -> program.screens.current);
			assertSame(program.onUi(() -> program.screens.getScreen(13)), sends);
			assertEquals(1, ((SendsScreen) sends).channelIndex);
			final Mixer page = program.onUi(() -> ProgramWindow.find(program.root(), Mixer.class));
			assertTrue(page.sourceTracks.length > 0);
			assertEquals(channel.optionSource.options(program.controller).length, page.sourceTracks.length);
		});
	}

	@ParameterizedTest
	@ValueSource(ints = {15, 18, 9, 11, 10, 1, 20, 21, 22, 5, 2, 6, 12, 19, 24, 3, 8, 25, 26, 23})
	void aTapOnTheFirstStripOpensTheOverviewWithNoCrash(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				return null;
			});
			SourcePanel button = null;
			for (int i = 0; i < 600 && button == null; i++) {
				button = program.onUi(() -> {
					final SourcePanel first = ProgramWindow.find(firstStrip(program.root()), SourcePanel.class);
					return first != null && first.isEnabled() && first.boundsWidth > 0 ? first : null;
				});
				if (button == null)
					Thread.sleep(50);
			}
			assertNotNull(button, "console " + console + ": no strip on the mixer");
			final SourcePanel tapped = button;
			ProgramWindow.crashes.clear();
			program.onUi(() -> program.tap(tapped));
			awaitOverviewDrawn(program);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
		});
	}

	@ParameterizedTest
	@ValueSource(ints = {15, 18, 9, 11, 10, 1, 20, 21, 22, 5, 2, 6, 12, 19, 24, 3, 8, 25, 26, 23})
	void theDashboardOpensWithNoCrash(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			final int web = ProgramProcess.freePort();
			ProgramWindow.crashes.clear();
			final Handler<?, ?, ?> dashboard = program.onUi(() -> {
				final MixService service = program.app.app;
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				final Screen page = program.screens.getScreen(38);
				page.handleInts(new int[] {0, 0});
				program.screens.showNow(page);
				return page;
			});
			final long shown = program.onUi(() -> Gdx.graphics.getFrameId());
			program.waitFor(() -> program.screens.current == dashboard && Gdx.graphics.getFrameId() > shown);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
			if (console != 21)
				return;
			final Channel channel = program.controller.strips[0];
			final StripCell cell = program.onUi(() -> {
				for (StripCell each : ProgramWindow.findAll(program.root(), StripCell.class))
					if (ProgramWindow.field(each.nameButton, StripCell.NameButton.class, "channel") == channel)
						return each;
				return null;
			});
			final String before = program.onUi(() -> cell.indicators.gainLabel.getText());
			for (int i = 0; ; i++) {
				try {
					ProgramProcess.post(web, "/console/data/set/ch.0.trim/val", "{\"value\":10}");
					break;
				} catch (IOException e) {
					if (i == 240)
						throw e;
					Thread.sleep(250);
				}
			}
			program.waitFor(() -> !before.equals(cell.indicators.gainLabel.getText()));
			assertEquals(10f, channel.trim.level.getValue(), 0.5f);
		});
	}

	@ParameterizedTest
	@ValueSource(ints = {15, 18, 9, 11, 10, 1, 20, 21, 22, 5, 2, 6, 12, 19, 24, 3, 8, 25, 26, 23})
	void theScribbleStripOpensWithNoCrash(int console) throws Throwable {
		stub = console == 1 ? standIn("stubs/X32Console.java")
				: console == 15 && NetworkInterface.networkInterfaces().anyMatch(OverviewSendsTest::multicast) ? standIn("stubs/TfConsole.java", "50368", "TF1") : null;
		ProgramWindow.run(home, stub == null ? console : -1, program -> {
			if (stub != null) {
				final MixerEntry entry = new MixerEntry();
				entry.host = "127.0.0.1";
				program.connect(console, entry);
			}
			final MixService service = program.app.app;
			final int web = ProgramProcess.freePort();
			ProgramWindow.crashes.clear();
			final Handler<?, ?, ?> page = program.onUi(() -> {
				service.device.apiRestEnable = true;
				service.device.apiRestPort = web;
				service.bus.dispatch(9, service.device, null);
				service.channelState.channelSelect.update(program.controller.strips[0], null);
				program.screens.showNow(program.screens.getScreen(24));
				return program.screens.current;
			});
			assertSame(program.onUi(() -> program.screens.getScreen(24)), page);
			final ScribbleStripPage.StripChannel strip = program.onUi(() -> ProgramWindow.find(program.root(), ScribbleStripPage.StripChannel.class));
			final IndexedSourcePanel colour = program.onUi(() -> ProgramWindow.find(strip, IndexedSourcePanel.class));
			final TextPrompt field = ProgramWindow.field(strip, ScribbleStripPage.StripChannel.class, "label");
			final long shown = program.onUi(() -> Gdx.graphics.getFrameId());
			program.waitFor(() -> Gdx.graphics.getFrameId() > shown + 1 && strip.boundsWidth > 0);
			assertTrue(ProgramWindow.crashes.isEmpty(), () -> "console " + console + ": " + ProgramWindow.crashes);
			final GameStage stage = program.screens.game.getStage();
			if (stub != null) {
				program.onUi(() -> program.tap(field));
				program.waitFor(() -> !stage.router.cards.isEmpty() && stage.router.cards.get(stage.router.cards.size() - 1) instanceof TextInputDialog);
				final PopupBase typed = program.onUi(() -> stage.router.cards.get(stage.router.cards.size() - 1));
				program.onUi(() -> {
					for (char c : "Kick\n".toCharArray())
						stage.keyTyped(c);
					return null;
				});
				// Return moves on to the next row's field, whose Ok closes it.
				program.waitFor(() -> !stage.router.cards.contains(typed) && !stage.router.cards.isEmpty());
				program.onUi(() -> program.tap(ProgramWindow.button(stage.router.cards.get(0), "Ok")));
				program.waitFor(stage.router.cards::isEmpty);
				assertTrue(await(web).matches(KICK), "console " + console);
				final int second = ProgramProcess.freePort();
				final ProgramProcess reader = new ProgramProcess(Files.createDirectories(home.resolve("second")), "-web=" + second);
				try {
					reader.awaitGet(second, "/app/state");
					ProgramProcess.post(second, "/app/mixers/connect", "{\"consoleId\":" + console + ",\"ip\":\"127.0.0.1\"}");
					assertTrue(await(second).matches(KICK), reader::output);
				} finally {
					reader.stop();
				}
			}
			if (NAMED.contains(console)) {
				ProgramProcess.post(web, "/console/data/set/ch.0.name/val", "{\"value\":\"Snare\"}");
				program.waitFor(() -> "Snare".equals(field.label.getText()));
			}
			assertEquals(Set.of(15, 9, 6, 24, 8).contains(console), program.onUi(colour::isVisible), "console " + console + ": colour shown");
			if (!program.onUi(colour::isVisible))
				return;
			final String before = ProgramProcess.get(web, "/console/data/get/ch.0.color/val");
			program.onUi(() -> program.tap(colour));
			final List<PopupBase> cards = stage.router.cards;
			program.waitFor(() -> !cards.isEmpty() && cards.get(cards.size() - 1) instanceof ColorPicker);
			final IndexedSourcePanel swatch = program.onUi(() -> {
				final List<IndexedSourcePanel> swatches = ProgramWindow.findAll(cards.get(cards.size() - 1), IndexedSourcePanel.class);
				return swatches.get(swatches.size() - 1);
			});
			program.waitFor(() -> swatch.boundsWidth > 0 && swatch.boundsHeight > 0);
			program.onUi(() -> program.tap(swatch));
			assertEquals(swatch.index, program.onUi(() -> program.controller.strips[0].config.colorIndex.getValue()));
			String after = before;
			for (int i = 0; i < 300 && after.equals(before); i++) {
				Thread.sleep(100);
				after = ProgramProcess.get(web, "/console/data/get/ch.0.color/val");
			}
			final int code = program.onUi(() -> {
				final ColorState[] colors = (ColorState[]) program.controller.strips[0].config.colorIndex.getStyle().getValues();
				return colors[colors.length - 1].color;
			});
			assertTrue(after.matches("(?s).*\"value\"\\s*:\\s*" + code + "\\.0,.*"), "console " + console + ": " + before + " -> " + after);
		});
	}

	/** The first strip's name from the web API on the port, asked for until it is "Kick" (for a minute). */
	private static String await(int port) throws Exception {
		String got = ProgramProcess.get(port, "/console/data/get/ch.0.name/val");
		for (int i = 0; i < 240 && !got.matches(KICK); i++) {
			Thread.sleep(250);
			got = ProgramProcess.get(port, "/console/data/get/ch.0.name/val");
		}
		return got;
	}

	/** The stand-in started with the arguments, once it says that it listens. */
	private Process standIn(String... args) throws Exception {
		final Path log = home.resolve("stand-in.log");
		final List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
		command.addAll(List.of(args));
		final Process started = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
		for (int i = 0; i < 600 && started.isAlive() && !Files.readString(log).contains("stand-in on"); i++)
			Thread.sleep(100);
		assertTrue(started.isAlive(), args[0] + ": " + Files.readString(log));
		return started;
	}

	private static boolean multicast(NetworkInterface face) {
		try {
			return face.isUp() && !face.isLoopback() && face.supportsMulticast();
		} catch (Exception e) {
			return false;
		}
	}

	/** The first strip of the mixer's rack under the widget, which a layout node's widget holds as its view; null where there is none. */
	private static Slider firstStrip(Widget widget) throws ReflectiveOperationException {
		for (LayoutWidget<?, ?> node : ProgramWindow.findAll(widget, LayoutWidget.class)) {
			final Slider strip = ProgramWindow.find(ProgramWindow.field(node, LayoutWidget.class, "view"), Slider.class);
			if (strip != null)
				return strip;
		}
		return null;
	}

	/** Waits until the overview is the current screen and a frame has been drawn since it became so. */
	private static void awaitOverviewDrawn(ProgramWindow program) throws Exception {
		long shown = -1;
		for (int i = 0; i < 600 && (shown < 0 || program.onUi(() -> Gdx.graphics.getFrameId()) <= shown); i++) {
			if (shown < 0)
				shown = program.onUi(() -> program.screens.current == program.screens.getScreen(8) ? Gdx.graphics.getFrameId() : -1L);
			Thread.sleep(50);
		}
		assertSame(program.onUi(() -> program.screens.getScreen(8)), program.onUi(() -> program.screens.current));
		assertTrue(shown >= 0 && program.onUi(() -> Gdx.graphics.getFrameId()) > shown);
	}
}
