package blob.settings;

import blob.settings7.MixerEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The options one controller session starts with: the consoles it serves, its access limits and
 * the zones it shows.
 */
public class ControllerSettings
{
    public final List<MixerEntry> entries = new ArrayList<>();
    public final List<MixerEntry> controllers = new ArrayList<>();
    public final Zones zones = new Zones();
    public boolean zoneMode;
    public boolean enabled = true;
    public boolean offline;
    public boolean sessionMode;
    public boolean verbose;
    public boolean locked;
    public boolean restricted;
    public boolean limited;
    public boolean fixed;
    public boolean forceMute;

    public ControllerSettings()
    {
    }

    public ControllerSettings(final MixerEntry entry)
    {
        entries.add(entry);
    }

    /**
     * The zones a session is limited to; with none configured every zone is included.
     */
    public static final class Zones implements Iterable<ZoneSetting>
    {
        private final List<ZoneSetting> items = new ArrayList<>();

        public final void add(final ZoneSetting zone)
        {
            items.add(zone);
        }

        public final boolean includesAll()
        {
            return items.isEmpty();
        }

        public final boolean includes(final int index)
        {
            for (ZoneSetting zone : items) {
                if (zone.channelIndex == index) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final Iterator<ZoneSetting> iterator()
        {
            return items.iterator();
        }
    }
}
