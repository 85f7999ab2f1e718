package blob.adt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.control.ControlNode;
import blob.editor.MixerEditor;
import blob.hostbase.HostBase;
import blob.license.LicenseContext;
import blob.tree2.TreeNode;

import java.nio.file.Path;
import java.util.Stack;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenViewTest {
	/** The TF, whose offline session the open-view menu is built on. */
	private static final int CONSOLE = 15;

	@TempDir
	Path home;

	@Test
	void anOpenViewActionStoredWithAPageIsMadeAgainOnThatPage() throws Throwable {
		ProgramWindow.run(home, CONSOLE, program -> {
			final ControlNode made = program.onUi(() -> {
				// The action editor makes the action with the host's editor; picking a page in its form
				// puts the page's entry under "params" of the action's settings.
				final LicenseContext license = program.app.getContext();
				license.setHost(HostBase.createForType(CONSOLE));
				final MixerEditor editor = license.host.createEditor(program.app.app);
				final ControlNode action = editor.createAction("openView");
				final ApplicationContext style = action.getStyle();
				style.put("params", new ApplicationContext().put("id", "chpeq"));
				action.unbind(style);

				final ApplicationContext stored = new ConfigFileWriter().parse(new ConfigFileWriter().write(action.serialize()));
				final ControlNode again = editor.createNode(stored);
				again.restore(stored);
				again.attachAsync();
				return again;
			});
			assertEquals("Open PEQ", made.getTitle());

			// The editor's form finds the stored page in the action's View group.
			final TreeNode view = made.getNodeTree().nodes.get(0);
			final Stack<Integer> path = view.findPath(made.getStyle());
			assertEquals("PEQ", view.children.get(path.pop()).children.get(path.pop()).label);
		});
	}
}
