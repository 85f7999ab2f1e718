package blob.http;

/**
 * Told how far a download has come; the total is 0 or less while unknown.
 */
public interface ProgressListener {
    void downloadProgressChanged(long bytesTotal, long bytesDownloaded, float percent);
}
