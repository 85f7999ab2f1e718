package blob.platform;

import blob.license.StringTable;
import blob.midi3.DeviceTypes;
import blob.mididriver.CoreMidiDriver;
import blob.mididriver.JavaMidiDriver;
import blob.mididriver.MidiDriver;
import blob.options.Option;
import blob.os.SystemInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.dranevik.mixingstation.gdx.desktop.update.Updater;

/**
 * What the program needs from the desktop it runs on: the background threads, the data folder,
 * the bundled resources and the way it updates itself.
 */
public abstract class PlatformSupport {
    private final ScheduledExecutorService executor;

    protected PlatformSupport() {
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), task -> {
            Thread thread = new Thread(task, "background-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
    }

    public final ScheduledExecutorService getExecutor() {
        return executor;
    }

    public final ScheduledExecutorService executor() {
        return executor;
    }

    public final ScheduledExecutorService getScheduler() {
        return executor;
    }

    public final String getAppName() {
        return StringTable.otherProductId();
    }

    /**
     * The folder that holds the program's data, created when missing.
     */
    public final String getBasePath() {
        File dir = getDataFolder();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    protected abstract File getDataFolder();

    /**
     * Opens a resource bundled with the program, by its path below the resource root.
     */
    public final InputStream open(String path) throws IOException {
        InputStream in = PlatformSupport.class.getResourceAsStream("/" + path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return in;
    }

    /**
     * Stops the background threads; nothing may be submitted afterwards.
     */
    public final void exit() {
        executor.shutdownNow();
    }

    public abstract Updater getUpdater();

    /**
     * The kinds of MIDI device support to choose from: off or on, through the MIDI driver.
     */
    public DeviceTypes getMidiDevices() {
        return () -> new Option[]{Option.of("Off", 0), Option.of("On", 1)};
    }

    /**
     * The MIDI backend of this desktop: CoreMIDI on macOS, the JDK's MIDI system elsewhere.
     */
    public MidiDriver loadMidiDriver() {
        return SystemInfo.isMacOs() ? new CoreMidiDriver() : new JavaMidiDriver();
    }
}
