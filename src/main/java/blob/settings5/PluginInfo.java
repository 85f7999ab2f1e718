/*
 * Plain mutable holder for a channel string, description, display name and float level.
 */
package blob.settings5;

public final class PluginInfo {
    public String channel;
    public String description;
    public String displayName;
    public float level;
}
