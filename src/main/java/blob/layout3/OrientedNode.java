/*
 * Extends the label node with an orientation setting stored under the key or, where 0 is Auto, 1
 * Horizontal and 2 Vertical as offered in the choice item. createWidget turns the stored value
 * into the matching widget class, and a dedicated controller binds the widget's title once loading
 * completes.
 */
package blob.layout3;

import blob.async.Promise;
import blob.config.ApplicationContext;
import blob.selection.SelectionController;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.options.Option;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigItem;
import blob.settings.ConfigItem.ChoiceItem;
import blob.settings.ConfigSection;
import blob.sliders.AutoWidget;
import blob.sliders.OrientedView;
import blob.sliders.OrientedWidget;
import blob.sliders.VerticalWidget;

public class OrientedNode extends LabelNode {

    public int orientation = 0;

    public OrientedNode(final Location location) {
        super(location);
        title = "[label]";
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void load(final ApplicationContext context) {
        super.load(context);
        // A missing key keeps the current value, 0 (Auto) for a new node.
        orientation = context.getInt("or", orientation);
    }

    @Override
    public ApplicationContext writeConfig() {
        final ApplicationContext ctx = super.writeConfig();
        ctx.setInt("or", orientation);
        return ctx;
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        // configure the second page
        final ConfigSection layoutPage = result.get(1);
        final ChoiceItem orientationChoice = ConfigItem.choice("Orientation");
        orientationChoice.options = new Option[] {
                Option.create("Auto", 0),
                Option.create("Horizontal", 1),
                Option.create("Vertical", 2)
        };
        layoutPage.addItem(orientationChoice.bind("or", context));
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final OrientedWidget knob;
        // Only 1 and 2 pick fixed orientations; 0 and any other stored number fall through to
        // AutoWidget.
        if (getOrientation() == 1) {
            knob = new OrientedWidget(screen);
        } else {
            if (getOrientation() == 2) {
                knob = new VerticalWidget(screen);
            } else {
                knob = new AutoWidget(screen);
            }
        }
        // Style comes from the inherited buildSensor(), as for the plain label knob.
        knob.setStyle(buildSensor());
        return new OrientedController(screen, this, knob);
    }


    /**
     * Binds the title of a horizontal, vertical or automatic widget.
     */
    final static class OrientedController extends SelectionController<OrientedView, BaseNode> {

        public OrientedController(ScreenManager screen, OrientedNode source, OrientedWidget widget) {
            super(screen, source, widget);
        }

        @Override
        public Promise<Void> load() {
            // The title is bound only after the base load finishes.
            return super.load().then(v -> {
                view.bindTitle(titleProperty);
            });
        }
    }
}
