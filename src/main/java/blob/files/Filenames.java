package blob.files;

/**
 * Names of the files the program keeps in its storage folders.
 */
public final class Filenames {
    /**
     * A backup downloaded from the account, before it is restored.
     */
    public static final String BACKUP = "backup.zip";

    private Filenames() {
    }
}
