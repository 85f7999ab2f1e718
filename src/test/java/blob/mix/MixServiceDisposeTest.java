package blob.mix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.dranevik.mixingstation.gdx.desktop.ProgramWindow;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import blob.async.AsyncWorker;

class MixServiceDisposeTest {
	@TempDir
	Path home;

	@Test
	void disposeEndsTheMessageQueueWhenItsTasksTakeLongerThanTheWait() throws Throwable {
		// A slow machine: the session's stop (its autosave) takes longer than the 1.5 s that dispose waits.
		ProgramWindow.run(home, 22, program -> {
			final MixService service = program.app.app;
			final Thread worker = ProgramWindow.field(service.msgQueue, AsyncWorker.class, "worker");
			service.msgQueue.post(() -> {
				final long end = System.currentTimeMillis() + 2500;
				while (System.currentTimeMillis() < end)
					Thread.onSpinWait();
			});
			service.dispose();
			worker.join(30000);
			assertFalse(worker.isAlive(), "the queue's thread keeps the program from ending");
		});
	}
}
