package blob.mididriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.midisetup.DeviceControlsScreen;
import blob.table.Table;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.ShortMessage;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A MIDI device in its first mode, "Clock", on the offline TF session with MIDI on: the clock the
 * desktop input receives (0xF8, 24 a beat) gives the device's "MIDI Clock" control its tempo, which
 * the page of its controls (36) shows; the device's controls were not told of the tempo at all.
 */
class MidiClockTempoTest {
	@TempDir
	Path home;

	@Test
	void theClockControlShowsTheTempoOfTheClockReceived() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final DriverWrapper port = new DriverWrapper();
			port.deviceId = "clock-in";
			final JavaMidiDriver.Input input = new JavaMidiDriver.Input(null, port);
			port.setDriver(input);
			final MidiDevice device = program.onUi(() -> {
				program.app.app.setMidiDriver(1);
				final MidiDevice created = program.app.app.midiDriver.createDevice();
				created.setInputPortSerial("clock-in");
				program.app.app.midiDriver.controlAdded(port);
				return created;
			});
			for (int i = 0; i < 60; i++) {
				input.send(new ShortMessage(0xF8), -1);
				Thread.sleep(20);
			}
			// The tempo reaches the control on the message queue: it has when a task posted after the clock has run.
			final CompletableFuture<Object> ticked = new CompletableFuture<>();
			program.app.app.msgQueue.post(() -> ticked.complete(null));
			ticked.get(60, TimeUnit.SECONDS);
			program.onUi(() -> { program.screens.showNow(new DeviceControlsScreen(program.app, device.deviceId)); return null; });
			program.waitFor(() -> ProgramWindow.findAll(ProgramWindow.find(program.root(), Table.class), TextLabel.class).size() > 2);
			final List<String> cells = program.onUi(() -> ProgramWindow.findAll(ProgramWindow.find(program.root(), Table.class), TextLabel.class)
					.stream().map(TextLabel::getText).toList());
			assertEquals(List.of("MIDI Clock", "Note"), cells.subList(0, 2));
			assertTrue(cells.get(2).matches("[1-9][0-9]*"), () -> "tempo " + cells.get(2));
		});
	}
}
