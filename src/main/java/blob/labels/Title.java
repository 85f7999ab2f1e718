package blob.labels;

import blob.detail.GroupHeader;
import blob.stage.ScreenManager;

/**
 * The title of a panel section, drawn as a group header.
 */
public class Title extends GroupHeader {
	public Title(final ScreenManager context, final String title) {
		super(context, title);
	}
}
