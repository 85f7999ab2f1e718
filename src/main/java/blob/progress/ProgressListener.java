package blob.progress;

/**
 * Told how far a task has come.
 */
public interface ProgressListener {
    void onProgress(int progress);
}
