package blob.runtime;

import java.io.File;

/**
 * The Java runtime the program runs on.
 */
public final class JavaRuntime {
    private JavaRuntime() {
    }

    /**
     * The java executable of the running JVM, or null when it cannot be found.
     */
    public static File findExecutable() {
        String home = System.getProperty("java.home");
        if (home == null) {
            return null;
        }
        File bin = new File(home, "bin");
        for (String name : new String[] {"java", "java.exe"}) {
            File executable = new File(bin, name);
            if (executable.isFile()) {
                return executable;
            }
        }
        return null;
    }
}
