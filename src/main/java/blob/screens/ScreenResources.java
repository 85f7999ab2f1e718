package blob.screens;

import blob.assets.Asset;
import blob.meter2.ColorScheme;
import blob.fontcache.TextRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The resources the views of a screen manager draw with: the window's text font and the colours
 * of the app's theme.
 */
public final class ScreenResources {
    public final AppResources app;

    public ScreenResources(ScreenManager manager) {
        this.app = new AppResources(manager);
    }

    /**
     * The font of the window the screens are shown in, and the theme's colours.
     */
    public static final class AppResources {
        public final Asset<TextRenderer> font;

        public final Theme theme = new Theme();

        AppResources(ScreenManager manager) {
            this.font = new Asset<>(manager.game.getTextRenderer());
        }
    }

    /**
     * The meter colours of the app's styles.
     */
    public static final class Theme {
        public final ColorScheme colorScheme = new ColorScheme();

        Theme() {
            colorScheme.loadColors(Widget.scratch.styles.find("meter"));
        }
    }
}
