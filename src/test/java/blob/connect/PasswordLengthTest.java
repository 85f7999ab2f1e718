package blob.connect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.channels2.ChannelList;
import blob.textinput.TextPrompt;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login form of a console whose user table takes passwords of up to 16 characters (offline TF
 * session) accepts a password longer than the table's minimum length of 0.
 */
class PasswordLengthTest {
	@TempDir
	Path home;

	@Test
	void aPasswordUpToTheLongestLengthCanBeEntered() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			program.onUi(() -> {
				program.controller.automation = new ChannelList();
				final PasswordScreen.LoginForm form = new PasswordScreen.LoginForm(program.screens, program.controller);
				assertTrue(ProgramWindow.<TextPrompt>field(form, PasswordScreen.LoginForm.class, "passwordField").onTextEntered("secret"));
				return null;
			});
		});
	}
}
