package blob.recorder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import blob.effect.EffectBase;
import blob.message.KeyValue;
import blob.mixer20.ChannelController;
import blob.player.Player;
import blob.project.Project;
import blob.status.StatusPacket;
import blob.text.CommandText;
import blob.version.Version;

class RecorderTest {

	@Test
	void theRecorderShowsTheConsolesStorageStateAndRecordingMode() {
		final Project project = new Project(new EffectBase(null, 0) {
			@Override
			public ChannelController<?> createController() {
				return null;
			}

			@Override
			public Version[] getVersions() {
				return new Version[0];
			}
		});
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
