package blob.settings;

import java.util.ArrayList;

/**
 * The sections of one settings form, in the order they are shown.
 */
public class ConfigGroup extends ArrayList<ConfigSection>
{
    /**
     * Run once the form built from this group is disposed; may be null.
     */
    public Runnable onDispose;
}
