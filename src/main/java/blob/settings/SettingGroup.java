package blob.settings;

import java.util.ArrayList;

/**
 * A titled group of setting items, in the order they are shown.
 */
public class SettingGroup<T> extends ArrayList<T>
{
    public final String title;

    public SettingGroup(final String title)
    {
        this.title = title;
    }
}
