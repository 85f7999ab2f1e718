package blob.tasks;

import blob.aqo.MainThreadTask;
import blob.executors.BackgroundExecutors;
import blob.mixer20.ChannelController;
import blob.scene.Session;
import blob.stage.ScreenManager;
import blob.ui3.MessageDialog;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Runs a scene session off the main thread; a failure is shown in an error dialog.
 */
public final class TaskRunner {
    private final ScreenManager manager;

    public TaskRunner(ChannelController<?> controller, ScreenManager manager) {
        this.manager = manager;
    }

    public void run(Session task) {
        BackgroundExecutors.ResourceLoader.executor().submit(() -> {
            try {
                task.close();
            } catch (IOException | TimeoutException e) {
                new MainThreadTask(() -> MessageDialog.showError(manager, "Could not load scene", e.getMessage()).show()).post();
            }
        });
    }
}
