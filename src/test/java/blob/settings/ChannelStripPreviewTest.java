package blob.settings;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixer.rack.Slider;
import blob.mixer.rack.StripList;
import blob.panel.SourcePanel;
import blob.pan.PanResult;

import java.nio.file.Path;
import java.util.Arrays;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The channel strip page's (17) preview strip: channel 1's main strip, and it takes a press. */
class ChannelStripPreviewTest {
	@TempDir
	Path home;

	@Test
	void theChannelStripPagesPreviewStripShowsTheFirstChannelsMainFader() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Slider strip = program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(19));
				program.tap(ProgramWindow.button(program.root(), "CHANNEL STRIP"));
				return ProgramWindow.find(ProgramWindow.find(program.root(), StripList.class), Slider.class);
			});
			// An inactive strip draws no item (the rack's blank strips); the preview is channel 1 as the mixer shows it.
			assertTrue(strip.active);
			final PanResult shown = ProgramWindow.field(strip, Slider.class, "request");
			assertSame(program.controller.getActiveStrip(0).processing.level, shown.level);
			// Its channel button selects channel 1, as a mixer strip's does, once the strip has laid it out.
			for (int i = 0; i < 300 && program.onUi(() -> ProgramWindow.find(strip, SourcePanel.class).boundsHeight) <= 0; i++)
				Thread.sleep(100);
			final String tapped = program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(program.controller.strips[1], null);
				final SourcePanel button = ProgramWindow.find(strip, SourcePanel.class);
				final String seen = program.screens.current.getClass().getSimpleName() + ", button at " + button.boundsX + ","
						+ button.boundsY + " " + button.boundsWidth + "x" + button.boundsHeight + " enabled " + button.isEnabled();
				program.tap(button);
				return seen;
			});
			final Object selected = program.app.app.channelState.channelSelect.getValue();
			assertSame(program.controller.getActiveStrip(0), selected, () -> "selected strip "
					+ Arrays.asList(program.controller.strips).indexOf(selected) + "; at the tap: " + tapped);
		});
	}
}
