package blob.midi3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import blob.async.TaskQueue;
import blob.channel.Channel;
import blob.controls3.ControlBase;
import blob.core.BaseAction;
import blob.device5.Driver;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.PacketDriver;
import blob.device5.TypedDriver;
import blob.editor.MixerEditorImpl;
import blob.effect.NoFirmware;
import blob.executors.BackgroundExecutors;
import blob.layout.Slot;
import blob.mix.ServiceContext;
import blob.mididriver.JavaMidiDriver;
import blob.mixer20.ChannelController;
import blob.module.ModuleContext;
import blob.model2.ValueModel;
import blob.net.ByteCounter;
import blob.param.ConsoleParam;
import blob.param.ParamFactory;
import blob.params.ParameterDef;
import blob.platform.DefaultPlatformSupport;
import blob.parser2.BpmCalculator;
import blob.parser2.MidiParser;
import blob.payload2.ByteData;
import blob.style.ColorValue;
import blob.tree4.ParamLookup;
import blob.tree4.RootNode;

/**
 * Bytes from a MIDI input go through the parser, the device and its surface mode to the control
 * that answers to them, which moves the value mapped to it, as the desktop input joins them.
 */
@Timeout(60)
class MidiControlDispatchTest {
	private final TaskQueue queue = new TaskQueue("midi-test");
	private MidiDeviceManager manager;
	private ChannelController<?> console;

	@AfterEach
	void stop() {
		manager.shutdown();
		queue.stop();
	}

	@Test
	void aSurfaceFaderMovesTheValueMappedToIt() throws Exception {
		final MidiDevice device = deviceInMode(1);
		final ParamFactory<Float> level = ParamFactory.create(0f);
		device.persistence.controls.find("fdr-2").addTarget(new ValueTrack(level));
		final MidiParser input = connectInput(device, "test-in");

		send(input, 0xB0, 0x02, 0x40, 0xB0, 0x22, 0x00);

		assertEquals(8192f / 16383f, level.getValue(), 1e-6f);
	}

	@Test
	void aSurfaceFaderAfterAChannelPressureMovesTheValueMappedToIt() throws Exception {
		final MidiDevice device = deviceInMode(1);
		final ParamFactory<Float> level = ParamFactory.create(0f);
		device.persistence.controls.find("fdr-2").addTarget(new ValueTrack(level));
		final MidiParser input = connectInput(device, "test-in");

		send(input, 0xD0, 0x40, 0xB0, 0x02, 0x40, 0xB0, 0x22, 0x00);

		assertEquals(8192f / 16383f, level.getValue(), 1e-6f);
	}

	@Test
	void aControlTheUserAddedTakesTheControllerOnItsChannel() throws Exception {
		final MidiDevice device = deviceInMode(7);
		final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
		fader.setType(2);
		fader.setMidiChannel(3);
		fader.midiNumber = 7;
		final ParamFactory<Float> level = ParamFactory.create(0f);
		fader.addTarget(new ValueTrack(level));
		final MidiParser input = connectInput(device, "test-in");

		send(input, 0xB1, 0x07, 0x10, 0xB3, 0x08, 0x10, 0xB3, 0x07, 127);

		assertEquals(1f, level.getValue(), 1e-6f);
	}

	@Test
	void aChangeOfTheMappedValueIsSentToTheSurfacesFader() throws Exception {
		final MidiDevice device = deviceInMode(1);
		final ParamFactory<Float> level = ParamFactory.create(0f);
		device.persistence.controls.find("fdr-2").addTarget(new ValueTrack(level));
		connectInput(device, "test-in");
		final List<String> sent = connectOutput(device, "test-out");

		level.update(0.25f, "console");

		assertEquals(List.of("b0 02 20", "b0 22 00"), controllerMessages(sent));
	}

	@Test
	void aChangeOfAConsoleValueThatAppearsAfterTheFaderWasMappedIsSentToTheFader() throws Exception {
		final MidiDevice device = deviceInMode(1);
		final ConsoleParam param = new ConsoleParam(device.persistence.host);
		param.setName("lvl");
		device.persistence.controls.find("fdr-2").addTarget(param);
		connectInput(device, "test-in");
		final List<String> sent = connectOutput(device, "test-out");
		final ParamFactory<Float> level = ParamFactory.create(0f);
		console.connection.attach(new ParamLookup(new ParameterDef("lvl"), level), true);
		queue.awaitIdle(30000);

		level.update(0.25f, "console");

		assertEquals(List.of("b0 02 00", "b0 22 00", "b0 02 20", "b0 22 00"), controllerMessages(sent));
	}

	@Test
	void aMappingSavedInMidiJsonIsThereAfterALoad(@TempDir Path dir) throws Exception {
		final MidiDevice device = deviceInMode(7);
		final ControlBase fader = device.persistence.getControl(device.persistence.addFader().await());
		fader.setType(2);
		fader.setMidiChannel(3);
		fader.midiNumber = 7;
		final ConsoleParam param = new ConsoleParam(device.persistence.host);
		param.setName("lvl");
		fader.addTarget(param);
		final File file = dir.resolve("midi.json").toFile();
		manager.save(file);

		manager.load(file);
		final ParamFactory<Float> level = ParamFactory.create(0f);
		console.connection.attach(new ParamLookup(new ParameterDef("lvl"), level), true);
		send(connectInput(manager.devices.get(0), "test-in"), 0xB3, 0x07, 127);

		assertEquals(1f, level.getValue(), 1e-6f);
	}

