/*
 * Builds the Metering settings tab. Showing the tab queues a background task that converts the
 * mixer's meter configuration into the app's meter config, then runs the base show. getColors
 * builds a General section of checkboxes and integer choices bound to settings keys. It adds a
 * mixer-specific tap-point section only when the mixer reports tap points and the mixer config has
 * a metering/tap node.
 */
package blob.settings;

import blob.app.App;
import blob.routing5.ChannelList;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigMapper;
import blob.app.LauncherScreen;
import blob.metering.MeterConfig;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.values.IntPreference;

import java.util.Iterator;
import java.util.List;

public final class MeteringPage extends TabbedModule
{
    public MeteringPage(LauncherScreen context)
    {
        super(context, 50);
    }

    @Override
    public final void onShow()
    {
        // The conversion runs on the app executor, so super.onShow does not wait for it and the
        // new meter config may arrive after the tab is visible.
        this.app.executor.submit(() ->
        {
            try
            {
                if (false)
                {
                    throw (ApiException) null;
                }
                else
                {
                    MeterConfig meterConfig = this.mixer.meterConfig;
                    // The whole meters config object is replaced; when ApiException is thrown, no
                    // assignment happens.
                    this.app.meters.config = ConfigMapper.toConfig(meterConfig, false);
                }
            } catch (ApiException h1)
            {
                // the previous meter configuration stays in place
            }
        });
        super.onShow();
    }

    @Override
    protected final String getTitle()
    {
        return "Metering";
    }

    @Override
    protected final ConfigGroup getColors()
    {
        // In each ChoiceOption below, the second argument counts up from 0 in list order and the
        // third carries the entry's amount. For example, Peak Hold's "4 sec" is (1, 4000) and
        // Decay's "100dB/sec" is (5, 100).
        ConfigGroup group;
        (group = new ConfigGroup()).add(new ConfigSection("General")
                .addItem(ConfigItem.checkbox("Meterbridge").bind("showMeterbridge", settings).describe("Shows a meter bridge in the main mixer").markAdvanced())
                .addItem(ConfigItem.checkbox("Meterbridge Faders").bind("showFdrMeterbridge", settings).describe("Shows the fader position on top of the meter bridge").markAdvanced())
                .addItem(ConfigItem.checkbox("Use Layers for Meterbridge").bind("useLayersForMeterBridge", settings).describe("Shows the custom layers in the meter bridge instead of the default").markAdvanced())
                .addItem(ConfigItem.choice("Meter style", new IntPreference("meteringStyle", settings, new ChoiceType("Style", new ChoiceOption[]{
                        new ChoiceOption("Segments", 0, 0), new ChoiceOption("Smooth", 1, 1)
                }))).describe("Style of the metering UI").markAdvanced())
                .addItem(ConfigItem.choice("Meter Count", new IntPreference("meteringType", settings, new ChoiceType("Style", new ChoiceOption[]{
                        new ChoiceOption("Default", 0, 0), new ChoiceOption("Pre & Post", 1, 1)
                }))).describe("Configures the number of meters to show. Note: Not all mixers support showing pre/post at the same time!").markAdvanced())
                .addItem(ConfigItem.choice("Peak Hold", new IntPreference("peakHoldMs", settings, new ChoiceType("Peak Hold", new ChoiceOption[]{
                        new ChoiceOption("Inf.", 0, 0), new ChoiceOption("4 sec", 1, 4000),
                        new ChoiceOption("3 sec", 2, 3000), new ChoiceOption("2 sec", 3, 2000),
                        new ChoiceOption("1 sec", 4, 1000), new ChoiceOption("0.5 sec", 5, 500)
                }))).describe("Peak hold time in seconds").markAdvanced())
                .addItem(ConfigItem.choice("Decay", new IntPreference("meterDecay", settings, new ChoiceType("Decay", new ChoiceOption[]{
                        new ChoiceOption("10dB/sec", 0, 10), new ChoiceOption("20dB/sec", 1, 20),
                        new ChoiceOption("40dB/sec", 2, 40), new ChoiceOption("60dB/sec", 3, 60),
                        new ChoiceOption("80dB/sec", 4, 80), new ChoiceOption("100dB/sec", 5, 100)
                }))).describe("Defines how fast the meter will decay").markAdvanced())
                .addItem(ConfigItem.checkbox("GR level plot").bind("showDynamicsTimeline", settings).describe("Shows a gain reduction graph in the gate/comp diagram").markAdvanced()));
        List tapPoints;
        ApplicationContext tapSettings;
        ChoiceItem choice;
        // The && short-circuits, so the tap node is looked up only when the meter config lists at
        // least one tap point.
        if (!(tapPoints = this.mixer.meterConfig.getTapPoints()).isEmpty() &&
                (tapSettings = mixerConfig.getChild("metering").getChild("tap")) != null)
        {
            ConfigSection section = new ConfigSection("Tap points (mixer specific)");
            ChannelList channels = mixer.model.channelList;
            Iterator iterator = tapPoints.iterator();

            // The labelled nested loops make a single pass over the tap points. The do-while skips
            // any tap point with fewer than two options, and break label31 leaves both loops once
            // the iterator is exhausted.
            label31:
            while (true)
            {
                while (true)
                {
                    MeterConfig.TapPoint tapPoint;
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break label31;
                        }
                    }
                    while ((tapPoint = (MeterConfig.TapPoint) iterator.next()).options.size() < 2);

                    StringBuilder builder;
                    // The dropdown label is the name of the channel found by the tap point's
                    // channel id; the single append just yields that name.
                    String label = (builder = new StringBuilder()).append(channels.findById(tapPoint.channel).name).toString();
                    (choice = ConfigItem.dropdown(label)).options = tapPoint.options.toArray(new Option[0]);
                    // Each choice is stored in tapSettings under the channel id as text, so
                    // channel 12 uses the key "12".
                    section.addItem(choice.bind(String.valueOf(tapPoint.channel), tapSettings).describe("Configures the metering tap point").markAdvanced());
                }
            }

            // The section is added even if every tap point was skipped, in which case it has no
            // items.
            group.add(section);
            return group;
        }
        else
        {
            // Without tap points or a tap node, only the General section is returned.
            return group;
        }
    }
}
