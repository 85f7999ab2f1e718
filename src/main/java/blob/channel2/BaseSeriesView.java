/*
 * Abstract channel view that stacks a header, a processor widget from the subclass, a bar meter
 * and two compact parameter lists, and lays them out again on every bounds change. The constructor
 * calls the createSeries and createGate hooks before adding children, so subclass field
 * initializers have not yet run when those hooks execute. When the view is disabled, only the
 * background chart is drawn.
 */
package blob.channel2;

import blob.button.Button;
import blob.chart.Chart;
import blob.mixer20.ChannelController;
import blob.label.DepthWidget;
import blob.layout6.AspectRatioBox;
import blob.layout6.DockLayout;
import blob.layout.LayoutContext;
import blob.layout.BackedLayout;
import blob.layout6.ListBuilder;
import blob.layout.PaddedLayout;
import blob.lists.CompactParameterList;
import blob.lists.ParameterList;
import blob.meter2.BarMeter;
import blob.effects.OverviewScreen;
import blob.render.SpriteRenderer;
import blob.widget.Widget;
import blob.stage.ScreenManager;
import blob.strips.StripListener;
import blob.clrouting.Dimens;

public abstract class BaseSeriesView<T extends Widget & StripListener>
		extends WidgetBase {
	protected final Button seriesHeader = new Button.Header(context);
	protected final T series;

	protected final ParameterList firstList = new CompactParameterList(context);
	protected final ParameterList secondList = new CompactParameterList(context);
	protected final BarMeter gateView;

	private final Chart overlay = new Chart(context, "chOv");

	public BaseSeriesView(ScreenManager $, int depth, ChannelController<?> controller) {
		super($);
		series = createSeries();
		((DepthWidget) series).setDepth(depth);
		// The meter is built from the controller passed in, before any channel is bound.
		gateView = createGate(controller);
		addChild(overlay);
		addChild(seriesHeader);
		addChild(series);
		addChild(firstList);
		addChild(secondList);
		addChild(gateView);
	}

	protected abstract T createSeries();

	protected abstract BarMeter createGate(ChannelController<?> controller);

	@Override
	public final void attach(OverviewScreen next) {
		series.setClickListener(next);
	}

	@Override
	public void onBoundsChanged() {
		LayoutContext layout = layoutContext();

		layout.padded = true;

		float spacing = Dimens.spacing;
		// The meter square is 60% of the control size, so a control size of 50 gives a 30-unit
		// square.
		float gateSize = Dimens.controlSize * 0.6F;

		DockLayout dock = layout.createDock(spacing, true);
		dock.anchorMode = 0;
		dock.fitCenter = 1;

		ListBuilder sl = layout.createList(2, 0, spacing);
		sl.addChild(seriesHeader);
		dock.setTop(sl.getLayout());

		// Series and meter share a box held to a 1.1 aspect ratio, whose alignment axis switches
		// between landscape and portrait.
		AspectRatioBox visualization = new AspectRatioBox(1.1F);

		if (layout.landscape)
			visualization.verticalAlign = 3;
		else
			visualization.horizontalAlign = 1;

		// The inner dock puts the series in the center with the meter below it.
		DockLayout db = new DockLayout(spacing);
		db.center = series;

		gateView.setSquareSize(gateSize);

		db.setBottom(gateView);
		visualization.addChild(db);

		dock.center = visualization;

		// The two parameter lists are separated by three times the normal spacing.
		ListBuilder eqLists = new ListBuilder(0, spacing * 3.0F);
		eqLists.addChild(firstList);
		eqLists.addChild(secondList);

		dock.setBottom(eqLists.getLayout());

		// The padded dock gets the overlay chart as its backing and fills this view's whole
		// bounds.
		new BackedLayout(new PaddedLayout(dock.getLayout()).build(), overlay).layout(boundsX, boundsY, boundsWidth, boundsHeight);
	}

	@Override
	public final void draw(SpriteRenderer batch, float parentAlpha) {
		// A disabled view still paints its overlay so the slot keeps its background, but none of
		// its children are drawn.
		if (!enabled) {
			overlay.draw(batch, parentAlpha);
			return;
		}
		super.draw(batch, parentAlpha);
	}
}
