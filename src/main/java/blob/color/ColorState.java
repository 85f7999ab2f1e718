package blob.color;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour a channel or control can take: its id, its value, the name and style it is shown
 * with, and its colour code and shade variant. A preset is the plain colour of a code.
 */
public final class ColorState {

    public static final int PRESET_COUNT = 12;

    public final int id;
    public final int value;
    public final String name;
    public final String styleName;
    public final int color;
    /**
     * The place of the colour among the presets: its colour code.
     */
    public final int index;
    public final int variant;
    public boolean selected;

    public ColorState(int id, int value, String name, String styleName, int color, int variant) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.styleName = styleName;
        this.color = color;
        this.index = color;
        this.variant = variant;
    }

    /**
     * Takes the name, style, colour code and variant of the given colour.
     */
    public ColorState(int id, int value, ColorState base) {
        this(id, value, base.name, base.styleName, base.color, base.variant);
    }

    /**
     * Name and style of the plain colour of each code, as the consoles' palettes write them; none
     * for a code no palette names.
     */
    private static final String[][] PLAIN = {{"Red", "mixer-red"}, {"Green", "mixer-green"}, {"Blue", "mixer-blue"},
            {"White", "mixer-white"}, {"Yellow", "mixer-yellow"}, {"Black", "mixer-black"}, {null, null},
            {"Cyan", "mixer-cyan"}, {"Purple", "mixer-purple"}, {"Orange", "mixer-orange"}, {"Pink", "mixer-magenta"},
            {"Teal", "mixer-teal"}};

    /**
     * The plain colour of a code.
     */
    public static ColorState preset(int color) {
        String[] plain = color >= 0 && color < PLAIN.length ? PLAIN[color] : new String[2];
        return new ColorState(color, color, plain[0], plain[1], color, 0);
    }

    /**
     * Every preset, in code order, in a list the caller may change.
     */
    public static List<ColorState> all() {
        List<ColorState> presets = new ArrayList<>();
        for (int c = 0; c < PRESET_COUNT; c++) {
            presets.add(preset(c));
        }
        return presets;
    }
}
