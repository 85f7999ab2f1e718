/*
 * Builds a help popup from lib/strings.properties. A read failure yields an error dialog.
 * Otherwise the page's text is shown under the title Help, or the page key is used as both title
 * and text when there is no entry.
 */
package blob.ui3;

import blob.stage.ScreenManager;

import java.io.IOException;
import java.util.Properties;

public final class HelpLoader {

	public static PopupBase loadHelp(ScreenManager screens, String page) {
		Properties strings = new Properties();
		try {
                    strings.load(com.badlogic.gdx.Gdx.files.internal("lib/strings.properties").read());
		} catch (IOException e) {
			return MessageDialog.showError(screens, "Error", e.getMessage());
		}

		String pageText = strings.getProperty(page);
		if (pageText == null) {
			return new ButtonPopup(screens, page, page);
		}
		return new ButtonPopup(screens, "Help", pageText);
	}

}
