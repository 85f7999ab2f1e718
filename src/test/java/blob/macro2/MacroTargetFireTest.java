package blob.macro2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.config.ApplicationContext;
import blob.core.BaseAction;
import blob.core.SlotContainer;
import blob.mix.MixService;
import blob.model2.ValueModel;
import blob.param.ConsoleParam;

import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A macro read from macros.json whose target wraps a parameter of the first channel, fired on the
 * program's window connected to the SD console stand-in, sets that parameter: the macro's start
 * attaches the target, which attaches the parameter it wraps.
 */
class MacroTargetFireTest {
	@TempDir
	Path home;

	@Test
	void aFiredMacroTogglesTheSwitchItsToggleTargetWraps() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> on = program.controller.connection.findChild("ch.0.mix.on").getValueProperty();
			final Object before = on.getValue();
			fire(program, "toggleValue", "ch.0.mix.on", null, () -> !before.equals(on.getValue()));
			assertEquals(Boolean.FALSE.equals(before), on.getValue());
		});
	}

	/**
	 * A set-value target in relative mode moves the fader by the value its editor was given, from 0 dB.
	 */
	@Test
	void aFiredMacroMovesTheFaderItsSetValueTargetNames() throws Throwable {
		ProgramWindow.runOnSdConsole(home, (program, port) -> {
			final ValueModel<?> lvl = program.controller.connection.findChild("ch.0.mix.lvl").getValueProperty();
			assertEquals(0f, ((Number) lvl.getValue()).floatValue(), 0.5f);
			fire(program, "setValue", "ch.0.mix.lvl", settings -> {
				// The action editor's Mode and Set value.
				settings.putString("mode", "rel");
				settings.putString("onValue", "-10");
			}, () -> Math.abs(((Number) lvl.getValue()).floatValue() + 10f) <= 0.5f);
			assertEquals(-10f, ((Number) lvl.getValue()).floatValue(), 0.5f);
		});
	}

	/**
	 * Makes a macro whose target of the type wraps the console parameter, saves and loads macros.json,
	 * then fires it as the macros page's "Fire: On" does and waits for the condition.
	 */
	private void fire(final ProgramWindow program, final String type, final String key,
			final Consumer<ApplicationContext> edit, final BooleanSupplier done) throws Exception {
		final MixService service = program.app.app;
		final BaseAction wrapped = program.onUi(() -> {
			final BaseAction target = (BaseAction) service.getView().createAction(type);
			final ConsoleParam param = (ConsoleParam) service.getView().createAction("consoleParam");
			param.setName(key);
			((SlotContainer) target).getSlots().get(0).actions.add(param);
			if (edit != null) {
				final ApplicationContext settings = target.getStyle();
				edit.accept(settings);
				target.unbind(settings);
			}
			service.monitor.addMacro().getGroup("t").nodes.add(target);
			final File file = home.resolve("macros.json").toFile();
			service.monitor.save(file);
			service.monitor.load(file);
			return ((SlotContainer) service.monitor.macros.get(0).getGroup("t").nodes.get(0)).getSlots().get(0).actions.get(0);
		});
		for (int i = 0; i < 100 && !wrapped.isActive(); i++)
			Thread.sleep(100);
		program.onUi(() -> {
			service.monitor.macros.get(0).setRunning(true);
			return null;
		});
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}
}
