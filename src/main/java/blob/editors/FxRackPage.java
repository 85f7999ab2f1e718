/*
 * Shows one slot of an effects rack as a button with a small slot-number label, bound to the slot
 * block's fxModel and its NodeEntry options. A plain click forwards clickIndex to clickTarget, or
 * acts as a long click in longPressMode. A long click runs the base click path, which opens a
 * two-column RackDialog. The dialog lists categories on the left and the chosen category's effects
 * on the right, and it writes the picked entry's channel back to the slot model. Slots that are
 * not selectable show the block name and refuse to open.
 */
package blob.editors;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.widget.Widget;
import blob.button.Button;
import blob.preset.PresetGroup;
import blob.chart.Chart;
import blob.lists.ItemList;
import blob.layout6.CompositeLayout;
import blob.layout6.Group;
import blob.act.TextLabel;
import blob.context.Context;
import blob.stage.ScreenManager;
import blob.render.SpriteRenderer;
import blob.toast.Toast;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.block.BlockIndex;
import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.em.NodeEntry;
import blob.fontcache.Constants;
import blob.fontcache.TextRenderer;
import blob.geometry.RectF;
import blob.ui3.PopupBase;

import java.util.List;

public final class FxRackPage extends BaseEditor<Button> {
    /**
     * Drawn over the button's top-left corner with the slot number, tinted like the button label.
     */
    private final TextLabel indexLabel = new TextLabel(context, "", 1, 0);
    private DeviceTable<?> slotSource;
    private DeviceBlock slotItem;
    public Attachable clickTarget;
    public int clickIndex;
    public boolean longPressMode=false;

    public FxRackPage(ScreenManager manager) {
        super(manager, "", new Button(manager, Constants.EMPTY, ""));
        indexLabel.setSizeIndex(TextRenderer.smallSize);
        content.setFlat(false);
        content.target = this;
        indexLabel.setTintPacked(content.label.getTint());
    }

    @Override
    public final void updateListeners() {
        super.updateListeners();
        indexLabel.updateListeners();
    }

    @Override
    public final void setStyle(String styleKey) {
        super.setStyle(styleKey);
        // The tint is copied again after each style change so the number label follows the button
        // label.
        indexLabel.setTintPacked(content.label.getTint());
    }

    public final void setTitle(String text) {
        getTextSource().setText(text);
    }

    public final void bindBlock(DeviceBlock slotItem, DeviceTable<?> table) {
        this.slotItem = slotItem;
        this.slotSource = table;
        // Shown one-based: a display number of 2 appears as "3".
        indexLabel.setText(String.valueOf(slotItem.getDisplayNumber() + 1));
        NodeEntry[] items = slotItem.getEntries();
        // slotItem and slotSource must be set before this call, because bindWithOptions ends in
        // selectItem, which reads both.
        bindWithOptions(slotItem.fxModel, items);
        setEnabled(true);
    }

    @Override
    public final void layout(float deviceX, float deviceY, float width, float deviceHeight) {
        // Placed 4 units inside the top-left corner, 25 units wide and 0.8 of a line high, and
        // laid out independently of the button.
        indexLabel.layout(deviceX + 4f * Dimens.unit, deviceY + 4f * Dimens.unit, 25f * Dimens.unit, Dimens.lineHeight * .8f);
        super.layout(deviceX, deviceY, width, deviceHeight);
    }

    @Override
    protected final void clearBackground() {

        // Replaces the base zero margin with 20 units of horizontal padding and margin on each
        // side.
        float pad = 20f * Dimens.unit;
        content.padding = new RectF(pad, 0, pad, 0);
        content.setMargin(new RectF(pad, 0, pad, 0));
    }

    @Override
    public final void draw(SpriteRenderer batch, float parentAlpha) {
        if (!enabled) return;
        super.draw(batch, parentAlpha);
        // Drawn after the button so the number sits on top.
        indexLabel.draw(batch, parentAlpha);
    }

    @Override
    public final void onClick(int userId) {
        if (longPressMode) {
            onLongClick(userId);
            return;
        }

        if (clickTarget != null) {
            clickTarget.onClick(clickIndex);
        }
    }

    @Override
    public final void onLongClick(int userId) {
        // Runs the base click path with clickIndex in place of userId, so clickListener, if set,
        // still takes precedence over the dialog.
        super.onClick(clickIndex);
    }

    @Override
    protected final Option<String> selectItem(int index) {
        // A non-selectable slot shows the name of the block at its index and returns a non-null
        // empty option, with no icon set and selectedIndex untouched.
        if (!slotItem.isSelectable()) {
            BlockIndex blockIndex = slotSource.getBlock(slotItem.getIndex());
            content.setText(blockIndex.getName());
            return Option.of("");
        }
        Option<String> option = super.selectItem(index);
        if (option == null) return null;
        NodeEntry itemBound = (NodeEntry) (Object) option;
        content.setIcon(itemBound.iconKey);
        return option;
    }

