package blob.channel2;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import blob.abm.ListPanel;
import blob.button.Button;
import blob.channel.Channel;
import blob.model2.ValueModel;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The config page (9) on the offline TF session (15), whose group builder gives each strip its flags, and on the offline
 * X32 session (1), whose strips keep them as bits of a mask, lists the channel's DCA and then its mute group
 * assignments, and a tap on the first one assigns the channel to that mute group or takes it out.
 */
class ConfigGroupListsTest {
	@TempDir
	Path home;

	@ParameterizedTest
	@ValueSource(ints = {15, 1})
	void aTapOnTheConfigPagesMuteGroupListAssignsTheChannel(int console) throws Throwable {
		ProgramWindow.run(home, console, program -> {
			final Channel channel = program.controller.strips[0];
			@SuppressWarnings("unchecked")
			final ValueModel<Boolean> first = (ValueModel<Boolean>) channel.groups.secondaryValues[0];
			final Boolean before = first.getValue();
			final ListPanel list = program.onUi(() -> {
				program.app.app.channelState.channelSelect.update(channel, null);
				program.screens.showNow(program.screens.getScreen(9));
				return ProgramWindow.findAll(program.root(), ListPanel.class).get(1);
			});
			program.waitFor(() -> ProgramWindow.find(list, Button.class).boundsWidth > 0);
			program.onUi(() -> program.tap(ProgramWindow.find(list, Button.class)));
			assertNotEquals(before, first.getValue());
		});
	}
}
