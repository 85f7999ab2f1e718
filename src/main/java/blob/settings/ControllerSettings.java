package blob.settings;

import blob.channel.Channel;
import blob.controls.IndexList;
import blob.gauge.Gauge;
import blob.scale.CurveSegment;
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
    public final Access access = new Access();
    public final Features features = new Features();
    public final Options options = new Options();
    public final BusConfig busConfig = new BusConfig();
    public final BusRange mixesBus = new BusRange();
    public final Capabilities capabilities = new Capabilities();
    /**
     * The scale the session's level meters are read on.
     */
    public Gauge meterGauge = new MeterGauge();
    public boolean zoneMode;
    public boolean enabled;
    public boolean offline;
    public boolean sessionMode;
    public boolean verbose;
    public boolean locked;
    public boolean restricted;
    public boolean limited;
    public boolean fixed;
    public boolean forceMute;
    /**
     * Whether the values built for the session are shown in the views.
     */
    public boolean visible = true;
    /**
     * The layout the session is opened in; 0, the default, shows every strip.
     */
    public int mode;

    public ControllerSettings()
    {
    }

    public ControllerSettings(final MixerEntry entry)
    {
        entries.add(entry);
    }

    /**
     * Settings of a session limited to the channels of the given indices.
     */
    public static ControllerSettings of(final IndexList channels)
    {
        final ControllerSettings settings = new ControllerSettings();
        settings.zoneMode = true;
        for (int index : channels) {
            settings.zones.add(new ZoneSetting(index));
        }
        return settings;
    }

    /**
     * Whether a channel of the element is built as enabled: the session is enabled, the element
     * is enabled and present, and in zone mode the zones include the channel.
     */
    public final boolean isEnabled(final Channel element, final int index, final Object model)
    {
        if (!enabled || !element.enabled || !element.present) {
            return false;
        }
        return !zoneMode || zones.includesAll() || zones.includes(element.firstIndex + index);
    }

    /**
     * Whether a limited session may still load protected sections.
     */
    public static final class Access
    {
        public boolean allowed;
    }

    /**
     * The console features this session uses.
     */
    public static final class Features
    {
        public boolean gating;
    }

    /**
     * What the session's console offers beyond its channels.
     */
    public static final class Capabilities
    {
        public boolean panRouting;

        /**
         * Whether the console routes its channels by their pan.
         */
        public boolean hasPanRouting()
        {
            return panRouting;
        }
    }

    /**
     * A level meter scale in dB: -60 to -18 in steps of 6, -18 to -6 in steps of 3, and -6 to 0
     * in steps of 1.5, marked at the ends of the zones.
     */
    public static final class MeterGauge implements Gauge
    {
        private final CurveSegment.CurveSegmentBuilder lower = new CurveSegment.CurveSegmentBuilder(-60f, -18f, 6f);
        private final CurveSegment.CurveSegmentBuilder middle = new CurveSegment.CurveSegmentBuilder(-18f, -6f, 3f);
        private final CurveSegment.CurveSegmentBuilder upper = new CurveSegment.CurveSegmentBuilder(-6f, 0f, 1.5f);

        @Override
        public float[] getTicks()
        {
            return new float[] {lower.start, middle.start, upper.start, upper.end};
        }

        @Override
        public String[] getTickLabels()
        {
            final float[] ticks = getTicks();
            final String[] labels = new String[ticks.length];
            for (int i = 0; i < ticks.length; i++) {
                labels[i] = String.valueOf((int) ticks[i]);
            }
            return labels;
        }

        @Override
        public CurveSegment.CurveSegmentBuilder getUpperZone()
        {
            return upper;
        }

        @Override
        public CurveSegment.CurveSegmentBuilder getMiddleZone()
        {
            return middle;
        }

        @Override
        public CurveSegment.CurveSegmentBuilder getLowerZone()
        {
            return lower;
        }
    }

    /**
     * Options a device turns off before it is configured.
     */
    public static final class Options
    {
        public boolean enabled = true;
        public boolean extended;

        /**
         * Whether link groups expose their processing links as well.
         */
        public boolean isExtended()
        {
            return extended;
        }
    }

    /**
     * How the buses are processed.
     */
    public static final class BusConfig
    {
        public boolean processing;
    }

    /**
     * The first mix bus and the number of mix buses.
     */
    public static final class BusRange
    {
        public int first;
        public int count;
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
