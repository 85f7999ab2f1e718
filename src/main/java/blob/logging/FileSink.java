package blob.logging;

import blob.log.LogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Appends each log message as a line "millis LEVEL tag: message" to a file.
 */
public final class FileSink implements LogListener {
    private PrintWriter writer;

    /**
     * A file that cannot be opened leaves the sink silent.
     */
    public FileSink(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8), true);
        } catch (IOException e) {
            writer = null;
        }
    }

    @Override
    public final void info(String tag, String msg) {
        write("INFO", tag, msg);
    }

    @Override
    public final void warning(String tag, String msg) {
        write("WARN", tag, msg);
    }

    @Override
    public final void error(String tag, String msg) {
        write("ERROR", tag, msg);
    }

    public final synchronized void close() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    private synchronized void write(String level, String tag, String msg) {
        if (writer != null) {
            writer.println(System.currentTimeMillis() + " " + level + " " + tag + ": " + msg);
        }
    }
}
