/*
 * An abstract base for nodes that drive one "main" control slot with a sensitivity ratio and a
 * configurable value range. attach stores the service's default sensor settings, and buildSensor
 * and getRatioValue read from it, so attach must run before either is called. The ratio is saved
 * under "ratio", where -1 stands for the sensor's default. buildConfigs adds a sensitivity palette
 * and a RangeBinding item that opens a ValueRangePanel for the slot's first action.
 */
package blob.layout3;

import blob.pathkey.Location;
import blob.nodes.BaseNode;
import blob.options.Option;
import blob.panel5.ValueRangePanel;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.stage.ScreenManager;
import blob.knob.KnobSettings;
import blob.mix.ServiceContext;
import blob.config.ApplicationContext;
import blob.slots.ControlList;
import blob.controls.ControlNode;
import blob.util.ArrayUtil;
import blob.widget.Widget;

public abstract class RangedControl extends BaseNode {
    /**
     * Stays null until attach runs.
     */
    private KnobSettings sensor;
    /**
     * -1 means "use the sensor default"; any other value overrides it.
     */
    protected int ratio = -1;

    public RangedControl(Location id) {
        super(id);
        this.controls.add(new ControlNode("main", "Main", 1, new int[] {2, 4}, new int[] {2}));
        this.title = "[label]";
    }

    @Override
    public void attach(ServiceContext c) {
        super.attach(c);
        sensor = c.getMetadata().sensors.getDefault();
    }

    @Override
    public void load(ApplicationContext c) {
        super.load(c);
        ratio = c.get("ratio", ratio);
    }

    @Override
    public ApplicationContext writeConfig() {
        ApplicationContext c = super.writeConfig();
        c.put("ratio", ratio);
        return c;
    }

    protected final KnobSettings buildSensor() {
        // Copies the click and double-click actions of the default sensor and replaces only the
        // ratio: with ratio 2 the result has ratioIndex 2, and with -1 it keeps the sensor's own
        // index.
        KnobSettings spec = new KnobSettings(sensor.ratioIndex, sensor.clickAction, sensor.doubleClickAction);
        spec.ratioIndex = getRatioValue();
        return spec;
    }

    protected int getRatioValue() {
        // -1 means the sensor's own default
        if (ratio == -1) {
            return sensor.ratioIndex;
        }
        return ratio;
    }

    @Override
    public ConfigGroup buildConfigs(ApplicationContext c) {
        ConfigGroup list = super.buildConfigs(c);

        /* Create layout settings */
        ConfigSection section;
        addLayout(section = new ConfigSection("Layout"), c, true);
        list.add(section);

        /* Create behavior settings */
        section = new ConfigSection("Behavior");

        ConfigItem.Palette pal = ConfigItem.palette("Sensitivity");
        // The "Default" option carries -1, so picking it stores the value that getRatioValue
        // treats as the sensor default.
        pal.options = ArrayUtil.append(KnobSettings.sensitivityOptions(), Option.of("Default", -1), Option.class);
        section.addItem(pal.bind("ratio", c));
        // The range item takes the settings context directly instead of being bound through a key.
        RangeBinding range = new RangeBinding(c, this);
        range.title = "Value range";
        section.addItem(range);
        list.add(section);
        return list;
    }

    /**
     * A settings item whose only job is to build a ValueRangePanel; bind ignores its key and
     * returns the item unchanged.
     */
    static final class RangeBinding extends ConfigItem<Widget> {
        private final ApplicationContext settings;
        private final BaseNode owner;

        private RangeBinding(ApplicationContext c, RangedControl n) {
            this.settings = c;
            this.owner = n;
        }

        @Override
        public final ConfigItem<Widget> bind(String key, ApplicationContext c) {
            return this;
        }

        @Override
        public final boolean hasCustomView() {
            return true;
        }

        @Override
        public final Widget createView(ScreenManager c) {
            final ValueRangePanel w = new ValueRangePanel(c);
            w.settings = settings;
            // Only the first action of the first control slot is considered.
            ControlList actions = owner.getControls().get(0).actions;
            // With no action, the clickable fields only show the label text as a toast through
            // ValueRangePanel.onClick.
            if (actions.isEmpty()) {
                w.label = "Assign an action first";
                w.minField.setText("");
                w.maxField.setText("");
                w.minField.owner = w;
                w.maxField.owner = w;
            } else {
                w.action = actions.get(0);
                // hasAction becomes true only when the panel registers as a listener and requests
                // a load; ValueRangePanel.dispose then removes the listener and releases the
                // action.
                w.hasAction = false;
                // Load the action first if needed; the panel fills its fields once it is loaded
                if (!w.action.loaded) {
                    w.hasAction = true;
                    w.action.addListener(w);
                    w.action.requestLoad();
                }
            }
            return w;
        }
    }
}
