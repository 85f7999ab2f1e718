package blob.platform;

/**
 * What a window of the application shows: the launcher with its screens, or a project window.
 */
public interface AppScreen {
}
