package blob.remap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.browser.ItemBrowser;
import blob.cuelist.OfflineScenes;
import blob.model2.ValueModel;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scene browser (the offline scenes page's New, TF offline): a tap on a scene's row opens the remap panel, and
 * its Load scene puts the scene's values back into the console.
 */
class RemapSceneTest {
	@TempDir
	Path home;

	@Test
	void aSceneRowTapOpensTheRemapPanelAndItsLoadPutsTheScenesValuesBack() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final File root = program.app.storage.getStorage().dir;
			final ValueModel<Boolean> on = program.controller.connection.findChild("ch.0.mix.on").getValueProperty();
			program.onUi(() -> { on.update(false, null); return null; });
			Files.writeString(root.toPath().resolve("Band.scene"),
					"{\"name\":\"Band\",\"time\":1,\"values\":[{\"k\":\"" + on.getLabel() + "\",\"v\":true}]}");
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			// The offline scenes page's New opens the scene browser; a tap on the scene's row opens the remap panel.
			program.onUi(() -> {
				final OfflineScenes scenes = program.screens.getScreen(35);
				program.screens.showNow(scenes);
				scenes.handleAction(1, null);
				((MessageDialog) popups.get(popups.size() - 1)).onClick(2);
				program.app.render();
				final ItemBrowser.ItemList list = ProgramWindow.field(popups.get(popups.size() - 1), ItemBrowser.class, "itemList");
				return program.tap(list.children.get(0));
			});
			for (int i = 0; i < 300 && !program.onUi(() -> popups.get(popups.size() - 1) instanceof ChannelRemapPanel); i++)
				Thread.sleep(100);
			final ChannelRemapPanel panel = program.onUi(() -> assertInstanceOf(ChannelRemapPanel.class, popups.get(popups.size() - 1)));
			program.onUi(() -> {
				program.app.render();
				return program.tap(ProgramWindow.button(panel, "Load scene"));
			});
			for (int i = 0; i < 300 && !on.getValue(); i++)
				Thread.sleep(100);
			assertEquals(true, on.getValue());
		});
	}
}
