/*
 * Shared base for screens whose content can be locked and select-all toggled. The locked flag is a
 * value model restored from and saved under "l", with true as the default. onShow pushes it to
 * target, so subclasses must assign target before calling super.onShow(). buildMenu adds a "+-"
 * item (action 5) and a Lock or Unlock item (action 0), and handleAction flips the matching state
 * and forwards it to target. Other actions return false, so subclasses can fall back to this
 * method. LockableHolder wraps a widget and forwards both calls to it.
 */
package blob.routing;

import blob.app.LauncherScreen;
import blob.common.Lockable;
import blob.common.Toggleable;
import blob.tabs.Tab;
import blob.panels.ResizablePanel;
import blob.screen.Screen;
import blob.stage.ScreenManager;
import blob.fontcache.Constants;
import blob.widget.Widget;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.param.ParamFactory;
import blob.menu.Handles;

public abstract class LockableBase<T extends Lockable & Toggleable> extends Screen {
	
	protected T target;
	
	// current state of the select-all toggle
	private boolean toggled = false;
	
	/**
	 * Starts locked; subclasses also pass this same model to their tab builders.
	 */
	protected final ValueModel<Boolean> locked = ParamFactory.create(Boolean.TRUE);
	

	
	public LockableBase(LauncherScreen l, int id) {
		super(l,id);
	}


	@Override
	public void restoreState(ApplicationContext store) {
		this.locked.update(store.readBoolean("l",true),this);
	}
	
	@Override
	public void onShow() {
		this.target.setLocked(this.locked.getValue().booleanValue());
	}
	
	@Override
	public void saveState(ApplicationContext store) {
		super.saveState(store);
		store.writeBoolean("l", this.locked.getValue().booleanValue());
	}

	@Override
	public void buildMenu(Handles handles) {
		handles.addItem(5, "+-",Constants.EMPTY, 0);
		// The label is chosen from locked when the menu is built, so it reflects a change only
		// once the menu is built again.
		if ( this.locked.getValue().booleanValue() ) {
			handles.addItem(0, "Lock","lock", 0);
		} else {
			handles.addItem(0, "Unlock","unlocked", 0);
		}
		
	}
	

	@Override
	public boolean handleAction(int action, Widget widget) {

		if ( action == 5 ) {
			// This flag is neither saved nor reset on show, so it keeps alternating for as long as
			// the screen instance lives.
			this.toggled = !this.toggled;
			this.target.setToggled(this.toggled);
			return true;
			
		} else if ( action == 0 ) {
			// toggle 
			this.locked.update(!this.locked.getValue(), this);
			// and update panels
			this.target.setLocked(this.locked.getValue().booleanValue());
			screenManager.refreshScreen();
			return true;
		}

		return false;
	}
	
	/**
	 * Forwards lock and toggle calls to its child, which the type bound guarantees implements both
	 * interfaces.
	 */
	public static final class LockableHolder<T extends Widget & Lockable & Toggleable> extends ResizablePanel.ChildPanel<T> implements Toggleable, Lockable  {

		public LockableHolder(ScreenManager mgr, T c, Tab[] tabs) {
			super(mgr, c, tabs);
		}

		@Override
		public final void setLocked(boolean state) {
			((Lockable) this.child).setLocked(state);
		}
		
		@Override
		public final void setToggled(boolean toggled) {
			((Toggleable) this.child).setToggled(toggled);
		}
		
		/**
		 * Returns the header of the panel content; RoutingInput uses it for the screen message and
		 * handles a null result.
		 */
		public final Tab getHeader() {
			return this.content.header;
		}
		
	}
	
}
