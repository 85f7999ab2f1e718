/*
 * One catalog entry: its selector, display text and style name, plus the factory the catalog
 * assigned, if any.
 */
package blob.widgets;

import blob.css.CssStyles;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.util.ObservableRegistry;

public final class WidgetEntry
{
    public final String selector;
    public final String styleName;
    public String text;
    protected ObservableRegistry.BiGetter< Widget, ScreenManager, CssStyles.StyleRule > factory;



    public WidgetEntry(
            final String selector,
            final String text,
            final String styleName )
    {
        this.selector = selector;
        this.text = text;
        this.styleName = styleName;
    }



    public final Widget create(
            final ScreenManager screen,
            final CssStyles.StyleRule source )
    {
        // An entry that no registered pattern matched has no factory, so callers must handle a
        // null widget.
        if ( factory == null )
            return null;

        return factory.get( screen, source );
    }
}
