package blob.editors2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.block.BlockIndex;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.notes.NoteNames;
import blob.param.ParamFactory;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A note key of the key block panel, bound to one block and then to another, changes the note of
 * the block bound last.
 */
class ControlPanelTest {
	@TempDir
	Path home;

	@Test
	void aNoteKeyChangesTheBlockBoundLast() throws Throwable {
		final ParamFactory<Integer> first = note();
		final ParamFactory<Integer> second = note();
		ProgramWindow.run(home, -1, program -> {
			program.onUi(() -> {
				final ControlPanel panel = new ControlPanel(program.screens);
				panel.bind(block(first), null, 0, null);
				panel.bind(block(second), null, 0, null);
				ProgramWindow.button(panel, NoteNames.names[0]).onClick(0);
				return null;
			});
		});
		assertEquals(0, first.getValue());
		assertEquals(1, second.getValue());
	}

	/** A note that is off or on, off at first. */
	private static ParamFactory<Integer> note() {
		return ParamFactory.create(0, new ChoiceType("Note", new ChoiceOption("Off", 0, 0), new ChoiceOption("On", 1, 1)));
	}

	/** A block whose group of notes holds the one note. */
	private static BlockIndex<Object> block(ParamFactory<Integer> note) {
		final BlockIndex<Object> block = new BlockIndex<Object>(null) {
			public void init() { }
			public String getName() { return "Key"; }
			public String getGroup() { return "Key"; }
		};
		block.createNode("notes").createNode("C").setAttribute("", note);
		return block;
	}
}
