package blob.settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled run of settings items inside a {@link ConfigGroup}.
 */
public class ConfigSection
{
    public String title;
    public final List<ConfigItem> items = new ArrayList<>();

    public ConfigSection(final String title)
    {
        this.title = title;
    }

    public final ConfigSection addItem(final ConfigItem item)
    {
        items.add(item);
        return this;
    }

    public final ConfigSection addItems(final List<? extends ConfigItem> added)
    {
        items.addAll(added);
        return this;
    }

    /**
     * A group of one untitled section holding the given items.
     */
    public static ConfigGroup build(final List<? extends ConfigItem> items)
    {
        final ConfigSection section = new ConfigSection(null);
        section.items.addAll(items);
        final ConfigGroup group = new ConfigGroup();
        group.add(section);
        return group;
    }

    /**
     * A group of one untitled section holding the given items, as {@link #build} makes it.
     */
    public static ConfigGroup from(final List<? extends ConfigItem> items)
    {
        return build(items);
    }
}
