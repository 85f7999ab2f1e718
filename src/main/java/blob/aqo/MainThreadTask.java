package blob.aqo;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.CountDownLatch;

/**
 * Work for the main thread, which runs the application loop and draws: run at once when already
 * there, or posted to run on its next frame.
 */
public final class MainThreadTask {
    private static Thread mainThread;

    private final Runnable work;

    public MainThreadTask(Runnable work) {
        this.work = work;
    }

    /**
     * The thread named "main", or null when it has ended.
     */
    public static synchronized Thread findMainThread() {
        if (mainThread == null || !mainThread.isAlive()) {
            mainThread = null;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if ("main".equals(thread.getName())) {
                    mainThread = thread;
                    break;
                }
            }
        }
        return mainThread;
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == findMainThread();
    }

    public void post() {
        Gdx.app.postRunnable(work);
    }

    public void runOrPost() {
        if (isMainThread()) {
            work.run();
        } else {
            post();
        }
    }

    /**
     * Runs the work on the main thread and returns when it is done.
     */
    public void postAndWait() {
        if (isMainThread()) {
            work.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                work.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
