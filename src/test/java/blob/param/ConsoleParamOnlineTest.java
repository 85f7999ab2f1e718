package blob.param;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import blob.controls3.ControlBase;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.macro2.Macro;
import blob.macro2.MacroTrigger;
import blob.mix.MixService;
import blob.net.ByteCounter;
import blob.model2.ValueModel;
import blob.osc2.MessageCodec;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.payload2.ByteData;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Console values reached through a parameter on the program's window connected to the SD console
 * stand-in: a MIDI fader mapped to a channel's fader sets it on the fader's scale; a macro whose
 * trigger watches another fader, or an on switch, runs when the console moves it past the
 * trigger's threshold, and sets its target; a MIDI button and a macro switch a channel's on switch;
 * a fader the user added to a MIDI device sends the value the console sends to the device; an
 * inactive macro loaded while connected stays off.
 */
class ConsoleParamOnlineTest {
	@TempDir
	Path home;

	@Test
	void aMidiFaderMappedToAChannelFaderSetsItOnTheFadersScale() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService service = program.app.app;
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			final MidiDevice device = device(program, 1);
			program.onUi(() -> {
				final ConsoleParam fader = (ConsoleParam) service.getView().createAction("consoleParam");
				fader.setName("ch.0.mix.lvl");
				device.persistence.controls.find("fdr-0").addTarget(fader);
				device.setInputPortSerial("in");
				service.midiDriver.controlAdded(input);
				return null;
			});
			program.settle();
			// A quarter of the fader's travel, high and low seven bits.
			final byte[] data = {(byte) 0xB0, 0x00, 0x20, (byte) 0xB0, 0x20, 0x00};
			new MidiParser(input, new BpmCalculator(input)).feed(data, data.length);
			final ValueModel<?> level = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			for (int i = 0; i < 40 && ((Number) level.getValue()).floatValue() == 0f; i++)
				Thread.sleep(100);
			assertEquals(level.getStyle().denormalize(4096 / 16383f), ((Number) level.getValue()).floatValue(), 0.01f);
		});
	}

	@Test
	void aMacroRunsWhenItsTriggerFaderPassesTheThresholdOnTheConsole() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final Macro macro = macro(program, "ch.1.mix.lvl", 1);
			final ValueModel<?> watched = program.controller.connection.findChild("ch.1.mix.lvl").getValueProperty();
			final ValueModel<?> target = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			send(port, "/Input_Channels/2/fader", -100f);
			for (int i = 0; i < 40 && ((Number) watched.getValue()).floatValue() != -100f; i++)
				Thread.sleep(100);
			program.settle();
			assertFalse(macro.running);
			send(port, "/Input_Channels/2/fader", 5f);
			for (int i = 0; i < 40 && ((Number) target.getValue()).floatValue() != 10f; i++)
				Thread.sleep(100);
			assertTrue(macro.running);
			assertEquals(10f, ((Number) target.getValue()).floatValue());
		});
	}

	@Test
	void aMacroWhoseTriggerWatchesAnOnSwitchRunsWhenTheConsoleSwitchesTheChannelOff() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final Macro macro = macro(program, "ch.1.mix.on", 0);
			program.settle();
			assertFalse(macro.running);
			send(port, "/Input_Channels/2/mute", 1f);
			final ValueModel<?> target = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			for (int i = 0; i < 40 && ((Number) target.getValue()).floatValue() != 10f; i++)
				Thread.sleep(100);
			assertEquals(10f, ((Number) target.getValue()).floatValue());
		});
	}

	@Test
	void anInactiveMacroLoadedWhileConnectedDoesNotRunOnItsTrigger() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService service = program.app.app;
			// The watched fader is below the threshold first, so the macro made here sends no value
			// of its own that could reach the console after the test's.
			final ValueModel<?> watched = program.controller.connection.findChild("ch.1.mix.lvl").getValueProperty();
			send(port, "/Input_Channels/2/fader", -100f);
			for (int i = 0; i < 100 && ((Number) watched.getValue()).floatValue() != -100f; i++)
				Thread.sleep(100);
			macro(program, "ch.1.mix.lvl", 1).activeProperty.update(false, program);
			send(port, "/Input_Channels/1/fader", -50f);
			// The settings page's Load, with the Macros scope.
			program.onUi(() -> {
				service.screen.presets.save("p", List.of(4), null, true, false);
				service.screen.presets.load(service.screen.presets.entries().stream().filter(e -> e.name.equals("p")).findFirst().get(), List.of(4), true);
				return null;
			});
			final ValueModel<?> target = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			for (int i = 0; i < 100 && ((Number) target.getValue()).floatValue() != -50f; i++)
				Thread.sleep(100);
			send(port, "/Input_Channels/2/fader", 5f);
			for (int i = 0; i < 100 && ((Number) watched.getValue()).floatValue() != 5f; i++)
				Thread.sleep(100);
			program.settle();
			assertFalse(service.monitor.macros.get(0).running);
			assertEquals(-50f, ((Number) target.getValue()).floatValue());
		});
	}

	@Test
	void aMidiButtonAndAMacroSwitchAChannelsOnSwitch() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService service = program.app.app;
			final DriverWrapper input = new DriverWrapper();
			input.deviceId = "in";
			final MidiDevice device = device(program, 7);
			final ControlBase button = device.persistence.getControl(device.persistence.addButton().await());
			button.setType(0);
			button.midiNumber = 5;
			final Macro macro = program.onUi(() -> {
				final ConsoleParam on = (ConsoleParam) service.getView().createAction("consoleParam");
				on.setName("ch.1.mix.on");
				button.addTarget(on);
				device.setInputPortSerial("in");
				service.midiDriver.controlAdded(input);
				final Macro made = service.monitor.addMacro();
				final ConsoleParam target = (ConsoleParam) service.getView().createAction("consoleParam");
				target.setName("ch.1.mix.on");
				made.getGroup("t").nodes.add(target);
				return made;
			});
			program.settle();
			final ValueModel<?> on = program.controller.connection.findChild("ch.1.mix.on").getValueProperty();
			final byte[] press = {(byte) 0x90, 0x05, 0x7f, (byte) 0x80, 0x05, 0x00};
			new MidiParser(input, new BpmCalculator(input)).feed(press, press.length);
			for (int i = 0; i < 40 && Boolean.TRUE.equals(on.getValue()); i++)
				Thread.sleep(100);
			assertEquals(false, on.getValue());

			// The macros page's "Fire: On".
			program.onUi(() -> {
				macro.setRunning(true);
				return null;
			});
			assertEquals(true, on.getValue());
		});
	}

	@Test
	void aFaderTheUserAddedSendsTheValueTheConsoleSendsToItsDevice() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final MixService service = program.app.app;
			final List<String> sent = Collections.synchronizedList(new ArrayList<>());
			final PacketDriver output = new PacketDriver();
			output.deviceId = "out";
			output.setDriver(new TypedDriver<ByteData>() {
				public void sendMessage(ByteData message) {
					sent.add(String.format("%02x %02x %02x", message.bytes[1] & 0xFF, message.bytes[2], message.bytes[3]));
				}
				public void sendBytes(byte[] midiData) { }
				public ByteCounter getInfo() { return null; }
				public void stop() { }
				public void start() { }
			});
			final MidiDevice device = device(program, 7);
			final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
			fader.setType(2);
			fader.midiNumber = 7;
			program.onUi(() -> {
				final ConsoleParam level = (ConsoleParam) service.getView().createAction("consoleParam");
				level.setName("ch.0.mix.lvl");
				fader.addTarget(level);
				final DriverWrapper input = new DriverWrapper();
				input.deviceId = "in";
				device.setInputPortSerial("in");
				service.midiDriver.controlAdded(input);
				device.setOutputPortSerial("out");
				service.midiDriver.onMessage(output);
				return null;
			});
			for (int i = 0; i < 50 && device.outputDriver != output; i++)
				Thread.sleep(100);
			send(port, "/Input_Channels/1/fader", -10f);
			for (int i = 0; i < 40 && !sent.contains("b0 07 6f"); i++)
				Thread.sleep(100);
			assertTrue(sent.contains("b0 07 6f"), sent::toString);
		});
	}

	/**
	 * A macro that sets the first channel's fader, with a trigger that watches the named parameter
	 * past half its travel, in the comparison's direction.
	 */
	private static Macro macro(ProgramWindow program, String watchedName, int comparison) throws Exception {
		final MixService service = program.app.app;
		return program.onUi(() -> {
			final Macro made = service.monitor.addMacro();
			final ConsoleParam target = (ConsoleParam) service.getView().createAction("consoleParam");
			target.setName("ch.0.mix.lvl");
			made.getGroup("t").nodes.add(target);
			final ConsoleParam watched = (ConsoleParam) service.getView().createAction("consoleParam");
			watched.setName(watchedName);
			final MacroTrigger trigger = new MacroTrigger(made, service);
			trigger.setTarget(watched);
			trigger.setComparison(comparison);
			trigger.setThresholdValue(0.5f);
			made.triggers.add(trigger);
			trigger.startTarget();
			return made;
		});
	}

	/** A device of the program's MIDI driver, set to the mode. */
	private static MidiDevice device(ProgramWindow program, int mode) throws Exception {
		final MixService service = program.app.app;
		final MidiDevice device = program.onUi(() -> {
			service.setMidiDriver(1);
			return service.midiDriver.createDevice();
		});
		device.setMode(mode).await();
		return device;
	}

	private static void send(int port, String address, float value) throws Exception {
		try (DatagramSocket osc = new DatagramSocket()) {
			final byte[] message = MessageCodec.encodeStringFloat(address, value);
			osc.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), port));
		}
	}
}
