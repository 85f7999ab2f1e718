/*
 * Builds a popup that edits one parameter path across the mixer's channels at once. BatchEditList
 * walks the controller's channel types and makes a ParamRow for each enabled channel that has a
 * node at the path with a value model. Each type that ends up with rows gets an EditorGroup, and
 * the editors in every group come from one EditorFactory chosen from the first usable model. All
 * rows also go into one BatchValues, which owns their selected flags. The jump list and the
 * All/None menu toggle those flags through it, and it is released when the list closes.
 */
package blob.channelpopup;

import blob.widget.Widget;
import blob.batching.BatchValues;
import blob.button.Button;
import blob.channel.Channel;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.mixer20.ChannelController;
import blob.descriptor.Descriptor;
import blob.fontcache.Constants;
import blob.jump.Navigator;
import blob.knob.ArcKnob;
import blob.act.ValueLabel;
import blob.layout.ColumnLayout;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.PairLayout;
import blob.layout6.SpacedLayout;
import blob.lists.Group;
import blob.lists.GroupList;
import blob.menu.Handles;
import blob.mixer.ChannelType;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.effect.Effect;
import blob.param.ParamFactory;
import blob.ui3.PopupBase;
import blob.control.ForwardingProperty;
import blob.stage.ScreenManager;
import blob.tree4.ParameterNode;
import blob.clrouting.Dimens;
import blob.util.ListUtil;
import blob.util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Popup shell around a single BatchEditList. The title comes from the label path the list
 * resolved, and menu ids 0 and 1 select all rows or none.
 */
public final class BatchEdit extends PopupBase {
	private final BatchEditList<?> editor;

	public BatchEdit(ScreenManager screen, String path, ChannelController<?> controller) {
		super(screen);
		this.editor = new BatchEditList<>(screen, path, controller);
		// editor.title is replaced at the end of the list constructor with the joined node labels,
		// so it is read here only after that.
		this.setTitle("Batch edit: " + this.editor.title);
		this.addChild(this.editor);
	}

	@Override
	public final void buildMenu(Handles menu) {
		// These ids must match the cases handled in menuItemSelected.
		menu.addItem(0, "All", Constants.EMPTY, 0);
		menu.addItem(1, "None", Constants.EMPTY, 0);
	}

	@Override
	public final void menuItemSelected(int id, Widget source) {
		// The base handler runs first for every id. Ids 0 and 1 then switch every row's selected
		// flag on or off through BatchValues.
		super.menuItemSelected(id, source);
		if (id == 0) {
			this.editor.selectAll(true);
		} else if (id == 1) {
			this.editor.selectAll(false);
		}

	}

	@Override
	public final float fitWidth(float width) {
		// Uses 90% of the offered width, e.g. 1000 gives 900.
		return width * 0.9F;
	}

	@Override
	public final float computeHeight(float width, float height) {
		// Uses 80% of the offered height, e.g. 500 gives 400.
		return height * 0.8F;
	}

	@Override
	public final void layoutContent(float x, float y, float width, float height) {
		this.editor.setBounds(x, y, width, height);
	}

	/**
	 * One titled group per channel type. For each row it builds an editor from the shared factory,
	 * binds the editor to the row and adds it as a child.
	 */
	static final class EditorGroup<T> extends Group {
		public EditorGroup(ScreenManager screen, BatchEditList list, List params, ChannelType type, EditorFactory factory) {
			super(screen, type.title, list);
			this.setPadding(Dimens.gap * 4.0F);

			for (ParamRow row : (List<ParamRow>) params) {
				ParamEditor editor;
				Widget control;
				// Editors whose control is a Button, such as the BoolEditor checkbox, are also
				// kept in the group's toggles list.
				if ((control = (editor = factory.create(screen)).control()) instanceof Button) {
					this.toggles.add((Button)control);
				}

				editor.bind(row);
				this.addChild(editor);
			}

			// Rebuilds once, after every editor has been added.
			this.rebuild();
		}
	}

	static final class BatchEditList<T> extends GroupList<EditorGroup<T>> {
		private final Navigator.JumpList listView;
		private final BatchValues<T> values;
		public String title;

