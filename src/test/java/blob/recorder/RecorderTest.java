package blob.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import blob.effect.NoFirmware;
import blob.message.KeyValue;
import blob.player.Player;
import blob.project.Project;
import blob.status.StatusPacket;
import blob.text.CommandText;

class RecorderTest {

	@Test
	void theRecorderShowsTheConsolesStorageStateAndRecordingMode() {
		final Project project = new Project(new NoFirmware());
		project.bindingFactory = project.createBindingFactory();
		final Player[] players = project.createControls();
		final AbstractRecorder recorder = (AbstractRecorder) players[0];

		final KeyValue flags = new KeyValue(CommandText.codeFourTwo());
		flags.value = 0x0410;
		project.getRenderContext().findModel(flags);
		assertEquals("USB preparing...", recorder.labelStream().getValue());

		flags.value = 0x0450;
		project.getRenderContext().findModel(flags);
		assertEquals("USB ready", recorder.labelStream().getValue());
		assertEquals("Stopped", recorder.stopState().getValue().label);

		final StatusPacket status = new StatusPacket();
		status.mode = 3;
		recorder.onPacket(status);
		assertEquals("Recording", recorder.recordState().getValue().label);
	}
}
