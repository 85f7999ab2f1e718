/*
 * Two-list source picker: the left list names each group and is bound to indexSelection, and each
 * index change refills the right list with one SourceCell per node of that group. Clicking a cell
 * writes the group's kind to groupSelection, when set, and the node's id to channelSelection, then
 * hides the popup. In the other direction, dataChanged calls selectSource, which moves
 * indexSelection to the group holding the current source and ignores changes made by this panel.
 */
package blob.channelpopup;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout6.ListLayout;
import blob.abo.SourceCell;
import blob.lists.ItemList;
import blob.ui3.PopupBase;
import blob.stage.ScreenManager;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

/**
 * Popup for choosing a signal source: a list of source groups and a list of the channels in the selected group.
 */
public final class SignalSourcePanel extends PopupBase implements Attachable, ChangeListener {
	private final ItemList sourceList;
	private final ItemList channelList;

	/**
	 * Index of the group shown in the channel list; its listener refills that list on every
	 * change.
	 */
	private final ValueModel<Integer> indexSelection = ParamFactory.create(Integer.valueOf(0));

	private final GroupList<? extends SignalNode> sources;
	private NodeGroup<?> currentSource;

	/**
	 * Read without a null check by onClick and SourceChangeListener, so it must be set before a
	 * group is selected or a cell clicked.
	 */
	public ValueModel<Integer> channelSelection;
	public ValueModel<Integer> groupSelection;

	/**
	 * Channel passed to the channel cells.
	 */
	public ChannelController<?> target;

	public SignalSourcePanel(ScreenManager sm, GroupList<? extends SignalNode> sources) {
		super(sm);
		this.sources = sources;

		sourceList = new ItemList(context);
		channelList = new ItemList(context);

		setTitle("Signal Source");
		add(sourceList);
		add(channelList);

		channelList.listener = this;
		sourceList.bindSelection(indexSelection);

		for (NodeGroup ng : sources) {
			sourceList.add(ng.name);
		}
		
		indexSelection.addListener(new SourceChangeListener());
	}

	/**
	 * Detaches this panel from the selection models; either may be null.
	 */
	@Override public final void onClose() {
		super.onClose();

		if (channelSelection != null) {
			channelSelection.removeListener(this);
		}
		if (groupSelection != null) {
			groupSelection.removeListener(this);
		}
	}

	@Override public final void layoutContent(float x, float y, float w, float h) {
		ListLayout layout = new ListLayout(2, Dimens.gap);
		layout.sizeMode = 1;

		layout.addChild(sourceList);
		layout.addChild(channelList);

		layout.getLayout().layout(x, y, w, h);
	}

	@Override public final void onClick(int index) {
		int selected = indexSelection.getValue().intValue();
		NodeGroup group = sources.getGroup(selected);

		// Channel rows are added in node order, so the clicked row index is also the node's index
		// in the group.
		SignalNode source = (SignalNode) group.nodes.get(index);

		if (groupSelection != null) {
			groupSelection.update(Integer.valueOf(group.kind), this);
		}
		channelSelection.update(Integer.valueOf(source.id), this);
		hide();

	}

	/**
	 * Fills the channel list with the channels of the newly selected group.
	 */
	final class SourceChangeListener implements ChangeListener {
		@Override
		public final void dataChanged(Object newValue, Object source) {
			Integer selected = (Integer) newValue;

			channelList.clear();

			NodeGroup group = (NodeGroup) SignalSourcePanel.this.sources.getGroup(selected.intValue());
			int currentChannel = channelSelection.getValue().intValue();
			// Compared by identity with the group selectSource last chose; only then is the
			// current channel pre-selected.
			boolean groupIsChannelSource = currentSource == group;

			int channelIndex = 0;

			for (Object item : group.nodes) {
				SignalNode node = (SignalNode) item;
				SourceCell abc = new SourceCell(context);
				abc.setSource(node, null, -1, target);

				channelList.add(abc);

				if (groupIsChannelSource) {
					// make the proper list element selected
					if (node.id == currentChannel) {
						channelList.select(channelIndex);
					}
				}
				channelIndex++;
			}
		}
	}

	/**
	 * Selects the group that holds the current source, unless the change came from this panel.
	 */
	public final void selectSource(Integer value, Object handle) {
		// onClick updates the selections with this as source, so the change that comes back is
		// dropped here.
		if (handle == this) {
			return; // source changed from here, nothing to be done
		}

		if (groupSelection != null) {
			// two step selection for group kind + channel
			int kind = groupSelection.getValue().intValue();
			for (int i = 0; i < sources.groupCount(); i++) {
				NodeGroup groupI = (NodeGroup) sources.getGroup(i);
				if (groupI.kind == kind) {

					int ch = channelSelection.getValue().intValue();
					SignalNode s = groupI.findNode(ch);
					if (s == null) {
						continue;
					}

					currentSource = groupI;
					indexSelection.update(Integer.valueOf(i), this);
					return;
				}
			}
		} else {
			// With no group selection the group is found by matching node ids against value alone.
			for (int i = 0; i < sources.groupCount(); i++) {
				NodeGroup groupI = (NodeGroup) sources.getGroup(i);
				for (int j = 0; j < groupI.nodes.size(); j++) {
					SignalNode node = (SignalNode) groupI.nodes.get(j);
					if (node.id == value.intValue()) {
						currentSource = groupI;
						indexSelection.update(Integer.valueOf(i), this);
						break;
					}
				}

			}
			return;
		}
	}

	@Override
	public final void dataChanged(Object newValue, Object source) {
		Integer val = (Integer) newValue;
		selectSource(val, source);
	}

}
