package blob.support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.controls3.ControlBase;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.diagnostics.DumpingStream;
import blob.mixers.FlowLayout;
import blob.model2.ValueModel;
import blob.net.ByteCounter;
import blob.param.ConsoleParam;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.payload2.ByteData;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.settings.NetworkSettingsPage;
import blob.tfmixer.TfMidiMappingTest;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MIDI capture (the app settings' network page, 44, Development > "Midi capture") on the offline TF,
 * a device's fader on CC 7 of the first channel's level: the input trace names a controller message
 * as one, and the output trace holds the bytes that went out. The trace named each message by the
 * listener method the parser calls (a controller as "aftertouch") and wrote the output payload's
 * object name.
 */
class MidiCaptureTest {
	@TempDir
	Path home;

	@Test
	void theTraceNamesAControllerAsOneAndHoldsTheBytesSentOut() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final ValueModel<Object> capture = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(44));
				final ConfigGroup group = ProgramWindow.field(ProgramWindow.field(program.screens.current, NetworkSettingsPage.class, "settingsView"), FlowLayout.class, "group");
				for (Object section : group)
					for (ConfigItem item : ((ConfigSection) section).items)
						if ("Midi capture".equals(item.title)) {
							// What the toggle hands on.
							item.binding.update(true, null);
							return item.binding;
						}
				return null;
			});
			try {
				final MidiDevice device = TfMidiMappingTest.midiDevice(program);
				final DriverWrapper input = new DriverWrapper();
				input.deviceId = "in";
				final PacketDriver output = new PacketDriver();
				output.deviceId = "out";
				output.setDriver(new TypedDriver<ByteData>() {
					public void sendMessage(ByteData message) { }
					public void sendBytes(byte[] midiData) { }
					public ByteCounter getInfo() { return null; }
					public void stop() { }
					public void start() { }
				});
				final ValueModel<Object> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
				program.onUi(() -> {
					final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
					fader.setType(2);
					fader.midiNumber = 7;
					final ConsoleParam target = new ConsoleParam(device.persistence.host);
					target.setName("ch.0.mix.lvl");
					fader.addTarget(target);
					device.setOutputPortSerial("out");
					program.app.app.midiDriver.controlAdded(input);
					program.app.app.midiDriver.onMessage(output);
					return null;
				});
				for (int i = 0; i < 50 && device.outputDriver != output; i++)
					Thread.sleep(100);
				final byte[] cc = {(byte) 0xB0, 7, 100};
				new MidiParser(input, new BpmCalculator(input)).feed(cc, cc.length);
				program.onUi(() -> { level.update(-10f, program); return null; });
				program.waitFor(() -> traces(DumpingStream.getDumpDirectory().dir.toPath()).matches(OUT));
			} finally {
				program.onUi(() -> { capture.update(false, null); return null; });
			}
		});
		final String traces = traces(home);
		assertTrue(traces.matches("(?s).*midi-in-[^:]*: \\d+ controlChange 0 7 100\n.*"), traces);
		assertTrue(traces.matches(OUT), traces);
	}

	/** The output trace's line of the level sent out. */
	private static final String OUT = "(?s).*midi-out-[^:]*: \\d+ out b0 07 47\n.*";

	/** The capture's trace files under the folder, each as its name, a colon and its text. */
	private static String traces(Path folder) throws IOException {
		try (Stream<Path> files = Files.walk(folder)) {
			return files.filter(file -> file.getFileName().toString().startsWith("midi-")).map(file -> {
				try { return file.getFileName() + ": " + Files.readString(file); } catch (Exception e) { return ""; }
			}).collect(Collectors.joining("\n"));
		}
	}
}
