/*
 * Builds the Mixer settings tab. It starts with fixed sections for global knob and slider
 * gestures, channel spill, channel views, sends on fader and mixer display options. These are
 * followed by a Mixer specific section generated from the mixer's extra setting descriptors. Items
 * bind into three places: top-level keys in settings, the knobSettings and chSpill child nodes of
 * settings, and the extra child of mixerConfig for the generated items. KnobSettings supplies the
 * sensitivity and click-action option arrays.
 */
package blob.settings;

import blob.options.Option;
import blob.config.ApplicationContext;
import blob.descriptors.SettingDescriptor;
import blob.knob.KnobSettings;
import blob.app.LauncherScreen;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.values.BooleanPreference;
import blob.values.IntPreference;

import java.util.Iterator;
import java.util.List;

public final class MixerPage extends TabbedModule
{

    public MixerPage(LauncherScreen context)
    {
        // Passes 16 to the tabbed base constructor, where 50 and 15 are used by the Metering and
        // General pages.
        super(context, 16);
    }

    @Override
    protected final String getTitle()
    {
        return "Mixer";
    }

    @Override
    protected final ConfigGroup getColors()
    {
        ConfigGroup group;
        ConfigSection f;
        ChoiceItem choice;
        (group = new ConfigGroup()).add(f = new ConfigSection("Global knobs / sliders"));
        (choice = ConfigItem.dropdown("PEQ sensitivity")).options = KnobSettings.sensitivityOptions();
        f.addItem(choice.bind("peqPinchRatios", this.settings).describe("Sensitivity of the PEQ pinch gesture (lower = less sensitive)"));
        // Knob keys live in their own child node. So knobRatios and the three click keys sit under
        // knobSettings, while peqPinchRatios stays at the top level of settings.
        ApplicationContext knobSettings = this.settings.getChild("knobSettings");
        (choice = ConfigItem.dropdown("Knob/Slider sensitivity")).options = KnobSettings.sensitivityOptions();
        f.addItem(choice.bind("knobRatios", knobSettings).describe("Sensitivity of the knob (lower = less sensitive)"));

        // One array is fetched and assigned to the Click, Double click and Long click dropdowns,
        // so all three show the same choices.
        Option[] clickActions = KnobSettings.clickOptions();
        (choice = ConfigItem.dropdown("Click")).options = clickActions;
        f.addItem(choice.bind("knobClick", knobSettings).describe("Action when pressing a knob/slider without changing its value"));
        (choice = ConfigItem.dropdown("Double click")).options = clickActions;
        f.addItem(choice.bind("knobDoubleClick", knobSettings).describe("Action when double tapping a knob\n(Does not work when click action is used!)"));
        (choice = ConfigItem.dropdown("Long click")).options = clickActions;
        f.addItem(choice.bind("knobLongClick", knobSettings).describe("Action when long pressing a knob without changing its value"));
        // The spill keys enabled, placement and includeMain are generic names, so they are unique
        // only inside the chSpill node.
        ApplicationContext spill = this.settings.getChild("chSpill");
        group.add(f = new ConfigSection("Channel spill"));
        f.addItem(ConfigItem.checkbox("Enable Spill").bind("enabled", spill).describe("Shows all channel assigned to a IDCA/DCA when clicking on the channel.\n(instead of \"open channel\")").markAdvanced());
        (choice = ConfigItem.dropdown("Alignment")).options = new Option[]{
                Option.of("Left", 0), Option.of("Center", 1), Option.of("Right", 2)
        };
        // Left stores 0, Center stores 1 and Right stores 2 under placement in chSpill.
        f.addItem(choice.bind("placement", spill).describe("Configures how the spilled channels should be aligned in the layer.\nOnly applicable if \"Channels per layer\" is not set to \"Fit channels\".").markAdvanced());
        f.addItem(ConfigItem.checkbox("Include main").bind("includeMain", spill).describe("Enable to include the DCA/iDCA with the spilled channels").markAdvanced());
        group.add(f = new ConfigSection("Channel views"));
        f.addItem(ConfigItem.checkbox("Follow Layers").bind("useLayersForChannelSwitching", this.settings).describe("<- -> channel buttons follow the layers instead of the natural channel order"));
        ConfigSection f11;
        // f11 is reassigned to the Mixer section further down, so items added after that
        // reassignment go to Mixer, not to Sends on fader.
        group.add(f11 = new ConfigSection("Sends on fader"));
        f11.addItem(ConfigItem.checkbox("Use mix 'on'").bind("soFmixMute", this.settings).describe("Shows the mix on/mute buttons while in 'sends on fader' mode instead of the regular channel mute"));
        f11.addItem(ConfigItem.checkbox("Use 'Mute' for sends").bind("muteForSends", this.settings).describe("Shows 'Mute' buttons instead of 'On' buttons for sends").markAdvanced());
        f11.addItem(ConfigItem.checkbox("Mix list").bind("showSoFMixList", this.settings).describe("Shows the target mixes as list instead of a dropdown menu"));
        f11.addItem(ConfigItem.checkbox("Flashing SoF").bind("flashingSendsOnFader", this.settings).describe("Flashing sends on fader button while in sends on fader mode.\nThis also applies to the SoF color options"));
        f11.addItem(ConfigItem.checkbox("SoF Background").bind("sofBg", this.settings).describe("Changes the background color to the selected mix when in sends on fader mode"));
        f11.addItem(ConfigItem.checkbox("SoF Fader-Glow").markAdvanced().bind("sofFaderSlot", this.settings).describe("Changes the fader slot color to the selected mix when in sends on fader mode"));
        f11.addItem(ConfigItem.checkbox("SoF Fader-Knob").markAdvanced().bind("sofFaderKnob", this.settings).describe("Changes the fader knob color to the selected mix when in sends on fader mode"));
        group.add(f11 = new ConfigSection("Mixer"));
        f11.addItem(ConfigItem.checkbox("DCA fader indicator").markAdvanced().bind("efLvl", this.settings).describe("Displays a line on the fader which indicates the effective Post-DCA fader position of the channel"));
        f11.addItem(ConfigItem.checkbox("Ch Color Fader-Glow").markAdvanced().bind("chColorFaderSlot", this.settings).describe("Changes the fader slot color to the channel color"));
        f11.addItem(ConfigItem.checkbox("Ch Color Fader-Knob").markAdvanced().bind("chColorFaderKnob", this.settings).describe("Changes the fader knob color to the channel color"));
        f11.addItem(ConfigItem.checkbox("Use 'On' as 'Mute'").bind("onAsMute", this.settings).describe("Uses 'On' buttons instead of 'Mute' for the main mix").markAdvanced());
        f11.addItem(ConfigItem.checkbox("Mute Enable").bind("mE", this.settings).describe("Enables the mute buttons"));
        f11.addItem(ConfigItem.checkbox("Fine Fader").bind("ffE", this.settings).describe("Enables the fine fader mode which allows more precise movements"));
        f11.addItem(ConfigItem.checkbox("FX Tap Time").bind("fxTapPopup", this.settings).markAdvanced().describe("Show FX tap delay buttons in the mutegroup popup"));
        // The extra node is read before the descriptor check, so it is fetched even when no Mixer
        // specific section is built.
        ApplicationContext extra = this.mixerConfig.getChild("extra");
        List descriptors;
        // An empty descriptor list means no Mixer specific section is added at all.
        if (!(descriptors = this.mixer.getExtraSettings()).isEmpty())
        {
            f = new ConfigSection("Mixer specific");
            Iterator iterator = descriptors.iterator();

            while (iterator.hasNext())
            {
                SettingDescriptor descriptor;
                ConfigItem item;
                // descriptors with choices become selections, the rest on/off toggles
                if ((descriptor = (SettingDescriptor) iterator.next()).choices != null)
                {
                    item = ConfigItem.choice(descriptor.label, new IntPreference(descriptor.key, extra, descriptor.choices)).describe(descriptor.getDescription());
                } else
                {
                    item = ConfigItem.toggle(descriptor.label, new BooleanPreference(descriptor.key, extra, descriptor.defaultValue)).describe(descriptor.getDescription());
                }

                // The advanced flag comes from each descriptor instead of being fixed as in the
                // sections above.
                if (descriptor.isAdvanced())
                {
                    item.markAdvanced();
                }

                f.addItem(item);
            }

            // The section is added to the group only after all descriptors have been turned into
            // items.
            group.add(f);
        }
        return group;
    }
}
