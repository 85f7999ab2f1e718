/*
 * Presents a popup that routes a range of channels in one action. Two pickers set the start and
 * end of the range from the source channels of the first two source groups, a source matrix and a
 * destination matrix choose what is routed, and two buttons set the layer mode. The constructor
 * builds a Router and a RouteSet over it and binds every editor to the RouteSet's values, so the
 * widgets edit shared state. Apply hands that state to the router together with the routing mode
 * fixed at construction. Each layoutContent call builds the layout tree anew.
 */
package blob.routing4;

import blob.button.Button;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.error.RouteException;
import blob.node2.GroupList;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout.LayoutContext;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PaddingBox;
import blob.layout6.SpacedLayout;
import blob.lists.ListEditor;
import blob.channel.Channel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.picker.ChannelPicker;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.control.IntToggleProperty;
import blob.router.RouteSet;
import blob.router.Router;
import blob.stage.ScreenManager;
import blob.source.SourceGroup;
import blob.fontcache.TextRenderer;
import blob.model2.ValueModel;
import blob.frame.Frame;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class BatchRouting extends PopupBase implements Attachable {
   private final ChannelPicker startLabel = new ChannelPicker(context, "Start");
   private final ChannelPicker endLabel = new ChannelPicker(context, "End");
   private final TextLabel modeLabel = new TextLabel(context, "Mode");
   private final Chart modePicker = new Chart(context);
   private final Button plusOneButton = new Button(context, "+1");
   private final Button equalButton = new Button(context, "Equal");
   /**
    * Layer mode shared by the +1 and Equal buttons, where 0 means +1 and 1 means Equal; its
    * listener copies every change into router.layer.
    */
   private final ValueModel<Integer> layerIndex = ParamFactory.create(0);
   private final TextLabel channelRangeLabel = new TextLabel(context, "Channel range");
   private final Chart channelPicker = new Chart(context);
   private final TextLabel sourceRangeLabel = new TextLabel(context, "Source range");
   private final ListEditor sourceMatrix = new ListEditor(context);
   private final ListEditor destMatrix = new ListEditor(context);
   private final Chart sourcePicker = new Chart(context);
   private final TextLabel toLabel = new TextLabel(context, "to", 0);
   private final IndexedButton applyButton = new IndexedButton(context, "Apply", 0);
   private final Router router;
   private final RouteSet routeSet;
   /**
    * Passed unchanged to router.apply on every Apply click.
    */
   private final int routingMode;

   @Override
   public final float fitWidth(float availableWidth) {
      // Fixed width of six cells, whatever space is offered.
      return Dimens.cellWidth * 6.0F;
   }

   @Override
   public final float computeHeight(float availableWidth, float availableHeight) {
      // Vertical layout contexts get one extra cell row, five cell heights instead of four.
      return layoutContext().vertical ? Dimens.cellHeight * 5.0F : Dimens.cellHeight * 4.0F;
   }

   public BatchRouting(ScreenManager screenManager, ChannelController<?> controller, int routingMode) {
      super(screenManager);
      this.routingMode = routingMode;
      this.setTitle("Batch Routing");
      this.applyButton.target = this;
      List<Option> routes = new ArrayList<>();
      // Indexes 0 and 1 are read below, so the model must report at least two source groups.
      SourceGroup[] groups = controller.model.getSourceGroups();

      // options come from the first two source groups
      for (int index = 0; index < 2; index++) {
         for (Channel source : controller.getSourceChannels(groups[index])) {
            // Each option pairs the channel with its string form as the label, and all of group
            // 0's channels come before group 1's.
            routes.add(Option.of(source, source.toString()));
         }
      }

      // The router takes the first meter bridge from the controller, so that list must not be
      // empty.
      this.router = new Router(controller, groups, controller.getMeterBridge().get(0));
      this.routeSet = new RouteSet(this.router);
      // Both range ends share this one array, so start and end offer identical choices.
      Option[] options = routes.toArray(new Option[0]);
      this.startLabel.bind(this.routeSet.startRoutes, options, controller);
      this.endLabel.bind(this.routeSet.endRoutes, options, controller);
      this.sourceMatrix.bind(this.routeSet.channelRoutes, this.router.sources, controller);
      GroupList selectedGroups;
      (selectedGroups = new GroupList()).addGroup(this.routeSet.selection.getValue());
      this.destMatrix.bind(this.routeSet.destRoutes, selectedGroups, controller);
      this.routeSet.selection.addListener((value, source) -> {
         // Each selection change rebuilds the binding: the previous one is disposed first, then a
         // fresh one-group list for the new value is bound.
         this.destMatrix.dispose();
         GroupList groupList;
         (groupList = new GroupList()).addGroup(value);
         this.destMatrix.bind(this.routeSet.destRoutes, groupList, controller);
      });
      // Equal writes 1 and +1 writes 0 into layerIndex through the toggle properties.
      this.equalButton.bind(new IntToggleProperty(this.layerIndex, 1));
      this.plusOneButton.bind(new IntToggleProperty(this.layerIndex, 0));
      this.layerIndex.addListener((value, source) -> {
         this.router.layer = value;
         // The destination matrix can be edited only in +1 mode (0); choosing Equal (1) disables
         // it.
         this.destMatrix.setEnabled(value == 0);
      });
      this.addChild(this.modePicker);
      this.addChild(this.modeLabel);
      this.addChild(this.plusOneButton);
      this.addChild(this.equalButton);
      this.addChild(this.channelPicker);
      this.addChild(this.channelRangeLabel);
      this.addChild(this.startLabel);
      this.addChild(this.endLabel);
      this.addChild(this.toLabel);
      this.addChild(this.sourcePicker);
      this.addChild(this.sourceRangeLabel);
      this.addChild(this.sourceMatrix);
      this.addChild(this.destMatrix);
      this.addChild(this.applyButton);
   }

   @Override
   public final void layoutContent(float x, float y, float width, float height) {
      LayoutContext layoutFactory = this.layoutContext();
      // Outer column: the mode section on top, then the range grid, with the whole column docked
      // above the Apply button.
      SpacedLayout column = new ListBuilder(0, Dimens.spacing);
      SpacedLayout row;
      (row = new ListLayout(2, Dimens.spacing)).addChild(this.plusOneButton);
      row.addChild(this.equalButton);
      CompositeLayout section;
      (section = new CompositeLayout(this.modeLabel, this.modePicker, row.getLayout())).sizeMode = 1;
      column.addChild(section.getLayout());
      SpacedLayout grid;
      (grid = layoutFactory.spaced(1, 2, Dimens.spacing * 5.0F)).sizeMode = 1;
      (row = new ListLayout(2, Dimens.spacing)).addChild(this.sourceMatrix);
      row.addChild(this.destMatrix);
      (section = new CompositeLayout(this.sourceRangeLabel, this.sourcePicker, row.getLayout())).sizeMode = 1;
      grid.addChild(section.getLayout());
      this.toLabel.setWidth((float)(TextRenderer.charWidth * 3));
      // The "to" label is three characters wide and as tall as the source matrix's current size,
      // so the matrix must already be sized when this runs.
      this.toLabel.setHeight(this.sourceMatrix.getSize().y);
      SpacedLayout toColumn = new ListBuilder(0, 0.0F);
      Frame spacer;
      (spacer = new Frame(this.context, 0.0F)).setHeight(this.sourceRangeLabel.getSize().y);
      toColumn.addChild(spacer);
      toColumn.addChild(this.toLabel);
      grid.addChild(toColumn.getLayout());
      (row = new ListLayout(2, Dimens.spacing)).addChild(this.startLabel);
      row.addChild(this.endLabel);
      (section = new CompositeLayout(this.channelRangeLabel, this.channelPicker, row.getLayout())).sizeMode = 1;
      grid.addChild(section.getLayout());
      column.addChild(grid.getLayout());
      DockLayout dock;
      (dock = new DockLayout(Dimens.spacing)).center = column.getLayout();
      dock.setBottom(new PaddingBox(this.applyButton).getLayout());
      // Only the dock is laid out into the given bounds, and it places the nested layouts.
      dock.getLayout().layout(x, y, width, height);
   }

   @Override
   public final void onClick(int buttonId) {
      try {
         // Every button id runs the same action. The popup hides only when routing succeeds; on a
         // routing error, interruption or timeout it stays open and shows the message.
         this.router.apply(this.routeSet, this.routingMode);
         this.hide();
      } catch (RouteException | InterruptedException | TimeoutException e) {
         MessageDialog.showError(this.context, "Could not route", e.getMessage());
      }
   }
}