    @Override
    protected final void openEditor(int selectedIndex) {
        if(dataSource==null) return;
        if (!slotItem.isSelectable()) {
            Toast.show(context,"Not available",0);
            return;
        }

        final Context rack = new Context(context);
        // When isAvailable returns true, the dialog is not opened.
        if (((blob.license.LicenseContext) rack.app.getContext()).processors.isAvailable(
                context, slotItem, rack.mixService.player
        )) return;
        List<PresetGroup<NodeEntry>> cp = slotItem.getChannels();
        RackDialog dialog = new RackDialog(
                context, cp
        );
        dialog.setTitle("FX Rack " + (slotItem.getIndex() + 1));
        // target must be assigned before the search below, because the category update triggers
        // dataChanged, which reads target.
        dialog.target = dataSource;
        // Preselect the category and effect that hold the current channel
        int channel = dialog.target.getValue();
        search:
        for (int categoryIndex = 0; categoryIndex < dialog.groups.size(); categoryIndex++) {
            List<NodeEntry> entries = dialog.groups.get(categoryIndex).entries;
            for (int j = 0; j < entries.size(); j++) {
                if (entries.get(j).channel == channel) {
                    dialog.categoryModel.update(categoryIndex, null);
                    dialog.fxModel.update(j, null);
                    // The labeled break stops both loops at the first match; with no match, both
                    // models keep their starting values of 0 and -1.
                    break search;
                }
            }
        }
        dialog.show();
    }

    public static final class FxSlotItem extends Button {

        /**
         * The icon and label come from the entry; the button is raised, with its icon scaled from
         * the padding.
         */
        public FxSlotItem(ScreenManager manager, NodeEntry entry) {
            this(manager, entry.iconKey, entry.getLabel());
        }

        private FxSlotItem(ScreenManager manager, String iconKey, String label) {
            super(manager, iconKey, label);
            setFlat(false);
            iconStyle.scale = Dimens.padding * 1.4f;
        }
    }

    static final class RackDialog extends PopupBase implements Attachable , ChangeListener {

        /**
         * Each group is one category; its entries' positions are the positions in the effect list
         * and the values of fxModel.
         */
        final List<PresetGroup<NodeEntry>> groups;
        final ValueModel<Integer> categoryModel = ParamFactory.constant(0);
        final ValueModel<Integer> fxModel = ParamFactory.constant(-1);
        private final Chart categoryChart;
        private final Chart fxChart;
        private final TextLabel categoryLabel;
        private final TextLabel fxLabel;
        private final ItemList categoryItems;
        private final ItemList fxItems;
        /**
         * Slot model that receives the picked channel; it must be set before any category change
         * or click.
         */
        ValueModel<Integer> target;

        public RackDialog(ScreenManager manager, List<PresetGroup<NodeEntry>> items) {
            super(manager);

            categoryChart = new Chart(manager);
            fxChart = new Chart(manager);
            categoryLabel = new TextLabel(manager, "Category");
            fxLabel = new TextLabel(manager, "FX");
            categoryItems = new ItemList(manager);
            fxItems = new ItemList(manager);
            this.groups = items;
            addChild(categoryChart);

            addChild(fxChart);
            addChild(categoryItems);
            addChild(fxItems);
            addChild(categoryLabel);
            addChild(fxLabel);
            for (PresetGroup f : items) {
                categoryItems.add(f.name);
            }
            // Category changes are observed through categoryModel, while effect clicks arrive
            // through fxItems.listener at onClick with the row position.
            categoryItems.bindSelection(categoryModel);
            categoryModel.addListener(this);
            fxItems.bindSelection(fxModel);
            fxItems.listener = this;
        }

        @Override
        public final float computeHeight(float availableWidth, float e) {
            // The dialog takes 80% of e as its height, whatever the width.
            return 0.8f * e;
        }

        @Override
        public final void layoutContent(float x, float y, float width, float height) {
            Group group = new Group(1);
            // The category column is weighted 0.7 against 1 for the effect column.
            CompositeLayout left = new CompositeLayout(categoryLabel, categoryChart, categoryItems);
            left.sizeMode = 1;
            group.add(left.getLayout(), .7f);
            CompositeLayout right = new CompositeLayout(fxLabel, fxChart, fxItems);
            right.sizeMode = 1;
            group.add(right.getLayout(), 1);
            group.getLayout().layout(x, y, width, height);
        }

        @Override
        public final void onClick(int index) {
            // index is a position within the current category's entries. Its channel is written
            // with the dialog as the source, then the dialog closes.
            final NodeEntry item = groups.get(categoryModel.getValue()).entries.get(index);
            target.update(item.channel, this);
            hide();
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Rebuilds the effect list for the new category, disposing the old buttons first.
            // Relayout and reselection happen only after the list has a nonzero width. The current
            // channel is reselected only if it lies in this category; otherwise fxModel keeps its
            // previous value.
            int groupIndex = (Integer) value;
            for (Widget m : fxItems.getItems()) {
                m.dispose();
            }
            fxItems.clear();
            for (NodeEntry bound : groups.get(groupIndex).entries) {
                fxItems.add(new FxSlotItem(context, bound));
            }
            if (fxItems.boundsWidth != 0) {
                fxItems.layout(fxItems.boundsX, fxItems.boundsY, fxItems.boundsWidth, fxItems.boundsHeight);
                int i = categoryModel.getValue();
                int ch = target.getValue();
                boolean found = false;
                for (int categoryIndex = 0; categoryIndex < groups.size(); categoryIndex++) {
                    List<NodeEntry> entries = groups.get(categoryIndex).entries;
                    for (int j = 0; j < entries.size(); j++) {
                        NodeEntry entry = entries.get(j);
                        if (entry.channel == ch) {
                            if (categoryIndex == i) {
                                found = true;
                                fxModel.update(j, null);
                                break;
                            }
                        }
                    }
                    if (found) break;
                }
            }
        }
    }
}
