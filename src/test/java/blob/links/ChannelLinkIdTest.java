package blob.links;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.gangs.ChannelGang;
import blob.gangs.LinkGroup;
import blob.mix.MixService;
import blob.rows.Row;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each New on the channel links page adds a link, and Edit opens the link of its row, also after a
 * link was edited and one deleted (SD console stand-in).
 */
class ChannelLinkIdTest {
	@TempDir
	Path home;

	@Test
	void editOpensTheLinkOfItsRowAfterNewAndDelete() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final LinkGroup links = program.onUi(() -> program.app.app.controller);
			final ChannelLinksPage page = program.onUi(() -> program.screens.getScreen(62));
			program.onUi(() -> {
				program.screens.showNow(page);
				page.handleAction(0, null);
				program.screens.handleBack();
				page.handleAction(0, null);
				program.screens.handleBack();
				page.accept(1, row(links.gangs.get(0)));
				program.screens.handleBack();
				page.accept(2, row(links.gangs.get(0)));
				return null;
			});
			program.onUi(() -> program.tap(ProgramWindow.button(program.card(0), "Yes")));
			final ChannelGang added = program.onUi(() -> {
				page.handleAction(0, null);
				program.screens.handleBack();
				return links.gangs.get(links.gangs.size() - 1);
			});
			assertEquals(2, links.gangs.size());
			program.onUi(() -> {
				page.accept(1, row(added));
				return null;
			});
			assertSame(added.settings, ProgramWindow.field(program.screens.getScreen(63), ChannelLinkPage.class, "link"));
		});
	}

	private static Row<ChannelGang> row(final ChannelGang gang) {
		final Row<ChannelGang> row = new Row<>();
		row.value = gang;
		return row;
	}
}
