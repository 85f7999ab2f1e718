/*
 * Binds widget factories to catalog entries by regular expression, and parses entry text specs
 * into a name and a description.
 */
package blob.widgets;

import blob.css.CssStyles;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.util.ObservableRegistry;
import blob.util.Pair;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class WidgetCatalog
{
    public static final CharSequence PASS_COMMENT = "pass-comment";
    public final List< WidgetEntry > entries = new ArrayList<>();



    /**
     * Fully matches the pattern against the entries present now. An entry that already has a
     * factory keeps it, and entries added later get nothing from this call. A bad pattern throws
     * PatternSyntaxException.
     */
    public final void register(
            final String selectorRe,
            final ObservableRegistry.BiGetter< Widget, ScreenManager, CssStyles.StyleRule > factory )
    {
        final Pattern selector = Pattern.compile( selectorRe );

        for ( final WidgetEntry e : entries )
        {
            if ( selector.matcher( e.selector ).matches() )
            {
                if ( e.factory == null )  // register only one provider, first-come-first-serve
                {
                    e.factory = factory;
                }
            }
        }
    }



    public static Pair< String, String > parseSpec(
            final String textSrc,
            final String entryName )
    {
        final String name;
        final String desc;

        // For "t=Title\nBody" the name is Title and the description is Body; with no second line,
        // the description repeats the name.
        if ( textSrc.startsWith( "t=" ) )
        {
            final String[] lines = textSrc.split( "\n" );
            name = lines[0].substring( 2 );
            desc = lines.length > 1 ?
                    textSrc.substring( lines[0].length() + 1 ) :
                    name;
        }
        else
        {
            // Without the t= prefix, the name is the entry name with dashes turned into spaces and
            // then capitalized, and the whole text is the description.
            name = Strings.capitalize( entryName.replace( '-', ' ' ) );
            desc = textSrc;
        }

        return new Pair<>( name, desc );
    }
}
