package blob.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.fontcache.FontLibrary;
import blob.fontcache.TextRenderer;
import blob.texcache.LocaleEntry;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FontChoiceTest {
	@TempDir
	Path home;

	@Test
	void aFontPickedOnTheGlobalPageDrawsTheNextStart() throws Throwable {
		final LocaleEntry[] fonts = FontLibrary.listFonts();
		for (int i = 1; i <= fonts.length; i++) {
			final LocaleEntry before = fonts[i - 1], next = fonts[i % fonts.length];
			ProgramWindow.run(home, -1, program -> {
				final TextRenderer renderer = program.onUi(() -> program.screens.game.getTextRenderer());
				final FontLibrary library = ProgramWindow.field(renderer, TextRenderer.class, "glyphSource");
				assertEquals(before.id, ProgramWindow.<LocaleEntry>field(library, FontLibrary.class, "fontSpec").id);
				program.onUi(() -> {
					program.screens.showNow(program.screens.getScreen(44));
					return program.tap(ProgramWindow.button(program.root(), before.name));
				});
				program.onUi(() -> program.tap(ProgramWindow.button(program.card(program.screens.game.getStage().router.cards.size() - 1), next.toString())));
				program.onUi(() -> {
					program.screens.handleBack();
					return null;
				});
			});
		}
	}
}
