/*
 * Shows a list of options loaded from a DataSource and keeps one option selected by id. When the
 * width allows, a side bar shows the selected option's details. reload loads all items, wraps them
 * in an ObservableList filtered by the source, binds them to rows from the source's adapter and
 * then selects again. The selected id lives in selectedId and is matched against each Option's id.
 * Opening, long-press choices and detail actions are all passed to the source.
 */
package blob.mixers;

import blob.stage.ScreenManager;
import blob.collections.FilteredList;
import blob.collections.ObservableList;
import blob.detail.SelectionBar;
import blob.ui3.MessageDialog;
import blob.layout6.DockLayout;
import blob.tabs.Tab;
import blob.listview.ListView;
import blob.table.SelectionListener;
import blob.menu.Handles;
import blob.menu.ConfirmDialog;
import blob.menu.MenuSizes;
import blob.model.Described;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.rows.BoundRowList;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.effect.Effect;
import blob.storage.StorageException;
import blob.clrouting.Dimens;
import blob.param.ParamFactory;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

public final class SelectableList<T extends Described> extends Effect implements SelectionListener, IndexedCallback {
   public final ListView<Row<Option<T>>> items = new ListView<>(this.context);
   public final ValueModel<Integer> selectedId = ParamFactory.create(Integer.MIN_VALUE);
   private final SelectionBar<T> selectionBar;
   private final SelectableList.DataSource<T> source;
   public FilteredList<Option<T>> dataList;
   private boolean autoLayout = true;

   public SelectableList(ScreenManager context, List<Tab> tabs, SelectableList.DataSource<T> source) {
      super(context);
      this.source = source;
      this.items.setItems(tabs.toArray(new Tab[0]));
      this.selectionBar = new SelectionBar<>(context, this);
      this.addChild(this.selectionBar);
      this.items.selectionListener = this;
      this.items.opener = row -> source.onItemOpened(row.value.getItem());
      this.items.mode = 0;
      this.addChild(this.items);
   }

   public final void reload() {
      List rawData;
      try {
         rawData = this.source.loadAll();
      } catch (IOException e) {
         MessageDialog.showError(this.context, "Error", e.getMessage()).show();
         return;
      }

      // The source chooses the starting selection only while none is set, so later reloads keep
      // the current choice.
      if (this.selectedId.getValue() == Integer.MIN_VALUE) {
         this.selectedId.update(this.source.findSelectedIndex(rawData), this);
      }

      ObservableList<Option<T>> dataModel = new ObservableList<>();
      dataModel.addAll(rawData);
      this.dataList = new FilteredList<>(dataModel, this.source);
      BoundRowList<Option<T>, Option<T>> adapter = this.source.createAdapter();
      adapter.bindSource(this.dataList);
      this.items.dispose();
      this.items.setRows(adapter);
      // The matcher lets the view mark the row whose option id equals selectedId.
      this.items.setMatcher(this.selectedId, (row, target) -> row.value.id == target);
      this.updateSelection();
   }

   public final void updateSelection() {
      // While a narrow layout hides the bar, updateSelection changes nothing.
      if (this.autoLayout) {
         if (this.dataList.isEmpty()) {
            this.selectionBar.setEnabled(false);
         } else {
            int target = this.selectedId.getValue();

            for (Option<T> option : this.dataList) {
               if (option.id == target) {
                  this.select(option);
                  this.selectionBar.setEnabled(true);
                  return;
               }
            }

            // If the stored id matches no option, for example after that item disappeared, the
            // first option is selected instead.
            this.select(this.dataList.get(0));
            this.selectionBar.setEnabled(true);
         }
      }
   }

   @Override
   public final void onBoundsChanged() {
      DockLayout dock = new DockLayout(Dimens.gap);
      dock.center = this.items;
      this.selectionBar.getSize();
      // Example: unitWidth 100, MenuSizes.scale 1 and gap 5 give a bar 220 wide, so the bar is
      // shown only when the bounds are wider than 550.
      float barWidth = Dimens.unitWidth * MenuSizes.scale * 2.0F + Dimens.gap * 4.0F;
      this.selectionBar.setWidth(barWidth);
      // the selection bar is only shown when it takes less than 40% of the width
      this.autoLayout = this.boundsWidth * 0.4F > barWidth;
      if (this.autoLayout) {
         dock.setRight(this.selectionBar);
         this.selectionBar.setEnabled(true);
      } else {
         this.selectionBar.setEnabled(false);
      }

      dock.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
   }

   private void select(Option<T> sel) {
      Handles handles = this.source.buildDetails(sel);
      this.selectionBar.setDetails(handles);
      this.selectionBar.setValue(sel.getItem());
      // The list passes itself as the source of this update.
      this.selectedId.update(sel.id, this);
   }

   @Override
   public final void onItemSelected(int pos, Object item) {
      Row<Option<T>> row = (Row<Option<T>>)item;
      this.source.onItemOpened(row.value.getItem());
   }

   @Override
   public final void onItemAction(int pos, int x, Object item) {
   }

   @Override
   public final void onItemLongPress(int code, Object item) {
      Row<Option<T>> row = (Row<Option<T>>)item;
      T option = row.value.getItem();
      this.select(row.value);
      // When the bar is hidden, the same details are offered in a confirm dialog, and the chosen
      // index goes to onItemChanged with the long-pressed item.
      if (!this.selectionBar.isVisible()) {
         Handles handles = this.source.buildDetails(row.value);
         ConfirmDialog.create(
               this.context,
               option.getDisplayName(),
               handles.children.toArray(new Handles[0]),
               (index, choice) -> this.source.onItemChanged(index, option)
            )
            .show();
      }
   }

   @Override
   public final void accept(int data, Object item) {
      Row<Option<T>> row = (Row<Option<T>>)item;
      this.source.onItemChanged(data, (T)row.value);
   }

   /**
    * The source also acts as the filter for the FilteredList built in reload; sorterFor gives a
    * row comparator for a column and direction.
    */
   public interface DataSource<T> extends FilteredList.Filter<Option<T>> {
      int findSelectedIndex(List<Option<T>> options);

      List<Option<T>> loadAll() throws StorageException;

      BoundRowList<Option<T>, Option<T>> createAdapter();

      Handles buildDetails(Option<T> option);

      void onItemChanged(int code, T item);

      void onItemOpened(T item);

      Comparator<Row<Option<T>>> sorterFor(int column, boolean ascending);
   }
}
