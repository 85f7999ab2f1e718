/*
 * Fills a widget catalog with factories for the built-in widget previews, each keyed by a regular
 * expression over entry selectors. The catalog gives each entry only the first factory whose
 * pattern matches it, so registration order decides overlaps. Factories build a widget for a
 * screen and often bind it to a shared value range or a boolean model. Text widgets take their
 * text from the style rule's selector parts through applyArgs. The scrollbar preview wraps a
 * scroller in a ScrollArea that lays out its children whenever its bounds change.
 */
package blob.widgets;

import blob.chart.Chart;
import blob.button.Button;
import blob.buttons.ColorBarButton;
import blob.css.CssStyles;
import blob.effect.Effect;
import blob.metering.ColorSlotModel;
import blob.widget.Widget;
import blob.meter.IndicatorToggle;
import blob.knob.ArcKnob;
import blob.act.TextLabel;
import blob.layout6.ListLayout;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.menu.Handles;
import blob.menu.MenuItem;
import blob.param.ParamFactory;
import blob.range.ParamRange;
import blob.stage.ScreenManager;
import blob.scroll.VerticalScroller;
import blob.slider.Slider;
import blob.act.TextPanel;
import blob.util.MenuHost;
import blob.util.Strings;

import java.util.Arrays;

public final class BuiltinWidgets
{
    public static void register( final WidgetCatalog catalog )
    {
        // One range object shared by the fader, both sliders and the knob.
        final ParamRange valueRange = new ParamRange( 0.0f, 1.0f, 0.1f, "Value" );

        // Text comes from the selector parts after the first; for parts "area", "big", "box" that
        // is "big box", set only if the chart is a TextPanel.
        catalog.register( "area( .+)?",
                ( screen, style ) -> {
                    final Chart a = new Chart( screen );
                    applyArgs( a, style, 1 );
                    return a;
                } );

        catalog.register( "popup",
                ( screen, style ) -> new Chart( screen ) );

        catalog.register( "scrollbar",
                ( screen, style ) -> {
                    final VerticalScroller scroller = new VerticalScroller( screen );

                    final String text = "Scroll me";
                    scroller.addChild( new TextLabel( screen, text ) );
                    scroller.addChild( new TextLabel( screen, text ) );
                    scroller.addChild( new TextLabel( screen, text ) );
                    scroller.addChild( new TextLabel( screen, text ) );
                    scroller.addChild( new TextLabel( screen, text ) );
                    scroller.onBoundsChanged();

                    // Runs on every bounds change of the area: it stacks the scroller's children
                    // in a list layout at the area's position and width, with the height bound set
                    // to Integer.MAX_VALUE, then fits the scroller to the area.
                    final ScrollArea a = new ScrollArea( screen, ( ownWidget ) -> {

                        final ListLayout layout = new ListLayout( 0, 10.0f );
                        for ( final Widget c : scroller.children )
                            layout.addChild( c );

                        layout.getLayout().layout( ownWidget.boundsX, ownWidget.boundsY, ownWidget.boundsWidth, 2_147_483_647 );

                        scroller.setBounds(
                                ownWidget.boundsX,
                                ownWidget.boundsY,
                                ownWidget.boundsWidth,
                                ownWidget.boundsHeight );
                    } );

                    a.addChild( scroller );

                    return a;
                } );

        catalog.register( "popup overlay",
                ( screen, style ) -> {
                    final Chart a = new Chart( screen );
                    // Unlike popup, this one applies the rule's declaration to the chart.
                    a.applyStyle( style.declaration );
                    return a;
                } );

        catalog.register( "popup menu-item",
                ( screen, style ) -> new MenuItem( screen,
                        new Handles( "Item" ), "popup menu-item" ) );

        catalog.register( "popup menu-item enabled",
                ( screen, style ) -> {
                    final MenuItem i = new MenuItem( screen,
                            new Handles( "Item" ), "popup menu-item" );
                    // The only difference from the plain menu item is that this one starts
                    // selected.
                    i.setSelected( true );
                    return i;
                } );

        catalog.register( "indicator",
                ( screen, style ) -> {
                    final IndicatorToggle i = new IndicatorToggle( screen, "I" );
                    i.updateState( false );
                    return i;
                } );

        catalog.register( "indicator enabled",
                ( screen, style ) -> {
                    final IndicatorToggle i = new IndicatorToggle( screen, "I" );
                    i.updateState( true );
                    return i;
                } );

        // Matches only fader and fader red; in both cases the parameter starts at 0.0 in the
        // shared range.
        catalog.register( "fader( red)?",
            ( screen, style ) -> {
                final ColorSlotModel f = new ColorSlotModel( screen );
                applyArgs( f, style, 1 );
                f.setModel(
                        ParamFactory.create( 0.0f, valueRange ) );
                return f;
            } );

        catalog.register( "slider",
            ( screen, style ) -> {
                final Slider s = new Slider( screen );
                s.setActive( false );
                s.bindSource(
                        ParamFactory.create( 0.5f, valueRange ) );
                return s;
            } );

        catalog.register( "slider enabled",
            ( screen, style ) -> {
                final Slider s = new Slider( screen );
                s.setActive( true );
                s.bindSource(
                        ParamFactory.create( 0.5f, valueRange ) );
                return s;
            } );

        // Must come before the button pattern below, which also matches button color-bar and would
        // otherwise claim that entry first.
        catalog.register( "button color-bar",
            ( screen, style ) -> {
                return new ColorBarButton( screen, "Side color" );
            } );

        catalog.register( "button( .+)?( enabled)?",
            ( screen, style ) -> {
                // Skips the first selector part, so the button word itself is not part of the
                // text.
                return createButton( screen, style, 1);
            } );

        catalog.register( "(red|green|blue|magenta|cyan|white|yellow|(mixer-.+))( enabled)?",
            ( screen, style ) -> {
                // textFrom 0 keeps every selector part, so the color name is part of the button
                // text.
                return createButton( screen, style, 0);
            } );

        // The pattern has a trailing space, so it matches "label " or "label error" but not label
        // alone.
        catalog.register( "label (error)?",
            ( screen, style ) -> {
                final TextLabel t = new TextLabel( screen, "Label text" );
                applyArgs( t, style, 1 );
                return t;
            } );

        catalog.register( "knob",
            ( screen, style ) -> {
                final ArcKnob k = new ArcKnob( screen );
                k.bindSource(
                        ParamFactory.create( 0.5f, valueRange ) );
                return k;
            } );
    }



