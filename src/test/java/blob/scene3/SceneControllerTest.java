package blob.scene3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import blob.effect.NoFirmware;
import blob.library.Library;
import blob.message.KeyValue;
import blob.mixer17.Mixer;
import blob.paths.ParamPaths;

class SceneControllerTest {

	@Test
	void aSceneTakesTheTitleAndCommentTheConsoleReportsInItsSceneStatus() {
		final Mixer mixer = new Mixer(new NoFirmware());
		mixer.bindingFactory = mixer.createBindingFactory();
		final Library bank = new SceneController(mixer, new ParamPaths()).getComponent(0);

		final KeyValue title = new KeyValue("SceneStatus/Bank,0/Info,4/Title");
		title.value = "Verse";
		mixer.getRenderContext().findModel(title);
		final KeyValue comment = new KeyValue("SceneStatus/Bank,0/Info,4/Comment");
		comment.value = "band only";
		mixer.getRenderContext().findModel(comment);

		final SceneController.SceneEntry scene = (SceneController.SceneEntry) bank.getStoredEntry(4);
		assertEquals("Verse", scene.getTitle().getValue());
		assertEquals("band only", scene.comment.getValue());
	}
}
