package blob.jar;

import java.io.File;

/**
 * Finds the java executable of the running runtime.
 */
public final class JavaLocator {
    private JavaLocator() {
    }

    /**
     * Returns null when the runtime has no java executable.
     */
    public static File find() {
        File bin = new File(System.getProperty("java.home"), "bin");
        for (String name : new String[] {"java", "java.exe"}) {
            File java = new File(bin, name);
            if (java.isFile()) {
                return java;
            }
        }
        return null;
    }
}
