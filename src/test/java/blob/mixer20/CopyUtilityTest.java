package blob.mixer20;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import blob.copypaste.PasteController;
import blob.mixer.MixerUtility;
import blob.mixui.PasteConfigPanel;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The offline TF session's controller has its console's copy utility: the channel modules' Utility
 * Copy steps (the channel made the copy source, then the paste controller) open the paste panel.
 */
class CopyUtilityTest {
	@TempDir
	Path home;

	@Test
	void theUtilityCopyOfAChannelOpensThePastePanel() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final List<PopupBase> popups = program.screens.game.stage.router.cards;
			final MixerUtility utility = program.controller.controlBinder;
			program.onUi(() -> {
				utility.reset(1);
				new PasteController(program.screens, utility, program.controller).copyToChannels(0, -1);
				return null;
			});
			assertEquals(1, utility.getSourceIndex());
			assertInstanceOf(PasteConfigPanel.class, program.onUi(() -> popups.get(popups.size() - 1)));
		});
	}
}
