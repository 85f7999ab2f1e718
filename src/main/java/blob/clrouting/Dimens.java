package blob.clrouting;

/**
 * Layout sizes in pixels: each is its base size in density independent units times {@link #scale}.
 * {@link #apply()} recomputes them after the scale or the screen changes.
 */
public final class Dimens {
    /**
     * Display scale; 1 means one unit is one pixel.
     */
    public static float scale = 1f;
    /**
     * 1 for the full layout, 0 for the compact one.
     */
    public static int layout = 1;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenInches;
    public static float screenDensity = 1f;
    public static float rawScaling = 1f;

    public static float dp, density, base, scaleUnit;
    public static float unit, UNIT, sizeUnit, stripUnit;
    public static float thin, line, lineWidth, edge;
    public static float spacing, SPACING, spacingSmall, spacingMedium, groupSpacing;
    public static float gap, GAP, g, defaultGap, DEFAULT_SIZE, FILL;
    public static float margin, MARGIN, inset, padding;
    public static float rowHeight, ROW_HEIGHT, ROW, itemHeight, ITEM_HEIGHT, defaultHeight, minRowHeight, toggleRowHeight;
    public static float lineHeight, labelHeight, textHeight, text, fontSize, labelSize;
    public static float headerHeight, titleHeight;
    public static float unitWidth, UNIT_WIDTH, unitHeight, UNIT_HEIGHT;
    public static float cell, cellWidth, cellHeight, columnWidth, COLUMN_WIDTH, itemWidth, defaultWidth;
    public static float itemSize, buttonSize, buttonHeight, buttonWidth, controlSize, controlHeight, fieldHeight, selectorHeight;
    public static float iconSize, ICON_SIZE, ICON, SCROLL;
    public static float stripWidth, stripSize, meterWidth, meterHeight, barWidth, barHeight;
    public static float knobWidth, knobHeight, colorKnobWidth, knobX, knobY;
    public static float panelWidth, panelHeight, baseWidth, baseHeight, dim56, minSize, maxSize;
    public static float h, i, j;
    public static float panelBackground;

    static {
        apply();
    }

    private Dimens() {
    }

    public static void apply() {
        float s = scale;
        rawScaling = s;
        dp = density = base = scaleUnit = s;
        unit = UNIT = sizeUnit = stripUnit = 2f * s;
        thin = line = lineWidth = s;
        edge = 2f * s;
        spacing = SPACING = 4f * s;
        spacingSmall = 2f * s;
        spacingMedium = 8f * s;
        groupSpacing = 12f * s;
        gap = GAP = g = defaultGap = DEFAULT_SIZE = FILL = 6f * s;
        margin = MARGIN = 8f * s;
        inset = padding = 6f * s;
        rowHeight = ROW_HEIGHT = ROW = itemHeight = ITEM_HEIGHT = defaultHeight = toggleRowHeight = 40f * s;
        minRowHeight = 30f * s;
        lineHeight = labelHeight = textHeight = text = fontSize = labelSize = 20f * s;
        headerHeight = titleHeight = 46f * s;
        unitWidth = UNIT_WIDTH = 60f * s;
        unitHeight = UNIT_HEIGHT = 40f * s;
        cell = cellWidth = columnWidth = COLUMN_WIDTH = itemWidth = defaultWidth = buttonWidth = 80f * s;
        cellHeight = 40f * s;
        itemSize = buttonSize = buttonHeight = controlSize = controlHeight = fieldHeight = selectorHeight = 40f * s;
        iconSize = ICON_SIZE = ICON = 24f * s;
        SCROLL = 8f * s;
        stripWidth = stripSize = 80f * s;
        meterWidth = 12f * s;
        meterHeight = 120f * s;
        barWidth = 8f * s;
        barHeight = unitHeight;
        knobWidth = knobHeight = colorKnobWidth = 48f * s;
        knobX = knobY = 24f * s;
        panelWidth = 300f * s;
        panelHeight = 200f * s;
        baseWidth = baseHeight = 40f * s;
        dim56 = 56f * s;
        minSize = 20f * s;
        maxSize = 1000f * s;
        h = 30f * s;
        i = 50f * s;
        j = 40f * s;
    }
}
