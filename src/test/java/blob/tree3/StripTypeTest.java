package blob.tree3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.button.Button;
import blob.channelpopup.BatchEdit;
import blob.jump.Navigator;
import blob.widget.Widget;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A built strip takes the channel type of the model group it is built for, so the batch edit of a
 * parameter on the offline SD session groups the strips by their kind.
 */
class StripTypeTest {
	@TempDir
	Path home;

	@Test
	void theBatchEditOfTheMixLevelListsTheSdStripsByTheirKind() throws Throwable {
		ProgramWindow.run(home, 21, program -> {
			final List<String> types = program.onUi(() -> {
				final List<String> titles = new ArrayList<>();
				for (Widget child : ProgramWindow.find(new BatchEdit(program.screens, "mix.lvl", program.controller), Navigator.JumpList.class).children)
					if (child instanceof Button button && !"Select".equals(button.label.getText()))
						titles.add(button.label.getText());
				return titles;
			});
			assertEquals(List.of("Input", "Mix", "Group", "DCA"), types);
		});
	}
}
