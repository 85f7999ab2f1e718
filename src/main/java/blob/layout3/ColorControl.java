/*
 * A layout node with one color slot that is drawn as a Chart whose style class follows incoming
 * state strings. It saves a theme selector and a color mode with the same legacy-style rule as
 * ButtonControl, and its settings reuse ButtonControl's theme chooser. ColorBinding receives the
 * mode and style class when it is created and turns each executed value into a style class on the
 * chart.
 */
package blob.layout3;

import blob.clrouting.Dimens;
import blob.chart.Chart;
import blob.geometry.PointF;
import blob.pathkey.Location;
import blob.nodes.BaseNode;
import blob.nodes.ColorNodeView;
import blob.nodes.LayoutWidget;
import blob.options.Option;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigSection;
import blob.stage.ScreenManager;
import blob.config.ApplicationContext;
import blob.controls.ControlNode;

public final class ColorControl extends BaseNode {
    private String styleClass = "";
    /**
     * Index into the "Color palette" options (0 Background, 1 Foreground); ColorBinding adds "
     * enabled" to the style class when this is 1.
     */
    private int colorMode = 0;

    public ColorControl(final Location id) {
        super(id);
        this.controls.add(new ControlNode("color", "Color", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final PointF[] getSizes() {
        // The node spans one and a half cells in width and two cells in height.
        return new PointF[] {new PointF(Dimens.cellWidth * 1.5f, Dimens.cellHeight * 2)};
    }

    @Override
    public final void load(ApplicationContext c) {
        super.load(c);
        styleClass = c.get("sClass", "");
        // As in ButtonControl, a legacy "style" integer overrides "sClass" when present.
        int style = c.get("style", -1);
        if (style != -1) {
            styleClass = ButtonControl.styleForIndex(style);
        }
        colorMode = c.get("colorMode", colorMode);
    }

    @Override
    public final ApplicationContext writeConfig() {
        ApplicationContext m = super.writeConfig();
        m.put("sClass", styleClass);
        m.put("colorMode", colorMode);
        return m;
    }

    @Override
    public final ConfigGroup buildConfigs(final ApplicationContext c) {
        ConfigGroup list = super.buildConfigs(c);
        ConfigSection section;
        // Unlike ButtonControl and RangedControl, this passes false as the last argument to
        // addLayout.
        addLayout(section = new ConfigSection("Layout"), c, false);
        list.add(section);

        /* Create style settings */
        section = new ConfigSection("Style");

        ButtonControl.addThemeOption(StyleConstants.defaultTheme, section, c);

        ConfigItem.Palette pal = ConfigItem.palette("Color palette");
        pal.options = new Option[] {
                Option.of("Background"),
                Option.of("Foreground"),
        };
        section.addItem(pal.bind("colorMode", c));
        list.add(section);
        return list;
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager c, boolean otherAnim) {
        // Mode and style class are captured now, so changing them takes effect only when a new
        // widget is created.
        return new ColorBinding(c, this, new Chart(c), colorMode, styleClass);
    }

    static final class ColorBinding extends ColorNodeView {
        private final int mode;

        public ColorBinding(ScreenManager c, ColorControl n, Chart view, int mode, final String styleClass) {
            super(c, n, view, styleClass);
            this.mode = mode;
        }

        @Override
        public final void selectIndex(int index) {
            // Shifts every index down by one before the base handles it, so 1 becomes 0.
            super.selectIndex(index - 1);
        }

        @Override
        public final void showMessage(String state) {
            // With mode 1 the state "red" becomes the class "red enabled"; otherwise it is used
            // unchanged.
            if (mode == 1) {
                ((Chart) view).setStyleClass(state + " enabled");
            } else {
                ((Chart) view).setStyleClass(state);
            }
        }

        @Override
        public final void exec(Object o) {
            // Any non-String value fails the cast with a ClassCastException.
            showMessage((String) o);
        }
    }
}
