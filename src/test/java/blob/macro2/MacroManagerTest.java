package blob.macro2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import blob.action.SetValueAction;
import blob.async.TaskQueue;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.effect.NoFirmware;
import blob.executors.BackgroundExecutors;
import blob.mix.MixService;
import blob.module.ModuleContext;
import blob.platform.DefaultPlatformSupport;
import blob.settings7.GlobalSettings;
import blob.storage.StorageManager;
import blob.tree2.TreeNode;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The macros of a session are kept in macros.json and made again from it, each target with the
 * settings the action editor gave it.
 */
class MacroManagerTest {
	private final TaskQueue queue = new TaskQueue("macro-test");

	@AfterEach
	void stop() throws InterruptedException {
		queue.stopGracefully();
	}

	@Test
	void aMacroTargetKeepsItsEditedSettingsThroughSaveAndLoad(@TempDir Path dir) throws Exception {
		BackgroundExecutors.setPlatform(new DefaultPlatformSupport());
		final MixService service = new MixService(new GlobalSettings(), queue, new StorageManager());
		service.player = new ModuleContext(new NoFirmware());
		final MacroManager macros = new MacroManager(service);
		final ControlNode target = service.getView().createAction("setValue");
		final ApplicationContext style = target.getStyle();
		style.put("mode", "rel");
		style.put("onValue", "-10");
		target.unbind(style);
		macros.addMacro().getGroup("t").nodes.add(target);
		final File file = dir.resolve("macros.json").toFile();

		macros.save(file);
		macros.load(file);

		final ControlNode loaded = macros.macros.get(0).getGroup("t").nodes.get(0);
		assertNotSame(target, loaded);
		assertEquals(SetValueAction.class, loaded.getClass());
		assertEquals("Set value -10.0", loaded.getTitle());

		// The action editor's form lists the action's settings, with the stored mode picked.
		final TreeNode mode = loaded.getNodeTree().nodes.get(0);
		assertEquals("Relative", mode.children.get(mode.findPath(loaded.getStyle()).pop()).label);
	}
}
