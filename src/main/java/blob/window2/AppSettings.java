package blob.window2;

/**
 * The settings of the application's first window, taken over by each window it opens.
 */
public class AppSettings extends WindowSettings
{
}
