/*
 * A node labelled "[label]" that shows a Chooser bound to its content source. After load, non-null
 * content is wrapped in a SourceBinding for the chooser. isShown needs bound content with a color
 * value that holds a color. Showing the node fills in an "Unassigned" placeholder when there is no
 * content, or reloads the chooser otherwise, and every call ends with a refresh.
 */
package blob.layout3;

import blob.async.Promise;
import blob.binding.SourceBinding;
import blob.pathkey.Location;
import blob.editors.Chooser;
import blob.config.ApplicationContext;
import blob.controls.ControlNode;
import blob.geometry.PointF;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.clrouting.Dimens;
import blob.style.ColorValue;

public final class LabelChannel extends BaseNode
{

    public LabelChannel(Location location)
    {
        super(location);
        title = "[label]";
        controls.add(new ControlNode("main", "Main", 1, new int[] {4}, new int[] {2}));
    }

    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.cellWidth, Dimens.cellHeight),
                };
    }

    @Override
    public final ConfigGroup buildConfigs(ApplicationContext config)
    {
        ConfigGroup menu = super.buildConfigs(config);
        ConfigSection layout;
        menu.add(layout = new ConfigSection("Layout"));

        addLayout(layout, config, false);
        return menu;
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        // Each widget gets a new Chooser.
        return new LabelChannelView(screen, this, (new Chooser(screen)));
    }

    static final class LabelChannelView extends LayoutWidget<Chooser, BaseNode>
    {
        public LabelChannelView(ScreenManager screen, LabelChannel node, Chooser chooser)
        {
            super(screen, node, chooser);
        }

        @Override
        public final Promise<Void> load()
        {
            // With no content, the chooser keeps whatever it held before load.
            return super.load().then(result -> { if(content == null) return; view.setSource(new SourceBinding(content)); });
        }


        @Override
        public final boolean isShown()
        {
            if(!super.isShown())
                return false;
            // Absent content still counts as shown, so the placeholder set in setShown can appear.
            if(content == null)
                return true;

            if(content.bound)
            {
                ColorValue ctrl;
                // Hidden when the color value is missing or its color is null, even if the content
                // is bound.
                if((ctrl = content.getColorValue()) == null || ctrl.getColor() == null)
                    return false;
                return true;
            }
            else
                return false;
        }

        @Override
        public final void setShown(boolean shown)
        {
            // Hiding changes nothing but the refresh. Only showing repopulates the chooser.
            if(shown)
            {
                if(content == null)
                {
                    view.dispose();
                    // Gives the chooser a single item labelled "Unassigned" after clearing its
                    // previous data.
                    view.setItems(ParamFactory.create(0), new String[] {"Unassigned"});
                }
                else
                    view.reload();
            }

            refresh();
        }
    }
}
