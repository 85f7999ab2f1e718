package blob.css;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.OverlayPanel;
import blob.act.TextLabel;
import blob.add.Rta;
import blob.strips.StripWidgets;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * What the theme colours is drawn: the offline scenes page's (35, TF) note in the "warning" colour, the
 * "RTA: " label of SQ's PEQ page (11) in the "text-overlay" colour, and the level slider of SQ's mute group
 * setup (27).
 */
class ThemeStylesShownTest {
	@TempDir
	Path home;

	@Test
	void theScenesNoteTheAnalyzerLabelAndTheGroupSliderAreDrawn() throws Throwable {
		ProgramWindow.run(home.resolve("tf"), 15, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(35));
				return null;
			});
			program.waitFor(() -> ProgramWindow.findAll(program.root(), TextLabel.class).stream().anyMatch(text -> text.getText().startsWith("Offline scenes are deprecated") && text.boundsWidth > 0));
			final int note = program.onUi(() -> {
				final TextLabel label = ProgramWindow.findAll(program.root(), TextLabel.class).stream()
						.filter(text -> text.getText().startsWith("Offline scenes are deprecated")).findFirst().get();
				return brightest(program, (int) label.boundsX, (int) (label.boundsY + label.boundsHeight / 2), (int) label.boundsWidth, 1);
			});
			// The page is black beneath the note.
			assertTrue(note > 150, "the note's brightest " + note);
		});
		ProgramWindow.run(home.resolve("sq"), 5, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(11));
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), Rta.class) != null);
			final int rta = program.onUi(() -> {
				final OverlayPanel layer = ProgramWindow.field(ProgramWindow.find(program.root(), Rta.class), Rta.class, "layer");
				// The label is laid out -7 px high; its text lies in the rows below its y, over grid lines of 70,70,75.
				final Widget label = layer.content;
				return brightest(program, (int) label.boundsX, (int) label.boundsY, (int) label.boundsWidth, 10);
			});
			assertTrue(rta > 150, "the label's brightest " + rta);
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(27));
				return null;
			});
			program.waitFor(() -> ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class) != null && ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class).fader.boundsWidth > 0);
			final int fader = program.onUi(() -> {
				// The mute group's level slider: its handle (and frame) in the "slider-handle" and "slider" styles.
				final Widget slider = ProgramWindow.find(program.root(), StripWidgets.MasterStrip.class).fader;
				return brightest(program, (int) slider.boundsX, (int) (slider.boundsY + slider.boundsHeight / 2), (int) slider.boundsWidth, 1);
			});
			assertTrue(fader > 150, "the slider's brightest " + fader);
		});
	}

	/** The brightest red, green or blue drawn in the rows from y down, after a frame. */
	private static int brightest(ProgramWindow program, int x, int y, int width, int rows) {
		program.app.render();
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - y - rows, width, rows, false);
		int found = 0;
		for (int i = 0; i < rgba.length; i++)
			if (i % 4 != 3)
				found = Math.max(found, rgba[i] & 0xff);
		return found;
	}
}
