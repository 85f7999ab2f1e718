package blob.executors;

import blob.aqo.MainThreadTask;
import blob.platform.PlatformSupport;
import blob.threading.ExecutorConfig;
import blob.toggle.ToggleGroup;

import java.util.concurrent.Executor;

/**
 * The program's shared background services: the platform support, under each name its users
 * know it by, and the worker pool.
 */
public final class BackgroundExecutors {
    public static PlatformSupport ResourceLoader;
    public static PlatformSupport loader;
    public static PlatformSupport instance;
    public static PlatformSupport shared;
    public static PlatformSupport background;
    public static PlatformSupport assets;
    public static ExecutorConfig service;
    public static final MainHandler mainHandler = new MainHandler();
    /**
     * Runs work on the main thread, which draws the views.
     */
    public static final Executor UI = work -> mainHandler.post(work);
    /**
     * The phase that flashing actions follow.
     */
    public static final ToggleGroup flashGroup = new ToggleGroup();
    /**
     * The phase that fading faders follow between their two colours.
     */
    public static final ToggleGroup executor = new ToggleGroup();

    private BackgroundExecutors() {
    }

    public static void setPlatform(PlatformSupport platform) {
        ResourceLoader = platform;
        loader = platform;
        instance = platform;
        shared = platform;
        background = platform;
        assets = platform;
    }

    public static void setup(ExecutorConfig config) {
        config.start();
        service = config;
    }

    /**
     * Runs work on the main thread, after the current frame.
     */
    public static final class MainHandler {
        public void post(Runnable work) {
            new MainThreadTask(work).post();
        }
    }
}