		public BatchEditList(ScreenManager screen, String path, ChannelController<?> controller) {
			super(screen);
			this.title = path;
			// Stays null until the first model with a supported value type is seen. That single
			// factory then builds the editors for rows of every channel type.
			EditorFactory factory = null;
			List channelTypes = controller.mixer.channelTypes();
			// Groups the controller's strips by type. The loop below expects a channel list for
			// every type returned by channelTypes.
			Map channelsByType = controller.mixer.channelsByType(Arrays.asList(controller.strips));
			List shownTypes = new ArrayList<>();
			List allRows = new ArrayList<>();
			String name = null;

			for (ChannelType type : (List<ChannelType>) channelTypes) {
				List channels = (List)channelsByType.get(type);
				List rows = new ArrayList<>();

				for (Channel channel : (List<Channel>) channels) {
					ParameterNode node;
					// Disabled channels, and channels with no node at the path, are skipped.
					if (channel.isEnabled() && (node = channel.connection.findChild(path)) != null) {
						// Only the first matching channel sets the title: the labels of the nodes
						// along the resolved path, joined with spaces. For example, labels Eq,
						// Band 1 and Gain give "Eq Band 1 Gain".
						if (name == null) {
							name = Strings.join(" ", ListUtil.map(channel.connection.resolvePath(path), ParameterNode::label));
						}

						ValueModel model;
						if ((model = node.model()) != null) {
							// forModel returns null when the value is not a Boolean, Float or
							// Integer. The row is then dropped, and the next model gets another
							// try.
							if (factory == null) {
								factory = EditorFactory.forModel(model);
							}

							if (factory != null) {
								// Each row starts unselected and has its own Boolean model.
								rows.add(new ParamRow(node, model, channel, ParamFactory.create(Boolean.FALSE)));
							}
						}
					}
				}

				// Types without rows get neither a group nor a jump entry. Because shownTypes and
				// groups grow together, a jump index is also a group index.
				if (!rows.isEmpty()) {
					shownTypes.add(type);
					EditorGroup group = new EditorGroup<>(screen, this, rows, type, factory);
					this.groups.add(group);

					// Each group's rows are also added to the shared scroller, so they scroll as
					// one list.
					for (Iterator iterator = group.rows.iterator(); iterator.hasNext();) {
						Widget widget = (Widget)iterator.next();
						this.scroller.addItem(widget);
					}

					allRows.addAll(rows);
				}
			}

			this.title = name;
			// BatchValues receives every row from every group, in type order.
			this.values = new BatchValues<>(allRows);
			// The first callback scrolls to a row of the group at the clicked index.
			this.listView = new Navigator.JumpList(screen, shownTypes, (groupIndex, channelType) -> {
				this.scroller.scrollTo(this.groups.get(groupIndex).rows.get(1));
			}, (groupIndex, channelType) -> {
				BatchValues batch;
				for (Iterator iterator = (batch = this.values).rows.iterator(); iterator.hasNext();) {
					BatchValues.Row row = (BatchValues.Row)iterator.next();
					Channel channel;
					if ((channel = row.channel()) != null && channel.type == channelType.id) {
						// Each flip names the BatchValues as its source. A single fireChanged
						// after the loop reports the whole batch.
						row.selected().update(Boolean.valueOf(!((Boolean)row.selected().getValue()).booleanValue()), batch);
					}
				}

				batch.fireChanged(null);
			});
			this.listView.header.setText("Jump / select");
			this.addChild(this.listView);
		}

		@Override
		public final void onClose() {
			super.onClose();
			if (this.values != null) {
				// Releases the BatchValues that all rows share.
				this.values.release();
			}

		}

		@Override
		public final void onBoundsChanged() {
			float width = Dimens.scale * 50.0F;
			DockLayout dock;
			(dock = this.layouts().dock(Dimens.gap, false)).setLeft(this.listView);
			ColumnLayout column = new ColumnLayout();

			for (Widget group : this.groups) {
				column.add(group);
			}

			Extractor extractor = new Extractor(column).setInset(0.0F);
			// The group column is held to Dimens.scale * 50, e.g. 100 when scale is 2.
			extractor.width = width;
			dock.center = new PairLayout(extractor.getLayout(), this.scroller);
			dock.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
		}

		/**
		 * Sets every row's selected flag in one call, as used by the All and None menu items.
		 */
		public final void selectAll(boolean selected) {
			this.values.selectAll(selected);
		}
	}

	/**
	 * Editor for Boolean values: a checkbox labelled with the node descriptor's title.
	 */
	static final class BoolEditor extends ParamEditor<Boolean> {
		private final Button checkBox = new Button(this.context, "");

		BoolEditor(ScreenManager screen) {
			super(screen);
			this.addChild(this.checkBox);
		}

		@Override
		public final void bind(ParamRow<Boolean> row) {
			// The control sees the row value through a ParamValueView, which reports a null
			// descriptor. super.bind runs afterwards to fill in the shared label and link button.
			this.checkBox.bind(new ParamValueView(row.value));
			this.checkBox.setText(row.node.descriptor().title());
			super.bind(row);
		}

		@Override
		protected final Widget control() {
			return this.checkBox;
		}
	}

	/**
	 * Editor for Integer values, using a Chooser bound to the row value.
	 */
	static final class IntEditor extends ParamEditor<Integer> {
		private final Chooser spinner = new Chooser(this.context);

