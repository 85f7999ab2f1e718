/*
 * Defines a text node that shows its title template, label and value, in a TextLabel and recolors
 * it when a style name arrives. load reads the style class, text position, render mode, size and
 * color mode, converting older numeric style and size keys into their current form; writeConfig
 * saves only the current forms. buildConfigs exposes the same keys on a Layout and a Style page,
 * and TextController applies the chosen color mode when a style name reaches showMessage or exec.
 */
package blob.layout3;

import blob.async.Promise;
import blob.controls.ControlNode;
import blob.config.ApplicationContext;
import blob.control.IntTextConverter;
import blob.geometry.PointF;
import blob.clrouting.Dimens;
import blob.nodes.BaseNode;
import blob.nodes.ColorNodeView;
import blob.nodes.LayoutWidget;
import blob.options.Option;
import blob.color.ColorPacking;
import blob.pathkey.Location;
import blob.binding.SettingBinding;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.css.CssStyles.StyleDecl;
import blob.act.TextLabel;
import blob.validate.RangeValidator;
import blob.widget.Widget;

public final class TextNode extends BaseNode {

    @TextLabel.Align
    private int tPos;
    @TextLabel.RenderMode
    private int textFormat;
    /**
     * Text size in dp; 13 is used when neither a stored size nor a valid legacy index applies.
     */
    private int textSizeDp = 13;
    public String styleClass = "";
    /**
     * Passed to TextController as its display mode; 1 switches style names, any other value tints
     * from the style's background color.
     */
    private int colorMode = 0;

    public TextNode(final Location location) {
        super(location);
        controls.add(new ControlNode("main", "Text", 1, new int[]{0}, new int[]{0}));
        controls.add(new ControlNode("color", "Color", 1, new int[]{0}, new int[]{1}));
        title = "[label]: [value]";
        sizeMode = 0;
    }

    @Override
    public void load(final ApplicationContext context) {
        super.load(context);
        styleClass = context.getString("sClass", "");
        // -1 marks an absent index, in which case sClass is kept.
        final int style = context.readInt("style", -1);
        if (style != -1) { // a numeric style is mapped to its class name
            final String className = ButtonControl.styleForIndex(style);
            styleClass = className;
        }

        // The fallback is the field's current value, 0 for a new node, which the Text position
        // choice labels Center.
        tPos = context.getInt("tpos", tPos);
        textFormat = context.getInt("textFormat", 0);
        final int axisSizeSp = context.getInt("tSize", -1);
        textSizeDp = context.getInt("tSizeDp", 13);
        // an older size index replaces the stored text size
        if (axisSizeSp >= 0) {
            // Index 0 to 5 maps to 8, 10, 13, 15, 20 and 30 dp and anything higher to 13; for
            // example tSize 3 with tSizeDp 20 stored yields 15.
            switch (axisSizeSp) {
                case 0: textSizeDp = 8; break;
                case 1: textSizeDp = 10; break;
                case 2: textSizeDp = 13; break;
                case 3: textSizeDp = 15; break;
                case 4: textSizeDp = 20; break;
                case 5: textSizeDp = 30; break;
                default: textSizeDp = 13; break;
            }
        }
        colorMode = context.getInt("colorMode", 0);
    }

    @Override
    public ApplicationContext writeConfig() {
        // Only sClass and tSizeDp are written, never the numeric style or size index.
        final ApplicationContext ctx = super.writeConfig();
        ctx.setString("sClass", styleClass);
        ctx.setInt("tpos", tPos);
        ctx.setInt("textFormat", textFormat);
        ctx.setInt("tSizeDp", textSizeDp);
        ctx.setInt("colorMode", colorMode);
        return ctx;
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[] { new PointF(Dimens.unitWidth, Dimens.textHeight) };
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");
        addLayout(layout, context, true);
        result.add(layout);

        // "Style" page
        final ConfigSection style = new ConfigSection("Style");
        ButtonControl.addThemeOption(StyleConstants.defaultTheme, style, context);
        addTextControls(style, context);

        final ConfigItem.ChoiceItem choiceItem = ConfigItem.choice("Color palette");
        // These two options carry no explicit value, unlike the text position and format choices.
        final Option[] options = new Option[] { Option.create("Background"), Option.create("Foreground") };
        choiceItem.options = options;
        style.addItem(choiceItem.bind("colorMode", context));
        result.add(style);
        return result;
    }

    /**
     * Static and instance-free, it adds position, format and size items to any section, bound to
     * the given context.
     */
    static void addTextControls(ConfigSection dest, final ApplicationContext context) {
        final ConfigItem.ChoiceItem choiceItem = ConfigItem.choice("Text position");
        final Option[] options = new Option[] { Option.create("Left", 1),
                Option.create("Center", 0),
                Option.create("Right", 2) };
        choiceItem.options = options;
        dest.addItem(choiceItem.bind("tpos", context));

        final ConfigItem.ChoiceItem renderModeItem = ConfigItem.choice("Text format");
        final Option[] renderModeOptions = new Option[] { Option.create("Scale", 0),
                Option.create("Fixed", 1),
                Option.create("Wrap", 2) };
        renderModeItem.options = renderModeOptions;
        dest.addItem(renderModeItem.bind("textFormat", context));

        final ConfigItem.SliderItem textSize = ConfigItem.slider("Text size");
        // The slider accepts 8 to 150 and writes to tSizeDp, not the older tSize index.
        textSize.validator = new RangeValidator(8, 150);
        textSize.converter = new IntTextConverter(new SettingBinding<Integer>("tSizeDp", context));
        dest.addItem(textSize);
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        // Position and format go into the constructor; the size is set afterwards.
        final TextLabel widget = new TextLabel(screen, "", tPos, textFormat);
        widget.setFontSize(textSizeDp);
        return new TextController(screen, this, widget, colorMode, styleClass);
    }

    final static class TextController extends ColorNodeView {

        private final int displayMode;

        public TextController(ScreenManager screen, TextNode source, TextLabel widget, int displayMode, String styleName) {
            super(screen, source, widget, styleName);
            this.displayMode = displayMode;
        }

        @Override
        public Promise<Void> load() {
            // After the base load, the label text is bound to the title property and also set at
            // once from the host's current title.
            return super.load().then(v -> {
                ((TextLabel) view).bindText(titleProperty);
                ((TextLabel) view).setText(host.getTitle());
            });
        }

        @Override
        public final void showMessage(final String text) {
            // The style name is the message plus the suffix enabled; for example, warn becomes
            // warn enabled.
            final String styleName = text + " enabled";
            if (displayMode == 1) {
                ((TextLabel) view).setStyle(styleName);
            } else {
                // In tint mode the background-color of that style is parsed as a packed color
                // float and applied as a tint.
                final StyleDecl style = Widget.scratch.styles.find(styleName);
                final String packed = style.get("background-color");
                final float color = ColorPacking.parsePackedFloat(packed);
                ((TextLabel) view).setTintPacked(color);
            }
        }

        @Override
        public boolean isShown() {
            if (!super.isShown()) {
                return false;
            }
            // Content that exists but has not finished loading keeps the node hidden; no content
            // at all does not hide it.
            if (content != null && !content.loaded) {
                return false;
            }
            return true;
        }

        @Override
        public void exec(final Object arg) {
            // The argument must be a String, or the cast throws ClassCastException.
            showMessage((String) arg);
        }
    }
}
