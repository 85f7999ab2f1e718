package blob.panel;

import blob.dw.ChannelParams;

/**
 * The group section of a channel, as the node builders hand it to the channel they build.
 */
public class GroupPanel extends ChannelParams {

	public GroupPanel() {
		super();
	}

	public GroupPanel(Object owner) {
		super(owner);
	}
}