		IntEditor(ScreenManager screen) {
			super(screen);
			this.addChild(this.spinner);
		}

		@Override
		public final void bind(ParamRow<Integer> row) {
			this.spinner.bind(new ParamValueView(row.value));
			super.bind(row);
		}

		@Override
		protected final Widget control() {
			return this.spinner;
		}
	}

	/**
	 * Editor for Float values, using an ArcKnob bound to the row value.
	 */
	static final class FloatEditor extends ParamEditor<Float> {
		private final ArcKnob slider = new ArcKnob(this.context);

		FloatEditor(ScreenManager screen) {
			super(screen);
			this.addChild(this.slider);
		}

		@Override
		public final void bind(ParamRow<Float> row) {
			this.slider.bindSource(new ParamValueView(row.value));
			super.bind(row);
		}

		@Override
		protected final Widget control() {
			return this.slider;
		}
	}

	/**
	 * One channel's parameter node and value model, plus a separate selected flag. BatchValues
	 * reads these through the Row interface.
	 */
	public static final class ParamRow<T> implements BatchValues.Row<T> {
		final Channel channel;
		final ParameterNode node;
		final ValueModel<T> value;
		final ValueModel<Boolean> selected;

		ParamRow(ParameterNode node, ValueModel value, Channel channel, ParamFactory selected) {
			this.value = value;
			this.channel = channel;
			this.node = node;
			this.selected = selected;
		}

		@Override
		public final Channel channel() {
			return this.channel;
		}

		@Override
		public final ValueModel<T> value() {
			return this.value;
		}

		@Override
		public final ValueModel<Boolean> selected() {
			return this.selected;
		}
	}

	/**
	 * Base editor row: the channel name in the channel's colour, a chart, the subclass's control
	 * and a link button bound to the row's selected flag. Subclasses bind their own control, then
	 * call this bind.
	 */
	public abstract static class ParamEditor<T> extends Effect {
		private final ValueLabel nameLabel = new ValueLabel(this.context, "");
		private final Button linkButton = new Button(this.context, "link", "");
		private final Chart chart = new Chart(this.context);

		ParamEditor(ScreenManager screen) {
			super(screen);
			this.linkButton.background.setVisible(false);
			this.addChild(this.chart);
			this.addChild(this.nameLabel);
			this.addChild(this.linkButton);
		}

		public void bind(ParamRow<T> row) {
			this.nameLabel.setColor(ValueModel.resolve(row.channel.color, null));
			this.nameLabel.setText(row.channel.label);
			this.linkButton.bind(row.selected);
		}

		protected abstract Widget control();

		/**
		 * The control and a square link button of 30 * scale are spaced by the gap, then composed
		 * with the name label and the chart.
		 */
		@Override
		public final LayoutNode buildLayout() {
			SpacedLayout layout;
			(layout = new ListBuilder(0, Dimens.gap)).addChild(this.control());
			this.linkButton.setSize(Dimens.scale * 30.0F, Dimens.scale * 30.0F);
			layout.addChild(this.linkButton);
			return (new CompositeLayout(this.nameLabel, this.chart, layout.getLayout())).getLayout();
		}
	}

	public interface EditorFactory<T> {
		ParamEditor<T> create(ScreenManager screen);

		/**
		 * Chooses the editor from the model's current value: Boolean gives a checkbox, Float a
		 * knob and Integer a chooser. Any other value, including null, gives null.
		 */
		static EditorFactory<?> forModel(ValueModel<?> model) {
			Object value;
			if ((value = model.getValue()) instanceof Boolean) {
				return new BoolEditorFactory();
			} else if (value instanceof Float) {
				return new FloatEditorFactory();
			} else {
				return value instanceof Integer ? new IntEditorFactory() : null;
			}
		}

		final class IntEditorFactory implements EditorFactory<Integer> {
			@Override
			public final ParamEditor<Integer> create(ScreenManager screen) {
				return new IntEditor(screen);
			}
		}

		final class FloatEditorFactory implements EditorFactory<Float> {
			@Override
			public final ParamEditor<Float> create(ScreenManager screen) {
				return new FloatEditor(screen);
			}
		}

		final class BoolEditorFactory implements EditorFactory<Boolean> {
			@Override
			public final ParamEditor<Boolean> create(ScreenManager screen) {
				return new BoolEditor(screen);
			}
		}
	}

	/**
	 * Forwards to the wrapped model but reports a null descriptor.
	 */
	static final class ParamValueView<T> extends ForwardingProperty<T> {
		public ParamValueView(ValueModel<T> model) {
			super(model);
		}

		@Override
		public final Descriptor descriptor() {
			return null;
		}
	}
}
