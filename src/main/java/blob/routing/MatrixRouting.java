/*
 * Routing screen for one matrix segment of the controller's meter bridge, picked by a matrixId
 * stored under "mtxId". onShow navigates back when there is no bridge or no segment whose offset
 * equals matrixId. Otherwise it builds the locked holder once from a snapshot of that segment.
 * Then, on every show, it refills the grid with one row per snapshot range and restores the
 * selected row before activating. Action 10 opens a preset dialog for the segment's bank, and any
 * other action falls through to LockableBase.
 */
package blob.routing;

import blob.app.LauncherScreen;
import blob.tabs.Tab;
import blob.license.LicenseContext;
import blob.app.App;
import blob.matrix.MatrixPanel;
import blob.presets.MatrixPresetDialog;
import blob.grid.RowSelector;
import blob.widget.Widget;
import blob.toast.Toast;
import blob.config.ApplicationContext;
import blob.menu.Handles;
import blob.node2.AutomationView;
import blob.node2.Range;
import blob.node2.Snapshot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MatrixRouting extends LockableBase<LockableBase.LockableHolder<MatrixPanel>> {

	private int matrixId;
	
	private Snapshot.Segment matrix;
	
	public MatrixRouting(LauncherScreen l) {
		super(l,64);
	}

	
	@Override
	public final void restoreState(ApplicationContext store) {
		super.restoreState(store);
		// Falls back to the current field value, 0 on a fresh instance, when no id was stored.
		this.matrixId = store.readInt("mtxId",this.matrixId);
	}
	
	@Override
	public final void saveState(ApplicationContext store) {
		super.saveState(store);
		store.writeInt("mtxId", this.matrixId);
	}

	@Override
	public final void buildMenu(Handles rootMenu) {
		rootMenu.addItem(10, "Preset", "folder", 0);
		super.buildMenu(rootMenu);
	}

	@Override
	public final boolean handleAction(int action, Widget widget) {

		// An IOException while building the preset model is shown as a toast, and the action
		// counts as handled either way.
		if ( action == 10 ) {
			try {
				MatrixPresetDialog.Model model = new MatrixPresetDialog.Model(app.storage, this.controller, this.matrix.bankIndex);
				new MatrixPresetDialog(screenManager,controller,model).show();
				
			} catch ( IOException ex ) {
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

			Snapshot.Segment[] segments;
			
			// look up the segment with the stored matrix id
			this.matrix = null;
			// A linear search by offset: the first match wins, and matrix stays null when nothing
			// matches.
			for (  Snapshot.Segment seg : segments = available.segments() ) {
				if ( seg.offset == this.matrixId ) {
					this.matrix = seg;
					break;
				}
			}
			
			if ( this.matrix == null ) {
				screenManager.navigateBack();
				
			} else {
				screenManager.showMessage(this.matrix.label);
				
				// The snapshot and tabs are made only when the holder is created, so a reused
				// holder keeps the segment it was built for until onClose.
				if ( this.target == null ) {

					Snapshot snapshot = available.createSnapshot(this.matrix);
					List<Tab> tabs = ((LicenseContext) this.context).processors.createMenuItems(available, this.controller, this.locked);
					
					this.target = new LockableHolder<>(screenManager,new MatrixPanel(screenManager, snapshot),tabs.toArray(new Tab[] {}));
				}

				MatrixPanel panel = this.target.child;

				List<Range> ranges = panel.snapshot.nodes;
				List<RowSelector> items = new ArrayList<>();

				// Rows are rebuilt on each show from the snapshot's ranges, one RowSelector per
				// range.
				for ( Range range : ranges ) {
					items.add(new RowSelector(range));
				}
				
				panel.grid.setRows(items);
				panel.grid.setSelectedRow(panel.selectedRow);

				this.screenManager.activate(this.target);
				
				// Called after target exists, so LockableBase can apply the stored lock state to
				// it.
				super.onShow();
			}
		}
	}

	@Override
	public final void onClose() {
		if (this.target != null) {
			this.target.dispose();
			this.target = null;
		}
		
	}
	
}