    /**
     * Builds a text button whose click target does nothing and whose model is a boolean that
     * starts false.
     */
    public static Button createButton(
            final ScreenManager screen,
            final CssStyles.StyleRule style,
            final int textFrom )
    {
        final Button b = new Button( screen, "Button" );
        applyArgs( b, style, textFrom );

        b.target = a -> {};
        b.bind( ParamFactory.create( false ) );
        return b;
    }



    /** Sets the style rule's parts from {@code textFrom} on, joined by spaces, as the widget's text. */
    private static void applyArgs(
            final Widget widget,
            final CssStyles.StyleRule style,
            final int textFrom )
    {
        // Non-text widgets are left alone, and so is the text when the rule has no parts at or
        // after textFrom; for parts {"button","Ok","enabled"} and textFrom 1 the text becomes "Ok
        // enabled".
        if ( widget instanceof TextPanel )
        {
            final String[] src;
            if ( ( src = style.selectors ).length > textFrom )
            {
                ( (TextPanel) widget ).setText(
                        Strings.join( " ",
                        Arrays.asList( Arrays.copyOfRange( src, textFrom, src.length ) ) ) );
            }
        }
    }



    /**
     * An Effect that passes each bounds change to a callback, with itself as the argument, so the
     * owner can redo the layout whenever the area is resized or moved.
     */
    static final class ScrollArea extends Effect
    {
        private final MenuHost.MenuOwner< ScrollArea > callback;



        public ScrollArea( final ScreenManager screen,
                final MenuHost.MenuOwner< ScrollArea > callback )
        {
            super( screen );
            this.callback = callback;
        }



        @Override
        public final void onBoundsChanged()
        {
            callback.exec( this );
        }
    }
}
