/*
 * Routing screen for one source channel, chosen by a sourceId stored under "srcId". onShow builds
 * the locked holder around a RoutingChannels panel once. On every show it walks each channel of
 * the source model and each available destination routed from it, collecting one RouteSelector row
 * and one label node for every range that has a route. It then rebuilds the grid rows and its
 * label column from them. Menu actions open the virtual soundcheck, batch routing or preset
 * dialogs, and any other action falls through to LockableBase.
 */
package blob.routing;

import blob.app.LauncherScreen;
import blob.common.Lockable;
import blob.common.Toggleable;
import blob.tabs.Tab;
import blob.license.LicenseContext;
import blob.app.App;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.effect.Effect;
import blob.act.BoundTextPanel;
import blob.act.TextLabel;
import blob.presets.PresetDialog;
import blob.routing4.BatchRouting;
import blob.routing4.VirtualSoundcheck;
import blob.stage.ScreenManager;
import blob.fontcache.Constants;
import blob.grid.RouteHeader;
import blob.grid.RouteSelector;
import blob.grid.SelectionGrid;
import blob.ui3.MessageDialog;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.dw.Link;
import blob.channel.Channel;
import blob.mixer.ChannelType;
import blob.menu.Handles;
import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.editor.Editor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RoutingInput extends LockableBase<LockableBase.LockableHolder<RoutingInput.RoutingChannels>> {
	

	private int sourceId;


	public RoutingInput(LauncherScreen l) {
		super(l,29);
	}

	@Override
	public final void restoreState(ApplicationContext store) {
		super.restoreState(store);
		// Keeps the current field value, 0 on a fresh instance, when nothing was stored.
		this.sourceId = store.readInt("srcId",this.sourceId);
	}
	

	@Override
	public final void saveState(ApplicationContext store) {
		super.saveState(store);
		store.writeInt("srcId", this.sourceId);
	}

	@Override
	public final void buildMenu(Handles rootMenu) {
		// These items are added before the base items, so +- and Lock/Unlock are added after them.
		rootMenu.addItem(30, "VS", Constants.EMPTY, 0);
		rootMenu.addItem(20, "Batch", Constants.EMPTY, 0);
		rootMenu.addItem(10, "Preset", "folder", 0);
		super.buildMenu(rootMenu);
	}


	@Override
	public final boolean handleAction(int action, Widget widget) {

		if ( action == 30 ) {
			// The bridge builds the editor for this controller; a null editor means the mode is
			// not offered, and only an error dialog is shown.
			Editor editor = this.controller.getMeterBridge().createEditor(this.controller,this.app.settings);
			if ( editor == null ) {
				MessageDialog.showError(screenManager, "Not available","Virtual Soundcheck mode not available for this mixer").show();

			} else {
				new VirtualSoundcheck(screenManager, editor, this.controller).show();
			}
			return true;
			
		} else if ( action == 20 ) {
			// Batch routing and presets are both scoped to sourceId, the same source whose routes
			// the grid shows.
			new BatchRouting(screenManager,controller,sourceId).show();

			return true;
			
		} else if ( action == 10 ) {
			try {
				PresetDialog.Model model = new PresetDialog.Model(app.storage, this.controller, this.sourceId);
				new PresetDialog(screenManager,controller,model).show();
				
			} catch ( IOException ex ) {
				// An IOException while loading the preset model becomes a toast, and the action
				// still counts as handled.
				Toast.show(screenManager,ex.getMessage(),0);
			}
			
			return true;

		}
		
		return super.handleAction(action, widget);
	}
	
	@Override
	public final void onShow() {
		
		screenManager.setTitle("Routing");
		
		AutomationView available;
		
		if ( (available = this.controller.getMeterBridge()) == null ) {
			screenManager.navigateBack();
			
		} else {

			// The holder and its panel are built once with the current sourceId; later shows reuse
			// them until onClose.
			if ( this.target == null ) {
				List<Tab> tabs = ((LicenseContext) this.context).processors.createMenuItems(available, this.controller, this.locked);
				
				this.target = new LockableHolder<>(screenManager, new RoutingChannels(screenManager, this.controller, this.sourceId),tabs.toArray(new Tab[] {}));
			}
			
			Tab header;
			// Uses the holder's tab header title as the message, or "Input" when there is no
			// header.
			if ( (header = this.target.getHeader()) != null) {
				screenManager.showMessage(header.title);
			} else {
				screenManager.showMessage("Input");
			}
			
			RoutingChannels panel = this.target.child;

			List<Channel> channels = panel.source.model.getChannels();
			List<blob.grid.RowSelector> routes = new ArrayList<>();
			NodeGroup nodes = new NodeGroup("",0);
			for ( Channel channel : channels ) {
				
				List<Channel> rawDestinations = panel.source.routesFor(channel);
				for ( Channel raw : rawDestinations ) {
					
					Channel destination;
					
					if ((destination = raw).isAvailable()) {
						
						// Destinations whose mix has no link at the source's channel index are
						// skipped instead of being indexed out of range.
						if ( panel.channel < destination.mix.links.length ) {
							
							Link link = destination.mix.links[panel.channel];
							Range[] ranges = link.getRanges();
							
							// More than one range marks a stereo link, whose labels get side
							// suffixes.
							boolean isStereo = (ranges.length > 1);
							
							// c counts only ranges that have a route, so the first routed range
							// gets " L" and later ones " R"; if the first range has no route, the
							// second one is labelled L.
							int c = 0;
							for ( Range range : ranges ) {
								if (range.getRoute() != null) {
									
									// If anything's there then we want to display it! 
									routes.add(new RouteSelector(destination,range));
									
									// Each row gets a matching label node, so rows and labels stay
									// the same length and order.
									SignalNode label = new SignalNode(0);
									label.channel = destination;
									if ( isStereo ) {
										label.prefix = label.prefix + (( c > 0) ? " R" : " L");
										c++;
									} 
									
									nodes.nodes.add(label);
								}
							}
						}
					}
				}
			}

			// The grid index is set to the row count before the rows are assigned, e.g. 6 for
			// three stereo destinations with both sides routed.
			panel.channelView.grid.index = routes.size();
			panel.channelView.setRows(routes);

			// rebuild the label column from the collected nodes
			RouteHeader column = panel.channelView.labels;
			// Old label widgets are disposed and removed first, so repeated shows don't stack
			// labels.
			column.dispose();
			column.items.clear();
			for ( Object item : nodes.nodes ) {
				SignalNode node = (SignalNode) item;
				// Nodes with a channel get a panel bound to the node; the rest get a plain text
				// label with the node's display name.
				if ( node.channel != null ) {
					BoundTextPanel text = new BoundTextPanel(column.context);
					text.bind(node);
					column.items.add(text);
				} else {
					TextLabel text = new TextLabel(column.context, "");
					text.bindText(node.displayName());
					column.items.add(text);
				}
			}

			this.screenManager.activate(this.target);
			
			// Runs after target is set, so the stored lock state reaches the new or reused panel.
			super.onShow();
		}
		
	}

	@Override
	public final void onClose() {
		if (this.target != null) {
			this.target.dispose();
			this.target = null;
		}
		
	}
	
	// -------------------------------------------------------------------------
	// the level/routing view
	// -------------------------------------------------------------------------

	/**
	 * Panel holding the routing selection grid for one source channel.
	 */
	public final static class RoutingChannels extends Effect implements Toggleable, Lockable {
		
		final SelectionGrid channelView;
		
		final ChannelController<?> source;
		
		final int channel;
		
		/**
		 * The grid capacity comes from the total node count of the bridge's node groups for ch,
		 * and ch is also kept as the link index onShow reads from each destination.
		 */
		public RoutingChannels(ScreenManager manager, ChannelController<?> src, int ch) {
			super(manager);
			
			this.channel = ch;
			
			this.source = src;
			GroupList groups = src.getMeterBridge().nodeSource(ch);
			this.channelView = new SelectionGrid(manager,groups.totalNodes(),0);
			this.channelView.setSource(groups);
			

			addChild(this.channelView);
	
		}
		
		@Override
		public final void setLocked(boolean state) {
			// Locked means not editable, so edit mode is the inverse of the lock state.
			this.channelView.setEditMode(!state);
		}
		
		@Override 
		public final void setToggled(boolean toggled) {
			// Receives the select-all state from LockableBase's +- action.
			this.channelView.selectAll(toggled);
		}
		
		// ------------------------------------------------------------------
		// UI
		// ------------------------------------------------------------------
		
		
		@Override
		public final void onBoundsChanged() {
			// The grid fills the whole panel whenever the bounds change.
			this.channelView.layout(this.boundsX,this.boundsY,this.boundsWidth,this.boundsHeight);
		}
		

		
	}
	
}
