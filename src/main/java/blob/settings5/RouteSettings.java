/*
 * Mutable route record; channels starts as a single -1 entry, and offset and width start at zero.
 */
package blob.settings5;

public final class RouteSettings {
    public int[] channels = {-1};
    public String label;
    public String name;
    public String path;
    public int offset = 0;
    public int width = 0;
    public PluginInfo trackInfo;
}
