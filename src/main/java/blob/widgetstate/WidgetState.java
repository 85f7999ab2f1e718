/*
 * Holds shared widget styling state: the style sheet, current theme, level values, label font
 * scale, and packed colors for ok, warning and error states, each as a bright and a dark shade.
 * watch replaces the active watcher with one for a new theme file.
 */
package blob.widgetstate;

import blob.css.CssStyles;
import blob.colors2.PairColors;
import blob.themes.ThemeFile;
import blob.browser.ThemeProvider;

import static blob.color.ColorPacking.rgbToPackedFloat;

public final class WidgetState
{
    public final CssStyles styles = new CssStyles();
    public ThemeFile currentTheme;
    public Watcher watcher = new Watcher.NoOp();
    public float levelA, levelB, levelC;
    /**
     * The scale that labels draw their text with.
     */
    public float fontScale = 1f;

    public final float white = rgbToPackedFloat( 255, 255, 255 );
    public PairColors< Float > okColors = new PairColors<>(
            rgbToPackedFloat( 12, 252, 19 ),
            rgbToPackedFloat( 39, 64, 41 ) );
    public PairColors< Float > warnColors = new PairColors<>(
            rgbToPackedFloat( 251, 250, 16 ),
            rgbToPackedFloat( 73, 47, 20 ) );
    public PairColors< Float > errorColors = new PairColors<>(
            rgbToPackedFloat( 250, 57, 40 ),
            rgbToPackedFloat( 79, 27, 26 ) );



    public final void watch(
            final ThemeFile src,
            final ThemeProvider provider )
    {
        // The old watcher's timer is stopped before the watcher is replaced; on first use this
        // stops the NoOp, which does nothing.
        watcher.stop();
        watcher = new FileWatcher( src, provider );
        watcher.start();
    }
}
