package blob.lists;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.license.MixerConfigurator;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.ui3.ChoicePopup;
import blob.ui3.PopupBase;

import java.nio.file.Path;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapAdapterTest {
	@TempDir
	Path home;

	@Test
	void aChoicePopupShowsItsFirstOptionAtTheTop() throws Throwable {
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				// As the start screen asks for the model of a family with several.
				final LicenseContext context = program.app.getContext();
				context.setHost(HostBase.createForType(15));
				new MixerConfigurator(program.screens, program.app, context, new ControllerSettings(new MixerEntry())).start();
				final List<PopupBase> cards = program.screens.game.stage.router.cards;
				final ChoicePopup models = assertInstanceOf(ChoicePopup.class, cards.get(cards.size() - 1));
				assertTrue(models.content.getItems().get(0).boundsY < models.content.getItems().get(1).boundsY);
				assertTrue(models.content.getItems().get(0).boundsY >= models.content.boundsY);
				return null;
			});
		});
	}
}
