/*
 * Builds the right-click menu for a selected box: a "UI" group with edit, clipboard, grouping,
 * lock and delete items, and an "Ordering" group with foreground and background items. Items carry
 * numeric action ids, and which ones appear depends on the selection, the clipboard and the lock
 * state.
 */
package blob.editor2;

import blob.acu.ResizableBox;
import blob.nodes.BaseNode;
import blob.fontcache.Constants;
import blob.menu.Handles;

public final class ContextMenuFactory {
	public static Handles buildContextMenu(final ResizableBox frameBox, final ResizableBox wrapperBox, final LayoutManager document) {
		final BaseNode lowestElement = frameBox.settings;
		// A group is a single box, with no wrapper, whose host is "group".
		final boolean isGroup = wrapperBox == null && lowestElement.info.host.equals("group");
		final Handles menu = new Handles();
		Handles contentSection = menu.addGroup("UI", Constants.EMPTY, 0);
		// Edit is offered only for a single box that is not a group.
		if (wrapperBox == null && !isGroup) {
			contentSection.addItem(3, "Edit", "gear", 0);
		}
		contentSection.addItem(1, "Copy", "copy", 0);
		// Paste appears only when the document holds a layout.
		if (document.getLayout() != null) {
			contentSection.addItem(13, "Paste", "paste", 0);
		}
		contentSection.addItem(2, "Duplicate", "copy", 2);
		if (isGroup) {
			contentSection.addItem(5, "Ungroup", "link", 0);
		} else if (wrapperBox != null) {
			contentSection.addItem(12, "Group", "link", 0);
		}
		if (lowestElement.locked) {
			contentSection.addItem(7, "Unlock", "unlocked", 2);
		} else {
			contentSection.addItem(6, "Lock", "lock", 2);
		}
		contentSection.addItem(4, "Delete", "trash", 0);
		contentSection = menu.addGroup("Ordering", Constants.EMPTY, 0);
		contentSection.addItem(8, "To foreground", Constants.EMPTY, 0);
		contentSection.addItem(9, "To background", Constants.EMPTY, 0);
		return menu;
	}
}
