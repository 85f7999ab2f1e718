package blob.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.act.TextLabel;
import blob.effect.Effect;
import blob.textinput.TextPrompt;
import blob.ui3.PopupBase;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * The new-console popup of a console with mixes (TF) takes a tap on its access mode, drawn apart
 * from the others, and its name field takes a tap that opens the text input.
 */
class OptionButtonSizeTest {
	@TempDir
	Path home;

	@Test
	void theAccessModeAndTheNameFieldTakeTaps() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "Yamaha")));
			program.waitFor(() -> ProgramWindow.button(program.root(), "yam_tf") != null);
			program.onUi(() -> program.tap(ProgramWindow.button(program.root(), "yam_tf")));
			program.waitFor(() -> !program.screens.game.getStage().router.cards.isEmpty());
			final PopupBase popup = program.onUi(() -> {
				final List<PopupBase> cards = program.screens.game.getStage().router.cards;
				return cards.get(cards.size() - 1);
			});
			final OptionButton full = program.onUi(() -> option(popup, "Full"));
			program.onUi(() -> program.tap(full));
			assertTrue(program.onUi(full::isSelected));
			final int[] colours = program.onUi(() -> {
				program.app.render();
				return new int[] {brightest(full.caption), brightest(option(popup, "Custom").caption)};
			});
			assertNotEquals(colours[1], colours[0], "the colour of \"Full\" beside \"Custom\"");
			final int cards = program.onUi(() -> program.screens.game.getStage().router.cards.size());
			program.onUi(() -> program.tap(find(popup, TextPrompt.class)));
			assertEquals(cards + 1, program.onUi(() -> program.screens.game.getStage().router.cards.size()));
		});
	}

	/** The first widget of the type under the widget, depth first. */
	private static Widget find(Widget widget, Class<?> type) {
		if (type.isInstance(widget))
			return widget;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final Widget found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The option button of that caption under the widget, depth first. */
	private static OptionButton option(Widget widget, String caption) {
		if (widget instanceof OptionButton button && caption.equals(button.caption.getText()))
			return button;
		if (widget instanceof Effect effect)
			for (Widget child : effect.children) {
				final OptionButton found = option(child, caption);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The brightest colour drawn in the label's bounds. */
	private static int brightest(TextLabel label) {
		final int x = (int) label.boundsX, width = (int) label.boundsWidth, height = (int) label.boundsHeight;
		final byte[] rgba = ScreenUtils.getFrameBufferPixels(x, Gdx.graphics.getBackBufferHeight() - (int) label.boundsY - height, width, height, false);
		int found = 0;
		for (int i = 0; i < rgba.length; i += 4) {
			final int colour = (rgba[i] & 0xff) << 16 | (rgba[i + 1] & 0xff) << 8 | rgba[i + 2] & 0xff;
			if ((rgba[i] & 0xff) + (rgba[i + 1] & 0xff) + (rgba[i + 2] & 0xff) > (found >> 16 & 0xff) + (found >> 8 & 0xff) + (found & 0xff))
				found = colour;
		}
		return found;
	}
}
