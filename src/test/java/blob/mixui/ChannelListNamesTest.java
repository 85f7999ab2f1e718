package blob.mixui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.copypaste.PasteController;
import blob.editors.Chooser;
import blob.menu.Handles;
import blob.menu.PageState;
import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Lists that name the console's channels on the SD stand-in: the sends page's "Mix copy/reset" and the
 * paste panel of a channel's Utility Copy.
 */
class ChannelListNamesTest {
	@TempDir
	Path home;

	@Test
	void theFromChooserNamesTheConsolesChannels() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> name = program.controller.connection.findChild("ch.0.name").getValueProperty();
			for (int i = 0; i < 600 && !"Ch 1".equals(name.getValue()); i++)
				Thread.sleep(100);
			final PageState page = program.app.view.getStage().pageState;
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(13));
				return null;
			});
			final String[] labels = program.onUi(() -> {
				for (Handles group : page.getMenu().children)
					for (Handles item : group.children)
						if (item.title.equals("Mix copy/reset"))
							page.select(item);
				return (String[]) ProgramWindow.field(ProgramWindow.find(program.card(0), Chooser.class), Chooser.class, "labels");
			});
			// Every channel was listed blank while its strip read "Ch 1".
			assertEquals("Ch 1", labels[0]);
		});
	}

	@Test
	void thePastePanelNamesItsTargetChannels() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> name = program.controller.connection.findChild("ch.0.name").getValueProperty();
			for (int i = 0; i < 600 && !"Ch 1".equals(name.getValue()); i++)
				Thread.sleep(100);
			final String shown = program.onUi(() -> {
				program.controller.controlBinder.reset(0);
				new PasteController(program.screens, program.controller.controlBinder, program.controller).copyToChannels(0, -1);
				final Button[] targets = ProgramWindow.field(program.card(program.screens.game.stage.router.cards.size() - 1), PasteConfigPanel.class, "channelButtons");
				return targets[0].label.getText();
			});
			// Each target was blank while its strip read "Ch 1".
			assertEquals("Ch 1", shown);
		});
	}
}
