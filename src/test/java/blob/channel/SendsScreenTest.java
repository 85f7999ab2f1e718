package blob.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.effect.Effect;
import blob.mixer.Strip;
import blob.model2.ValueModel;
import blob.rows.ButtonRow;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sends page (13) on the offline SD session: the channel's sends are the taps of its mix
 * section, a strip each with its fader on the send's level, so a drag up on the first strip raises
 * the first send's level; the page buttons beside the strips stack in their column.
 */
class SendsScreenTest {
	@TempDir
	Path home;

	@Test
	void aDragOnTheFirstSendRaisesItsLevel() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final ValueModel<Number> level = program.controller.connection.findChild("ch.0.mix.sends.96.level").getValueProperty();
			final float before = level.getValue().floatValue();
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> {
				final Widget fader = find(program.root(), Strip.class).fader;
				program.drag(fader, 100);
				return null;
			});
			assertTrue(level.getValue().floatValue() > before, () -> "level " + level.getValue());
		});
	}

	@Test
	void thePageButtonsStackInTheirColumnEachWithItsWidth() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			program.onUi(() -> {
				final ButtonRow pages = find(program.root(), ButtonRow.class);
				assertTrue(pages.children.size() > 1);
				float bottom = pages.boundsY;
				for (Widget page : pages.children) {
					assertEquals(pages.boundsWidth, page.boundsWidth);
					assertTrue(page.boundsY >= bottom);
					bottom = page.boundsY + page.boundsHeight;
				}
				assertTrue(bottom <= pages.boundsY + pages.boundsHeight + 0.5f);
				return null;
			});
		});
	}

	private static <T> T find(Widget widget, Class<T> type) {
		if (type.isInstance(widget) && widget.isVisible())
			return type.cast(widget);
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}
}
