/*
 * Parametric EQ screen. It builds its panel as a filter bar from the license's processor factory,
 * keeps its resize flag at index 16, and adds Reset and Resize items before the base menu items.
 * Action 17 refreshes the filters; other actions go to ParamScreen.
 */
package blob.effects;

import blob.eq4.FilterBar;
import blob.app.LauncherScreen;
import blob.license.LicenseContext;
import blob.menu.Handles;
import blob.menu.MenuActions;
import blob.channel2.WidgetBase;
import blob.widget.Widget;

public final class PeqScreen
    extends ParamScreen
{
    public PeqScreen( LauncherScreen launcher, int tabId )
    {
        super( launcher, 11, tabId );
    }


    @Override public final void buildMenu( Handles items )
    {
        MenuActions.addReset( items );
        addResizeItem( items );
        super.buildMenu( items );
    }


    @Override public final boolean handleAction( int actionId, Widget source )
    {
        switch( actionId )
        {
            case 17:
            {
                ( (FilterBar) content ).refreshFilters();
                return true;
            }
            default:
            {
                return super.handleAction( actionId, source );
            }
        }
    }


    @Override protected final String getTitle()
    {
        return "PEQ";
    }


    @Override protected final int slotType()
    {
        return 16;
    }


    @Override protected final WidgetBase createPanel()
    {
        LicenseContext context = (LicenseContext) license;
        return context.processors.createFilterBar( screenManager );
    }
}
