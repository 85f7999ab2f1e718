package blob.strip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import blob.button.Button;
import blob.channel.Channel;
import blob.param.ParamFactory;
import blob.processing.Processor;
import blob.rack.FxSlot;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Pre and Post buttons of an FX rack slot (rack 1) follow the slot's source channel, and can be
 * pressed once a free slot is given a channel with both taps; the On button then shows that channel.
 */
class FxSlotPanelTest {
	@TempDir
	Path home;

	/** A channel whose taps are assigned to the racks given (0 for a free tap), one processor per tap. */
	private static Channel channel(int... racks) {
		final Channel channel = new Channel("", "Ch", 0);
		channel.processors = new Processor[racks.length];
		for (int i = 0; i < racks.length; i++) {
			channel.processors[i] = new Processor("tap " + i);
			channel.processors[i].binding = new Processor.Insert(ParamFactory.create(racks[i]));
		}
		return channel;
	}

	/** Whether the button shows its state as on. */
	private static boolean lit(Button button) throws ReflectiveOperationException {
		return Boolean.TRUE.equals(ProgramWindow.field(button, Button.class, "shownState"));
	}

	@Test
	void postNoLongerShowsThePreviousChannelsTap() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final FxSlotPanel.InsertSection section = new FxSlotPanel.InsertSection(program.screens);
			final Button post = ProgramWindow.field(section, FxSlotPanel.InsertSection.class, "postButton");
			// The first channel's post tap is in rack 1, so Post is lit.
			section.dataChanged(channel(0, 1), null);
			assertEquals(true, lit(post));
			// A channel with a pre tap only, then no channel at all: neither has a post tap in rack 1.
			section.dataChanged(channel(0), null);
			assertEquals(false, lit(post));
			section.dataChanged(channel(0, 1), null);
			section.dataChanged(null, null);
			assertEquals(false, lit(post));
			return null;
		}));
	}

	@Test
	void preAndPostCanBePressedOnceAFreeSlotGetsAChannel() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final FxSlotPanel.InsertSection section = new FxSlotPanel.InsertSection(program.screens);
			section.dataChanged(null, null);
			section.dataChanged(channel(0, 0), null);
			assertNotNull(ProgramWindow.button(section, "Pre"));
			assertNotNull(ProgramWindow.button(section, "Post"));
			return null;
		}));
	}

	@Test
	void theOnButtonShowsTheChannelAFreeSlotGets() throws Throwable {
		ProgramWindow.run(home, 15, program -> program.onUi(() -> {
			final FxSlotPanel.OnToggle on = new FxSlotPanel.OnToggle(program.screens);
			final FxSlot slot = new FxSlot(null, 0);
			on.fxSlot = slot;
			slot.addListener(on.listener);
			on.bindSlot(slot.getValue());
			final Channel channel = channel(0, 0);
			slot.update(channel, null);
			assertNotNull(ProgramWindow.button(on, channel.name));
			return null;
		}));
	}
}
