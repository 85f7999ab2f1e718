package org.dranevik.mixingstation.gdx.desktop;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.settings5.ProjectSettings;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWWindowCloseCallback;

/**
 * The main window's close button with "Close confirmation" on (TF offline) asks whether to exit
 * (the desktop's question box, a process of the program's); left unanswered, the window stays open.
 */
class CloseButtonConfirmTest {
	@TempDir
	Path home;

	@Test
	void theCloseButtonAsksAndAWindowLeftUnansweredStays() throws Throwable {
		ProgramWindow.run(home, 15, program -> {
			((ProjectSettings) program.app.app.device).closeConfirm = true;
			final long window = program.onUi(() -> ((Lwjgl3Graphics) com.badlogic.gdx.Gdx.graphics).getWindow().getWindowHandle());
			program.onUi(() -> {
				GLFW.glfwSetWindowShouldClose(window, true);
				final GLFWWindowCloseCallback pressed = GLFW.glfwSetWindowCloseCallback(window, null);
				GLFW.glfwSetWindowCloseCallback(window, pressed);
				pressed.invoke(window);
				return null;
			});
			List<ProcessHandle> asking = List.of();
			for (int i = 0; i < 100 && asking.isEmpty(); i++) {
				Thread.sleep(100);
				asking = ProcessHandle.current().descendants().filter(p -> p.info().commandLine().orElse("").contains("Exit Mixing Station")).toList();
			}
			assertFalse(asking.isEmpty());
			asking.forEach(ProcessHandle::destroy);
			// The box ended unanswered; the program has taken its answer by the next frame.
			for (ProcessHandle box : asking)
				box.onExit().get(60, TimeUnit.SECONDS);
			program.onUi(() -> null);
			assertTrue(program.onUi(() -> !GLFW.glfwWindowShouldClose(window)));
		});
	}
}
