package blob.strip4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.model2.ValueModel;
import blob.nodes.LayoutWidget;
import blob.strip8.StripItem;
import blob.widget.Widget;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main mixer's strips on the offline TF session with only the strip item "Groups": once the
 * first channel is assigned to DCAs 1 and 2 (its group section's switches), its item names them.
 */
class GroupsItemTest {
	@TempDir
	Path home;

	@Test
	@SuppressWarnings("unchecked")
	void theGroupsItemNamesTheDcasOfItsChannel() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			final Channel channel = program.controller.strips[0];
			final GroupLabelControl.GroupSelection item = program.onUi(() -> {
				program.app.defaultStrip.itemSet.items.clear();
				program.app.defaultStrip.itemSet.items.add(new StripItem("groups"));
				program.app.defaultStrip.rebuild();
				program.screens.showNow(program.screens.getScreen(6));
				final Widget rack = ProgramWindow.field(((Effect) program.root()).children.get(0), LayoutWidget.class, "view");
				return ProgramWindow.find(rack, GroupLabelControl.GroupSelection.class);
			});
			program.onUi(() -> {
				((ValueModel<Boolean>) channel.groups.primaryValues[0]).update(true, null);
				((ValueModel<Boolean>) channel.groups.primaryValues[1]).update(true, null);
				return null;
			});
			assertEquals("D1 D2 ", program.onUi(item::getText));
		});
	}
}
