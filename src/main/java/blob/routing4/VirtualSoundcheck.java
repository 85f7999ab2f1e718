/*
 * Presents a popup that stores the current routing and later restores it, working entirely through
 * the Editor passed in. The constructor binds a channel selector to the Editor's connection and
 * routes, and a list editor to its destinations. Start stores the Editor's state in the session
 * folder and Stop restores it from there, and each asks for confirmation first. Disposing the
 * popup calls revert on the Editor before the base cleanup.
 */
package blob.routing4;

import blob.api.ApiException;
import blob.app.App;
import blob.button.IndexedButton;
import blob.mixer20.ChannelController;
import blob.chart.Chart;
import blob.context.Context;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.error.RouteException;
import blob.storage.AppFolder;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.act.TextLabel;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.lists.ListEditor;
import blob.picker.ChannelSelector;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.section.RestoreException;
import blob.stage.ScreenManager;
import blob.editor.Editor;
import blob.editor.Editor;
import blob.state.StateExistsException;
import blob.toast.Toast;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class VirtualSoundcheck extends PopupBase implements Attachable {
   private final TextLabel signalSourceLabel = new TextLabel(this.context, "Signal source");
   private final ListEditor channelList = new ListEditor(this.context);
   private final Chart signalSourcePicker = new Chart(this.context);
   private final TextLabel channelsLabel = new TextLabel(this.context, "Channels");
   private final ChannelSelector channelsList = new ChannelSelector(this.context, "Channels");
   private final Chart channelsPicker = new Chart(this.context);
   private final Editor routingSource;
   /**
    * These ids drive onClick: Start is 1 and Stop is 0.
    */
   private final IndexedButton startButton = new IndexedButton(this.context, "Start", 1);
   private final IndexedButton stopButton = new IndexedButton(this.context, "Stop", 0);
   private final App app;

   public VirtualSoundcheck(ScreenManager screenManager, Editor editor, ChannelController<?> controller) {
      super(screenManager);
      this.routingSource = editor;
      // The app's session supplies the folder where routing state is stored and restored.
      this.app = new Context(screenManager).app;
      this.setTitle("Virtual Soundcheck");
      this.channelsList.bind(editor.connection, editor.routes, controller);
      GroupList groupList = new GroupList();

      // each group is copied with only its first node
      for (NodeGroup group : editor.groups) {
         NodeGroup copy;
         (copy = new NodeGroup<>(group.name, group.kind, group.label)).nodes.add((SignalNode)group.nodes.get(0));
         groupList.addGroup(copy);
      }

      this.channelList.bind(editor.destinations, groupList, controller);
      this.addChild(this.signalSourcePicker);
      this.addChild(this.signalSourceLabel);
      this.addChild(this.channelList);
      this.addChild(this.channelsPicker);
      this.addChild(this.channelsLabel);
      this.addChild(this.channelsList);
      this.addChild(this.startButton);
      this.addChild(this.stopButton);
      this.startButton.target = this;
      this.stopButton.target = this;
   }

   @Override
   public final void onClick(int buttonId) {
      // Id 0 is Stop; any other id is handled as Start.
      if (buttonId == 0) {
         MessageDialog dialog;
         (dialog = new MessageDialog(this.context, "Revert routing to previous state?")).setTitle("Stop virtual soundcheck");
         dialog.setPositiveButton("Yes", answer -> {
            try {
               AppFolder folder = this.app.session.getFolder();
               // The restore runs only after Yes. A failure in the folder lookup or the restore is
               // shown in an error dialog.
               this.routingSource.restore(folder);
            } catch (ApiException | IOException | InterruptedException | TimeoutException | RestoreException e) {
               MessageDialog.showError(this.context, "Error", e.getMessage()).show();
            }
         });
         dialog.setCancelButton("No", null);
         dialog.show();
      } else {
         Editor session = this.routingSource;
         // Looks up the group at the destination editor's current group and item indices so the
         // confirmation prompt can name it.
         NodeGroup group = (NodeGroup)session.groups.find(session.destinations.getGroupIndex().getValue().intValue(), session.destinations.getItemIndex().getValue().intValue()).first;
         String message = "Store current routing and change to " + group.name + "?";
         MessageDialog dialog = new MessageDialog(this.context, message);
         dialog.setTitle("Start virtual soundcheck");
         // Yes first tries a store without overwrite; saveRouting asks again if a stored state
         // already exists.
         dialog.setPositiveButton("Yes", answer -> this.saveRouting(false));
         dialog.setCancelButton("No", null);
         dialog.show();
      }
   }

   /**
    * Stores the routing state in the session folder. If the store reports an existing state, the
    * method asks whether to overwrite it and on Yes calls itself again with overwrite true. Other
    * failures of the folder lookup or the store go to the outer catch, are shown in an error
    * dialog and are not retried.
    */
   private void saveRouting(boolean overwrite) {
      try {
         try {
            AppFolder folder = this.app.session.getFolder();
            this.routingSource.store(folder, overwrite);
         } catch (StateExistsException e) {
            (new MessageDialog(this.context, "Overwrite old virtual soundcheck state?")).setPositiveButton("Yes", answer -> this.saveRouting(true)).setCancelButton("No", null).setTitle("Old state found").show();
         }
      } catch (ApiException | IOException | RouteException | InterruptedException | TimeoutException e) {
         MessageDialog.showError(this.context, "Error", e.getMessage()).show();
      }
   }

   @Override
   public final void dispose() {
      try {
         // Disposal always tries a revert first. An API failure appears as a toast and does not
         // stop super.dispose from running.
         this.routingSource.revert();
      } catch (ApiException e) {
         Toast.show(this.context, e.getMessage(), 0);
      }

      super.dispose();
   }

   @Override
   public final float fitWidth(float availableWidth) {
      // Fixed width of four cells, whatever space is offered.
      return Dimens.cellWidth * 4.0F;
   }

   @Override
   public final float computeHeight(float availableWidth, float availableHeight) {
      // Fixed height of four cell rows, whatever space is offered.
      return Dimens.cellHeight * 4.0F;
   }

   @Override
   public final void layoutContent(float x, float y, float width, float height) {
      SpacedLayout grid;
      (grid = this.layoutContext().spaced(1, 2, Dimens.spacing * 5.0F)).sizeMode = 1;
      SpacedLayout row = new ListLayout(2, Dimens.spacing);
      row.addChild(this.channelList);
      CompositeLayout section;
      (section = new CompositeLayout(this.signalSourceLabel, this.signalSourcePicker, row.getLayout())).sizeMode = 1;
      grid.addChild(section.getLayout());
      (row = new ListLayout(2, Dimens.spacing)).addChild(this.channelsList);
      (section = new CompositeLayout(this.channelsLabel, this.channelsPicker, row.getLayout())).sizeMode = 1;
      grid.addChild(section.getLayout());
      DockLayout dock;
      (dock = new DockLayout(Dimens.spacing)).center = grid.getLayout();
      (row = new ListLayout(2, Dimens.spacing)).addChild(this.stopButton);
      row.addChild(this.startButton);
      dock.setBottom(row.getLayout());
      dock.getLayout().layout(x, y, width, height);
   }
}
