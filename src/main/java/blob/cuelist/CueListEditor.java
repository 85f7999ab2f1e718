/*
 * Shows a cue-list editing page with two preset lists side by side and a menu between them, and
 * turns menu actions into add, move and remove calls on the scene list. onShow returns early when
 * there is no show. It builds the panel only once, then on every show rebinds the left list to the
 * show's cue list 1 with sceneIndex and the right list to options with cueIndex. menuItemSelected
 * reads and updates cueIndex, so the right-hand selection follows the cue it acted on. onClose
 * disposes the panel, so the next onShow builds a fresh one.
 */
package blob.cuelist;

import blob.clrouting.Dimens;
import blob.layout6.LayoutBase;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.tabs.Tab;
import blob.presetview.PresetListView;
import blob.panels.ResizablePanel;
import blob.stage.ScreenManager;
import blob.app.LauncherScreen;
import blob.fontcache.Constants;
import blob.widget.Widget;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.scenes.SceneList;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.menu.MenuListener;
import blob.shows.CueList;

public final class CueListEditor extends ShowPage {

	private CueListPanel panel;
	
	public CueListEditor(LauncherScreen l) {
		super(l,79);
	}

	@Override
	public final void onShow() {

		super.onShow();
		if ( this.show == null) {
			return;
		}
		

		screenManager.setTitle("Cue List Editor");
		screenManager.showMessage((String) null);
		
		// The panel is created once per open; later shows reuse it and only redo the bindings
		// below.
		if (panel == null) {

			Tab[] tabs = buildTabs();
			panel = new CueListPanel(screenManager, tabs);
		}

		// Fetched on each show rather than kept with the panel, so the bindings below follow the
		// current show.
		this.cueList = this.show.getCueList(1);

		panel.cues = this.cueList;
		panel.scenes = this.options;
		panel.leftList.bindWithIndex(this.cueList, panel.sceneIndex);
		panel.rightList.bindWithIndex(this.options, panel.cueIndex);
		screenManager.activate(panel);
	}

	@Override
	public final void onClose() {
		
		if (panel != null) {
			panel.dispose();
			panel = null;
		}
	}

	static final class CueListPanel extends ResizablePanel implements MenuListener {
		
		final PresetListView leftList = new PresetListView(context);
		
		final PresetListView rightList = new PresetListView(context);
		
		final ValueModel<Integer> sceneIndex;
		
		final ValueModel<Integer> cueIndex;
		
		private final ConfirmDialog.Menu menu;
		
		SceneList scenes;
		
		CueList cues;
		
		public CueListPanel(ScreenManager manager, Tab[] headers) {
			super(manager,headers);

			// Both selection indices start at 0, and together with scenes they are the only state
			// menuItemSelected reads.
			this.sceneIndex = ParamFactory.create(0);
			this.cueIndex = ParamFactory.create(0);
			
			Handles root = new Handles();

			root.addGroup("Scenes",Constants.EMPTY,0).addItem(0, "Add", "new", 0);
			Handles group = root.addGroup("Cues",Constants.EMPTY,0);

			group.addItem(1, "Move Up", Constants.EMPTY, 0);
			group.addItem(2, "Move Down", Constants.EMPTY, 0);
			group.addItem(3, "Remove", "trash", 0);

			this.menu = new ConfirmDialog.Menu(manager,root,this);
			this.menu.selection = 1;
			
			addChild(this.leftList);
			addChild(this.rightList);
			addChild(this.menu);
		}
		
		// ------------------------------------------------------------------
		// inputs
		// ------------------------------------------------------------------
		
		@Override
		public final void menuItemSelected(int action, Widget provider) {
			
			// Add inserts using both indices, then advances cueIndex by one so the selection moves
			// past the insert point, e.g. index 2 becomes 3.
			if ( action == 0 ) {
				// add the scene
				this.scenes.addCue(this.sceneIndex.getValue(),this.cueIndex.getValue());
				this.cueIndex.update(this.cueIndex.getValue()+1, this);
				
			} else if ( action == 1 ) {
				// Move Up has no earlier slot at index 0; otherwise index 3 calls moveCue(3, 2)
				// and the selection follows to 2.
				if ( this.cueIndex.getValue() == 0) {
					// nothing to do
					return;
				}
				this.scenes.moveCue(this.cueIndex.getValue(), this.cueIndex.getValue()-1);
				this.cueIndex.update(this.cueIndex.getValue()-1, this);

				
			} else if ( action == 2) {	
				// Move Down stops at the last cue: with 5 cues, index 4 returns here, while index
				// 1 moves to 2.
				if ( (this.cueIndex.getValue() + 1) >= this.scenes.cueCount() ) {
					// nothing to do
					return;
				}
				this.scenes.moveCue(this.cueIndex.getValue(), this.cueIndex.getValue()+1);
				this.cueIndex.update(this.cueIndex.getValue()+1, this);
				
			} else if ( action == 3 ) {
				this.scenes.removeCue(this.cueIndex.getValue());
				// After removal the index is clamped: with 5 cues and index 4 the count drops to 4
				// and the index moves to 3; when the list becomes empty the index stays at 0.
				if ( this.cueIndex.getValue() >= this.scenes.cueCount() && this.cueIndex.getValue() > 0) {
					this.cueIndex.update(this.cueIndex.getValue()-1, this);
				}
				
			}
			
		}
		
		// ------------------------------------------------------------------
		// layout
		// ------------------------------------------------------------------
		
		
		@Override
		public final void layoutChildren(float x, float y, float width, float height) {

			// The menu width comes from measuring it at two item heights, and the two lists share
			// what is left after two gaps, e.g. width 1000, menu 200 and gap 10 give (1000 - 200 -
			// 20) / 2 = 390 each.
			LayoutBase menuLayout = this.menu.measure(Dimens.itemHeight * 2);
			this.menu.setWidth(menuLayout.getSize().x);
			
			float w = (width - menuLayout.getSize().x - (Dimens.gap * 2)) / 2;
			
			this.leftList.setWidth(w);
			this.rightList.setWidth(w);
			
			SpacedLayout flow;
			flow = new ListLayout(2, Dimens.gap);
			flow.sizeMode = 1;

			// The order of adding sets the on-screen order: left list, menu, right list.
			flow.addChild(this.leftList);
			flow.addChild(this.menu);
			flow.addChild(this.rightList);

			flow.getLayout().layout(x, y, width, height);
		}
	}
	
}
