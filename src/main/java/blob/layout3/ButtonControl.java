/*
 * A layout node that shows a button with four action slots (click, long click, touch, momentary)
 * and one color slot, and fires one of those slots according to its stored behavior. load reads
 * the settings that writeConfig writes, and buildConfigs offers the same keys as editable items: a
 * label toggle, a theme chooser and text controls. createWidget wraps a Button in a ButtonBinding,
 * and each refresh of that binding pushes the node's action sets and title into the view.
 * ThemeOption and getThemes are also used by ColorControl, so both nodes share one theme list and
 * one "sClass" setting.
 */
package blob.layout3;

import blob.actions.ActionSet;
import blob.async.Promise;
import blob.clrouting.Dimens;
import blob.binding.SettingBinding;
import blob.button.Button;
import blob.core.BaseAction;
import blob.geometry.PointF;
import blob.editor2.ElementSpec;
import blob.pathkey.Location;
import blob.editor.MixerEditor;
import blob.nodes.BaseNode;
import blob.nodes.ColorNodeView;
import blob.nodes.LayoutWidget;
import blob.options.Option;
import blob.panel5.ActionEditorPanel;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.act.TextLabel;
import blob.model2.ValueModel;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class ButtonControl extends BaseNode {
    /**
     * Shared by every instance and filled lazily by getThemes, so all callers see the same mutable
     * list.
     */
    private static final List<ElementSpec> themeOptions = new ArrayList<>();

    /**
     * The isEmpty check adds the eight entries only once; if a caller ever emptied the list, the
     * next call would fill it again. The Regular entry has an empty selector, which matches the
     * default styleClass of "".
     */
    public static List<ElementSpec> getThemes() {
        if (themeOptions.isEmpty()) {
            themeOptions.add(new ElementSpec("Regular", ""));
            themeOptions.add(new ElementSpec("Red", "red"));
            themeOptions.add(new ElementSpec("Blue", "blue"));
            themeOptions.add(new ElementSpec("Green", "green"));
            themeOptions.add(new ElementSpec("Yellow", "yellow"));
            themeOptions.add(new ElementSpec("Magenta", "magenta"));
            themeOptions.add(new ElementSpec("Cyan", "cyan"));
            themeOptions.add(new ElementSpec("White", "white"));
        }
        return themeOptions;
    }

    /**
     * Selector of the chosen theme, stored under "sClass"; "" selects the Regular theme.
     */
    public String styleClass = "";
    private boolean showLabel = true;
    /**
     * Picks the slot that trigger fires: 0 and 3 fire click, 1 long click, 4 touch and 2
     * momentary; any other value fires nothing.
     */
    private int behavior = 0;
    private int textSizeDp = 13;
    private @TextLabel.Align int labelPosition;
    private @TextLabel.RenderMode int textFormat;

    public ButtonControl(Location id) {
        super(id);
        this.title = "[label]\n[value]";
        // The four action slots share this one array and the same numeric arguments, while the
        // color slot below is built with its own values.
        int[] triggerType = new int[] {1};
        this.controls.add(new blob.controls.ControlNode("click", "Click", 20, triggerType, new int[] {3}));
        this.controls.add(new blob.controls.ControlNode("longClick", "Long click", 20, triggerType, new int[] {3}));
        this.controls.add(new blob.controls.ControlNode("touch", "Touch", 20, triggerType, new int[] {3}));
        this.controls.add(new blob.controls.ControlNode("momentary", "Momentary", 20, triggerType, new int[] {3}));
        this.controls.add(new blob.controls.ControlNode("color", "Color", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public final void trigger(ApplicationContext c, MixerEditor parent) {
        // Values 0 and 3 both fire the click slot; createWidget additionally passes 3 to the
        // Button.
        if (behavior == 0 || behavior == 3) {
            getAction("click").actions.perform(c, parent);
        } else if (behavior == 1) {
            getAction("longClick").actions.perform(c, parent);
        } else if (behavior == 4) {
            getAction("touch").actions.perform(c, parent);
        } else if (behavior == 2) {
            getAction("momentary").actions.perform(c, parent);
        }
    }

    @Override
    public void load(ApplicationContext c) {
        // The legacy integer "style" wins over "sClass" whenever it is present: with sClass "red"
        // and style 3, styleClass ends up "blue". Missing behave, showLabel and tpos keys keep the
        // current field values, but a missing textFormat or tSizeDp resets to 2 or 13.
        super.load(c);
        styleClass = c.get("sClass", "");
        int mode = c.getInt("style", -1);
        if (mode != -1) {
            styleClass = styleForIndex(mode);
        }
        behavior = c.get("behave", behavior);
        showLabel = c.get("showLabel", showLabel);
        labelPosition = c.get("tpos", labelPosition);
        textFormat = c.get("textFormat", 2);
        textSizeDp = c.get("tSizeDp", 13);
    }

    @Override
    public final ApplicationContext writeConfig() {
        // Writes the keys that load reads, but adds no "style" entry itself, so the theme is saved
        // only as "sClass".
        ApplicationContext m = super.writeConfig();
        m.put("sClass", styleClass);
        m.put("behave", behavior);
        m.put("showLabel", showLabel);
        m.put("tpos", labelPosition);
        m.put("textFormat", textFormat);
        m.put("tSizeDp", textSizeDp);
        return m;
    }

    @Override
    public final PointF[] getSizes() {
        return new PointF[] {new PointF(Dimens.cellWidth, Dimens.cellHeight)};
    }

    @Override
    public final ConfigGroup buildConfigs(final ApplicationContext c) {
        ConfigGroup configGroup = super.buildConfigs(c);

        /* Create layout settings */
        ConfigSection section;
        // The Layout section gets the shared layout items plus a label visibility toggle bound to
        // "showLabel"; the Style section gets the theme chooser and the text controls.
        addLayout(section = new ConfigSection("Layout"), c, true);
        section.addItem(ConfigItem.toggle("Label")
                .bind("showLabel", c)
                .withLabel("Visible"));
        configGroup.add(section);

        /* Create style */
        section = new ConfigSection("Style");
        addThemeOption(StyleConstants.defaultTheme, section, c);

        TextNode.addTextControls(section, c);

        configGroup.add(section);
        return configGroup;
    }

    /**
     * Also called by ColorControl; the chooser is bound to the "sClass" key of c, the same key
     * that load reads.
     */
    static void addThemeOption(String label, ConfigSection section, ApplicationContext c) {
        ThemeOption option = new ThemeOption(label);
        option.options = getThemes();
        option.title = "Theme";
        section.addItem(option.bind("sClass", c));
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager c, boolean otherAnim) {
        // Settings are copied into the view only here, so a changed field takes effect only once a
        // new widget is created. Behavior is passed to the Button only when it is 3.
        Button button = new Button(c, "");
        ButtonBinding binder = new ButtonBinding(c, this, button, styleClass);
        if (behavior == 3) {
            button.setBehavior(behavior);
        }
        TextLabel label = button.label;
        label.setSizeIndex(textSizeDp);
        label.renderMode = this.textFormat;
        label.setAlign(labelPosition);
        return binder;
    }

    @Override
    public final BaseAction getPrimaryAction() {
        BaseAction action;
        // Walks the slots in the order the constructor added them (click, longClick, touch,
        // momentary, color) and returns the first one whose getActive is non-null, or null if
        // there is none.
        for (blob.controls.ControlNode node : controls) {
            if ((action = node.actions.getActive()) != null) {
                return action;
            }
        }
        return null;
    }

    final ActionSet buildActionSet(String id) {
        blob.controls.ControlNode node = getAction(id);
        // A missing or empty slot yields null instead of an empty ActionSet.
        if (node == null || node.actions.isEmpty()) {
            return null;
        }
        return new ActionSet(node.actions);
    }

    static final class ButtonBinding extends ColorNodeView<Button, ButtonControl> {
        public ButtonBinding(ScreenManager c, ButtonControl n, Button view, final String styleClass) {
            super(c, n, view, styleClass);
        }

        @Override
        public final Promise<Void> refresh() {
            // The argument order here is click, longClick, momentary, touch, which is not the
            // order the slots were added in, so it must follow the parameter order of
            // Button.setActions.
            this.view.setActions(
                    host.buildActionSet("click"),
                    host.buildActionSet("longClick"),
                    host.buildActionSet("momentary"),
                    host.buildActionSet("touch"));
            // A hidden label is only disabled. The text is still set again below after the base
            // refresh, whatever showLabel is.
            if (host.showLabel) {
                this.view.setText(host.getTitle());
            } else {
                this.view.label.setEnabled(false);
            }
            // Once the base refresh promise resolves, the text is set again, so the final text is
            // host.getTitle() at that moment.
            return super.refresh().then(v -> {
                this.view.setText(host.getTitle());
            });
        }

        @Override
        public final boolean isReady() {
            if (!super.isReady()) {
                return false;
            }
            // When content is present, the binding also waits for it to finish loading.
            if (content != null && !content.loaded) {
                return false;
            }
            return true;
        }
    }

    /** Maps the legacy numeric style setting to a style class. */
    static String styleForIndex(int index) {
        // The index is not a position in getThemes: 2 gives "yellow", whereas the third list entry
        // is Blue. 0 and any unknown value give "", the Regular theme.
        return switch (index) {
            case 1 -> "red";
            case 2 -> "yellow";
            case 3 -> "blue";
            case 4 -> "green";
            case 5 -> "magenta";
            case 6 -> "cyan";
            case 7 -> "white";
            default -> "";
        };
    }

    /**
     * A settings item that edits a theme selector string through an ActionEditorPanel instead of a
     * plain field.
     */
    static final class ThemeOption extends ConfigItem<String> {
        private final String label;
        List<ElementSpec> options;

        ThemeOption(String label) {
            this.label = label;
        }

        @Override
        public final ConfigItem<String> bind(final String key, final ApplicationContext c) {
            // The key is ignored beyond building the binding, which defaults to "" (Regular).
            binding = new SettingBinding<>(key, c, "");
            return this;
        }

        @Override
        public final Widget createView(ScreenManager c) {
            ActionEditorPanel panel = new ActionEditorPanel(c, title);
            ValueModel<String> model = binding;
            // nameField must be set before selectedIndex.update below, because the panel's change
            // listener writes the chosen selector into it.
            panel.nameField = model;
            panel.originalActions = options;
            // Custom themes first, followed by the built-in ones
            panel.actions.clear();
            // Names are built in the same order as panel.actions, so a chooser index maps straight
            // to an ElementSpec.
            panel.actions.addAll(panel.presetStore.layoutManager.themes);
            panel.actions.addAll(options);
            Option[] names = new Option[panel.actions.size()];
            for (int i = 0; i < panel.actions.size(); i++) {
                names[i] = Option.of(panel.actions.get(i).name);
            }
            panel.header.dispose();
            panel.header.bind(panel.selectedIndex, names);
            String selectedStyle = model.getValue();
            // If several entries have the chosen selector, the last one wins; if none match,
            // selectedIndex keeps its initial value of 0.
            for (int i = 0; i < panel.actions.size(); i++) {
                if (selectedStyle.equals(panel.actions.get(i).selector)) {
                    panel.selectedIndex.update(i, panel);
                }
            }
            return panel;
        }
    }
}
