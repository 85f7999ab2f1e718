package blob.drive;

/**
 * A drive of the console that plays and records audio, such as its USB drive.
 */
public interface Drive {
    String getName();
}