	/**
	 * A device given an input and no output opens its input; a surface fader moved on it tells the
	 * controls page's select listener, as learning a control reads it.
	 */
	@Test
	void anInputWithoutAnOutputOpensAndItsSurfaceFaderIsLearnt() throws Exception {
		final MidiDevice device = deviceInMode(1);
		final CompletableFuture<Boolean> opened = new CompletableFuture<>();
		final DriverWrapper port = new DriverWrapper();
		port.setDriver(new Driver() {
			@Override
			public ByteCounter getInfo() {
				return null;
			}

			@Override
			public void stop() {
			}

			@Override
			public void start() {
				opened.complete(true);
			}
		});
		final ControlBase fader = device.persistence.controls.find("fdr-2");
		fader.addTarget(new ValueTrack(ParamFactory.create(0f)));
		final List<ControlBase> learnt = new ArrayList<>();
		fader.selectListener = (control, id) -> learnt.add(control);
		final MidiParser input = connectInput(device, port, "test-in");

		send(input, 0xB0, 0x02, 0x40, 0xB0, 0x22, 0x00);

		assertTrue(opened.get(30, TimeUnit.SECONDS));
		assertEquals(List.of(fader), learnt);
	}

	private MidiDevice deviceInMode(int mode) throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		queue.start();
		console = new ModuleContext(new NoFirmware());
		console.connection = new RootNode(queue);
		final ServiceContext context = (ServiceContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ServiceContext.class},
				(proxy, method, args) -> method.getReturnType() == TaskQueue.class ? queue
						: method.getName().equals("getConsole") ? console
						: method.getName().equals("getView") ? new MixerEditorImpl((ServiceContext) proxy) : null);
		final JavaMidiDriver driver = new JavaMidiDriver();
		driver.setPortCount(1);
		manager = new MidiDeviceManager(driver, context);
		final MidiDevice device = manager.createDevice();
		device.setMode(mode).await();
		return device;
	}

	/**
	 * Makes an input port of the id, chooses it for the device and gives it the parser that the
	 * desktop input feeds.
	 */
	private MidiParser connectInput(MidiDevice device, String id) throws Exception {
		return connectInput(device, new DriverWrapper(), id);
	}

	private MidiParser connectInput(MidiDevice device, DriverWrapper port, String id) throws Exception {
		port.deviceId = id;
		device.setInputPortSerial(id);
		manager.controlAdded(port);
		queue.awaitIdle(30000);
		return new MidiParser(port, new BpmCalculator(port));
	}

	/**
	 * Makes an output port of the id that keeps what it is given, and chooses it for the device.
	 */
	private List<String> connectOutput(MidiDevice device, String id) throws Exception {
		final List<String> sent = Collections.synchronizedList(new ArrayList<>());
		final PacketDriver port = new PacketDriver();
		port.deviceId = id;
		port.setDriver(new TypedDriver<ByteData>() {
			@Override
			public void sendMessage(ByteData message) {
				sent.add(String.format("%02x %02x %02x", message.bytes[1] & 0xFF, message.bytes[2], message.bytes[3]));
			}

			@Override
			public void sendBytes(byte[] midiData) {
			}

			@Override
			public ByteCounter getInfo() {
				return null;
			}

			@Override
			public void stop() {
			}

			@Override
			public void start() {
			}
		});
		device.setOutputPortSerial(id);
		manager.onMessage(port);
		for (int i = 0; i < 50 && device.outputDriver != port; i++) {
			Thread.sleep(100);
			queue.awaitIdle(30000);
		}
		assertSame(port, device.outputDriver);
		return sent;
	}

	private static List<String> controllerMessages(List<String> sent) {
		final List<String> controllers = new ArrayList<>();
		synchronized (sent) {
			for (String message : sent) {
				if (message.startsWith("b0")) {
					controllers.add(message);
				}
			}
		}
		return controllers;
	}

	private void send(MidiParser input, int... bytes) throws Exception {
		final byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		input.feed(data, data.length);
		queue.awaitIdle(30000);
	}

	/**
	 * A track that stands for one value of the session: a mapping's action that is no parameter.
	 */
	private static final class ValueTrack extends BaseAction {
		private final ValueModel<Float> value;

		ValueTrack(ValueModel<Float> value) {
			super("value", null);
			this.value = value;
		}

		@Override
		public String getTitle() {
			return "value";
		}

		@Override
		public boolean isOn() {
			return false;
		}

		@Override
		public void trigger(Object message) {
		}

		@Override
		public void setChannelMask(int channelMask) {
		}

		@Override
		public void setLevel(float level, Object message) {
		}

		@Override
		public boolean setState(boolean active, Object message) {
			return false;
		}

		@Override
		public String name() {
			return "value";
		}

		@Override
		public boolean hasIndex() {
			return false;
		}

		@Override
		public int index() {
			return 0;
		}

		@Override
		public int stripCount() {
			return 1;
		}

		@Override
		public List<Slot> slots() {
			return Collections.emptyList();
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public ValueModel<?> getModel() {
			return value;
		}

		@Override
		public Channel getChannel() {
			return null;
		}

		@Override
		public float getLevel() {
			return value.getValue();
		}

		@Override
		public ColorValue getColorValue() {
			return null;
		}

		@Override
		public String format(String pattern) {
			return pattern;
		}
	}
}
