/*
 * Base for slider-knob strip controls whose behavior values can each be set per control or
 * inherited from the strip layout's slider settings. load reads ctx.config into defaults, where -1
 * means inherit, and resolves each -1 against channelDefaults into settings. Subclasses then style
 * their widgets from settings and readonly. buildConfig offers the same choices bound into
 * ctx.config, each list ending with an Inherit option worth -1.
 */
package blob.strip4;

import blob.api.ApiException;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.control.BaseControl;
import blob.clrouting.Dimens;
import blob.knob.KnobSettings;
import blob.strip8.StripItem;
import blob.strip8.StripLayout;
import blob.options.Option;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.settings.ConfigItem;
import blob.util.ArrayUtil;
import blob.widget.Widget;

public abstract class AbstractKnobControl<T extends Widget> extends BaseControl<T> {

    /**
     * Raw per-control values as stored in config, possibly -1. settings holds the resolved copy.
     */
    private final KnobSettings defaults = new KnobSettings();
    private final KnobSettings channelDefaults;
    protected KnobSettings settings;

    protected boolean readonly;

    protected AbstractKnobControl(StripItem part, StripLayout sl) {
        super(part);
        channelDefaults = sl.getSliderSettings();
        // All five values start at -1 before the first load, so a control with empty config
        // inherits everything, and that -1 state is what gets seeded into the config.
        defaults.mode = defaults.ratioIndex = defaults.clickAction = defaults.doubleClickAction = defaults.longClickAction = -1;
        load();
    }

    @Override
    public float getPreferredHeight() {
        return Dimens.defaultHeight;
    }

    @Override
    public final void load() {
        try {
            // If loading throws ApiException, readonly and the seeding step are skipped.
            // Resolution below still runs with whatever defaults already holds.
            ConfigSerializer.load(defaults, ctx.config, false);
            readonly = ctx.config.getBoolean("ro", false);
            // An empty config is filled from defaults, so a new control persists its starting
            // values.
            if (ctx.config.entries.isEmpty()) {
                ctx.config.putAll(ConfigMapper.map(defaults, false));
            }
        } catch (ApiException ignored) {
        }

        // Each value falls back independently. For example, a clickAction of -1 with a layout
        // clickAction of 2 resolves to 2, while a stored 1 stays 1.
        settings = new KnobSettings(
                defaults.ratioIndex == -1 ? channelDefaults.ratioIndex : defaults.ratioIndex,
                defaults.clickAction == -1 ? channelDefaults.clickAction : defaults.clickAction,
                defaults.doubleClickAction == -1 ? channelDefaults.doubleClickAction : defaults.doubleClickAction);
        settings.mode = defaults.mode == -1 ? channelDefaults.mode : defaults.mode;
        settings.longClickAction = defaults.longClickAction == -1 ? channelDefaults.longClickAction : defaults.longClickAction;
    }

    @Override
    public final ConfigGroup buildConfig() {
        ConfigGroup cg = new ConfigGroup();
        // Inherit is appended after the library options, so its -1 value matches the sentinel that
        // load resolves.
        Option[] ro = ArrayUtil.append(KnobSettings.sensitivityOptions(), Option.of("Inherit", -1), Option.class);
        Option[] oo = ArrayUtil.append(KnobSettings.clickOptions(), Option.of("Inherit", -1), Option.class);
        ConfigSection sec = new ConfigSection("Behavior");
        // Same "ro" key that load reads into readonly.
        sec.addItem(ConfigItem.toggle("Readonly").bind("ro", ctx.config));
        ConfigItem.ChoiceItem sensitivity = ConfigItem.choice("Sensitivity");
        sensitivity.options = ro;
        sec.addItem(sensitivity
                .describe("Sensitivity for this slider")
                .bind("knobRatios", ctx.config));
        ConfigItem.ChoiceItem click = ConfigItem.choice("Click");
        click.options = oo;
        sec.addItem(click
                .describe("Action when pressing this slider")
                .bind("knobClick", ctx.config));
        ConfigItem.ChoiceItem doubleClick = ConfigItem.choice("Double Click");
        doubleClick.options = oo;
        sec.addItem(doubleClick
                .describe("Action when double tapping this slider. (Does not work when click is used)")
                .bind("knobDoubleClick", ctx.config));
        ConfigItem.ChoiceItem longClick = ConfigItem.choice("Long Click");
        longClick.options = oo;
        sec.addItem(longClick
                .describe("Action when long pressing this slider")
                .bind("knobLongClick", ctx.config));
        cg.add(sec);
        return cg;
    }
}
