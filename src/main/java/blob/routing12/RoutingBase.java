package blob.routing12;

import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.editor.Editor;
import blob.util.ValueFormat;
import blob.input.RoutingInput;
import blob.node2.AutomationView.AutomationBase;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.scene.Capture;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.tree4.ControlBase;
import blob.tree4.ParamGroup;

import java.util.List;

/**
 * Base class for routing automation assignments. Builds menu trees from
 * channel context and holds the routing block captures for the
 * local, AES50, card, aux and output sources.
 */
public abstract class RoutingBase extends AutomationBase<ChannelController<?>> {

	/** Refresh the menu from channels. */
	public final void refreshMenu() {
		// Replaces the whole tree, so callers holding the previous menu keep a stale copy; call
		// after inGroups or auxGroups change.
		this.menu = buildMenu();
	}
	public ValueModel<ValueModel<Integer>[]> inGroups;
	public ValueModel<ValueModel<Integer>[]> auxGroups;
	public GroupList<SignalNode> menu;

	@Capture(maxDepth = 1) public ValueModel<Integer>[] outBlocks;
	@Capture(maxDepth = 1) public ValueModel<Integer>[] aes50Blocks;
	@Capture(maxDepth = 1) public ValueModel<Integer>[] cardBlocks;
	@Capture(maxDepth = 1) public ValueModel<Integer>[] inBlocks;
	@Capture(maxDepth = 1) public ValueModel<Integer> auxInBlock;

	protected RoutingBase(ChannelController<?> source) {

		super(source);
		
	}

	/**
	 * Attaches a group named after the input that holds its block parameter, and returns the
	 * group's attributes.
	 */
	protected final ParameterDef addInput(String name, ValueModel<Integer> block) {

		ControlBase c = new ParamGroup();
		ParameterDef a = c.getAttributes();
		a.name = name;
		c.addParam("", block);
		attach(c, false);
		return a;
	}
	
	/**
	 * Ignores pt and returns the tree from the last buildMenu, which is null until refreshMenu has
	 * run.
	 */
	@Override
	public final GroupList<SignalNode> nodesAt(int pt) {
	
		return menu;
	}

	@Override // no editor
	public final Editor createEditor(ChannelController source, EditContext state) {
	
		return null;
	}

	/**
	 * Produces twelve groups, six for AES50-A then six for AES50-B, with routing ids 0 to 11
	 * matching the indices of aes50Blocks; aes50Blocks must hold at least twelve entries.
	 */
	public final GroupList<SignalNode> buildAes50Menu() {
		
		final GroupList<SignalNode> g = new GroupList<SignalNode>();
		String[] letters = { "-A ", "-B " };
		// Shared by both letters so the B groups carry on at 6 rather than restarting at 0.
		int routingId = 0;
		for (int i = 0; i < letters.length; i++) {
			
			String letter = letters[i];
			for (int j = 0; j < 6; j++) {
				
				g.addGroup(createInput("AES50" + letter + 
					ValueFormat.formatRange(j + 1, 0, 8), 
					routingId, aes50Blocks[routingId++]));
			}
		}
		return g;
	}

	public abstract List<SignalNode> listItems(boolean stereo);

	protected abstract GroupList<SignalNode> buildMenu();

	protected abstract RoutingInput createInput(String label, 
		int val, ValueModel<Integer> block);
}
