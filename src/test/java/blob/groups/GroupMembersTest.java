package blob.groups;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.channel.Channel;
import blob.mixing.FaderBank;
import blob.screen.Screen;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The DCA and mute group pages list the channels that can join a group, one cell each, bound to
 * the group switches the channel's group block holds: a tap on the first cell assigns the first
 * channel (SQ's DCAs and mute groups, TF's mute groups).
 */
class GroupMembersTest {
	@TempDir
	Path home;

	@Test
	void aChannelTappedOnTheDcaPageJoinsTheDca() throws Throwable {
		assertEquals(true, tapFirstMember(5, 28, true));
	}

	@Test
	void aChannelTappedOnTheMuteGroupPageJoinsTheMuteGroup() throws Throwable {
		assertEquals(true, tapFirstMember(15, 27, false));
	}

	@Test
	void aChannelTappedOnTheSqMuteGroupPageJoinsTheMuteGroup() throws Throwable {
		assertEquals(true, tapFirstMember(5, 27, false));
	}

	private Object tapFirstMember(int console, int page, boolean dca) throws Throwable {
		final Object[] flag = new Object[1];
		ProgramWindow.run(home, console, program -> {
			program.onUi(() -> {
				program.screens.showNow(program.screens.getScreen(6));
				final Screen screen = program.screens.getScreen(page);
				screen.handleInts(0, 0);
				program.screens.showNow(screen);
				return null;
			});
			program.waitFor(() -> !ProgramWindow.findAll(ProgramWindow.find(program.root(), FaderBank.class), Button.class).isEmpty());
			program.onUi(() -> program.tap(ProgramWindow.findAll(ProgramWindow.find(program.root(), FaderBank.class), Button.class).get(0)));
			for (Channel channel : program.controller.strips) {
				if (channel.groups != null) {
					flag[0] = (dca ? channel.groups.primaryValues : channel.groups.secondaryValues)[0].getValue();
					break;
				}
			}
		});
		return flag[0];
	}
}
