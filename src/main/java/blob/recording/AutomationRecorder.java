package blob.recording;

import blob.settings.ControllerSettings;
import blob.settings.SecuritySettings;

import java.util.List;

/**
 * The user accounts of a console that guard remote access, and the check of a user's password;
 * also the console's own password and bus locks.
 */
public interface AutomationRecorder extends SecuritySettings {

	/**
	 * A user account of the console.
	 */
	public interface User {
		String getName();
	}

	public abstract List<? extends User> getUsers(ControllerSettings settings);

	public abstract boolean checkPassword(String password, User user);

	/**
	 * The hint shown above the password field.
	 */
	public abstract String getHint();

	/**
	 * The fewest characters a password may have.
	 */
	public abstract int getMinLength();
}
