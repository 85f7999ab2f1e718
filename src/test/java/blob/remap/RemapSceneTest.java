package blob.remap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.browser.ItemBrowser;
import blob.choice.OptionList;
import blob.config.ConfigFileWriter;
import blob.cuelist.OfflineScenes;
import blob.effect.Effect;
import blob.editors.Chooser;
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
 * its Load scene writes the scene with its channel where the panel mapped it.
 */
class RemapSceneTest {
	@TempDir
	Path home;

	@Test
	void aSceneRowTapOpensTheRemapPanelAndItsLoadWritesTheChannelWhereItWasMapped() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final File root = program.app.storage.getStorage().dir;
			Files.writeString(root.toPath().resolve("Band.scene"),
					"{\"name\":\"Band\",\"channels\":[{\"group\":0,\"index\":0,\"name\":\"Vox\",\"values\":{\"fader\":0.5}}]}");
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
			// The scene's input 1 is mapped onto input 2 (the list: None, input 1, input 2, ...); Load scene applies it.
			program.onUi(() -> {
				program.app.render();
				return program.tap(ProgramWindow.find(panel, Chooser.class));
			});
			program.onUi(() -> {
				program.app.render();
				return program.tap(((Effect) ProgramWindow.find(popups.get(popups.size() - 1), OptionList.class)).children.get(2));
			});
			program.onUi(() -> {
				program.app.render();
				return program.tap(ProgramWindow.button(panel, "Load scene"));
			});
			// The scene browser writes the remapped scene into slot 0's file.
			final File applied = new File(root, "scene0.scene");
			for (int i = 0; i < 300 && !applied.exists(); i++)
				Thread.sleep(100);
			assertEquals(1, new ConfigFileWriter().read(applied).getContextArray("channels", null)[0].getInt("index", -1));
		});
	}
}
