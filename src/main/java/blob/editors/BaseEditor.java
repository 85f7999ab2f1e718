/*
 * Provides a button-backed selector that shows one option from a list and writes the chosen
 * option's code back to an integer value model. A model is bound directly or through a named child
 * of a ControlBase. Binding registers the editor as a listener, so each change flows through
 * dataChanged to applyValue and selectItem, which map the code to a list position through
 * channelMap and set the button text. A click opens a ChoicePopup or forwards to clickListener,
 * and a pick returns through onItemPick to dataSource.update. When the model supplies a
 * ColorValue, its options replace the list and codes pass through its mapping methods.
 */
package blob.editors;

import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.clrouting.LongClickListener;
import blob.widgets.Container;
import blob.act.TextLabel;
import blob.button.Button;
import blob.mesh.MeshBuilder;
import blob.channelpopup.BatchEdit;
import blob.stage.ScreenManager;
import blob.context.Context;
import blob.input.Interactive;
import blob.render.SpriteRenderer;
import blob.util.ChannelMap;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.files.FileRef;
import blob.geometry.RectF;
import blob.geometry.RectangleF;
import blob.tree4.ControlBase;
import blob.tree4.ParameterNode;
import blob.tree4.TypedKey;
import blob.ui3.ChoicePopup;
import blob.widget.Label;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public class BaseEditor<T extends Button> extends Container<T> implements Attachable, LongClickListener, Interactive, ChangeListener {
    protected String title = "";
    /**
     * Holds the selected option's code, not its list position; null means unbound, and every
     * binding path that receives null disables the editor.
     */
    protected ValueModel<Integer> dataSource;
    /**
     * Maps between list positions and option codes: findIndex turns a code into a position for
     * display, and getChannel turns a picked position back into a code. It is refilled each time
     * filterItems is replaced, so the two stay aligned.
     */
    protected final ChannelMap channelMap = new ChannelMap();
    protected Option<String>[] filterItems;
    protected ColorValue colorValue;
    /**
     * Position last matched by selectItem. It is kept unchanged when a value matches nothing, and
     * it is passed to the popup as the preselection.
     */
    protected int selectedIndex;
    /**
     * When set, onClick forwards to it instead of opening the popup.
     */
    protected Attachable clickListener;
    private PolygonRegion levelLine;
    private FileRef fileRef;
    /**
     * Font scale of the label, captured at layout and reused as the batch alpha when drawing the
     * marker.
     */
    private float alpha;

    public BaseEditor(ScreenManager manager, String titleText, T button) {
        super(manager, button);
        button.label.renderMode = 3;
        this.title = titleText;
        button.target = this;
    }

    /**
     * Listener used only for itemSource, so list replacements go to setFilterItems rather than
     * through this editor's own dataChanged, which expects an Integer.
     */
    private final ItemObserver observer = new ItemObserver();
    private ValueModel<Option[]> itemSource;

    public final void onEditRequested() {
        content.target = this;
    }

    public final void setClickListener(Attachable onValueChanged) {
        clickListener = onValueChanged;
    }

    @Override
    public void setStyle(String styleKey) {
        content.setStyle(styleKey);
    }

    public final TextLabel getTextSource() {
        return content.label;
    }

    public final void setEditorTitle(String title) {
        this.title = title;
    }

    /**
     * A ColorValue with options replaces the list and channel map and enables the editor, while a
     * ColorValue without options returns before any value is shown. Without a style, the existing
     * list is kept and the current value is redisplayed if a list exists.
     */
    public void refresh() {
        if (dataSource == null) return;
        ColorValue colors;
        if((colors=dataSource.getStyle())!=null) {
            ChoiceOption[] entries;
            if((entries=colors.getOptions())==null) {
                return;
            }
            channelMap.setEntries(entries);
            filterItems = entries;
            colorValue = colors;
            setEnabled(true);
        }
        if (filterItems != null)
            applyValue(dataSource.getValue(), null);
    }

    public final void bindNode(ControlBase editor, TypedKey key) {
        bindNode(editor, key.name);
    }

    /**
     * A missing child unbinds and disables the editor. Otherwise the node's attribute text becomes
     * the title, and the FileRef that bind derived from the model is replaced with one built from
     * manager, which long click then uses for its path.
     */
    public final void bindNode(ControlBase manager, String path) {
        ParameterNode node;
        if ((node = manager.getChild(path)) == null) {
            bind((ValueModel) null);
        } else {
            title = node.getAttributes().getText();
            bind(node.getValueProperty());
            fileRef = new FileRef.FromNode(manager);
        }
    }

    /**
     * dataSource and the listener are both set before refresh, so refresh can read the style and
     * value, and later changes are also seen.
     */
    public void bind(ValueModel<Integer> indexDataSource) {
        dataSource = indexDataSource;
        if (indexDataSource == null) {
            setEnabled(false);
            return;
        }
        // The FileRef follows the bound model; bindNode then sets the path of the node.
        this.fileRef = FileRef.of(indexDataSource);
        indexDataSource.addListener(this);
        refresh();
        setEnabled(true);
    }

    /**
     * Convenience form of bindWithOptions for plain strings, converted by toFilterDefs.
     */
    public void bind(ValueModel<Integer> itemSource, String[] items) {
        Option<String>[] options = toFilterDefs(items);
        bindWithOptions(itemSource, options);
    }

    /**
     * Unlike bind, this neither reads the model's style nor sets a FileRef. Because dataSource is
     * assigned first, setFilterItems shows the current value immediately.
     */
    public final void bindWithOptions(ValueModel<Integer> itemSource, Option<String>[] input) {
        dataSource = itemSource;
        if (itemSource == null) {
            setEnabled(false);
            return;
        }
        setEnabled(true);
        setFilterItems(input);
        itemSource.addListener(this);
    }

    public final void setOptions(String[] items) {
        Option<String>[] options = toFilterDefs(items);
        setFilterItems(options);
    }

    /**
     * Replaces the list and the channel map together, then re-applies the current value so the
     * label matches the new list; with no model bound, only the list changes.
     */
    public final void setFilterItems(Option<String>[] items) {
        filterItems = items;
        channelMap.setEntries(items);
        if (dataSource != null)
            applyValue(dataSource.getValue(), null);
    }

    @Override
    public void layout(float deviceX, float deviceY, float width, float deviceHeight) {
        // Margins are set here before super.layout, so they are in place for this layout pass;
        // subclasses override clearBackground to supply their own.
        clearBackground();
        super.layout(deviceX, deviceY, width, deviceHeight);
        // Small triangle marker drawn at the label's position
        MeshBuilder levelLineBuilder = new MeshBuilder(2, Dimens.unit);
        TextLabel label = content.label;
        alpha = label.getFontScale();
        RectangleF inner = content.getInnerBounds();
        // The marker width is 20 units, capped at a quarter of the width. With a unit of 1 and a
        // width of 60, labelWidth = min(20, 15) = 15 and its height is 5.25. The apex sits midway,
        // above the base.
        float labelWidth = 20f * Dimens.unit;
        labelWidth = Math.min(labelWidth, width * .25f);
        float labelHeight = labelWidth * .35f;
        float x = inner.x;
        float y = inner.y + 2f * Dimens.unit;
        // A visible label lifts the marker's base by the inner height.
        if (label.isVisible()) {
            y += inner.height;
        }
        levelLineBuilder.moveTo(x, y);
        levelLineBuilder.lineTo(x + labelWidth * .5f, y + labelHeight);
        levelLineBuilder.lineTo(x + labelWidth, y);

        // The mesh is rebuilt on every layout so it tracks size changes; draw skips it until the
        // first layout.
        levelLine = levelLineBuilder.build(whiteRegion);
    }

    protected void clearBackground() {
        content.setMargin(new RectF(0f, 0f, 0f, 0f));
    }

    /**
     * Unregisters both listeners and drops the references, so the models stop calling back into
     * this disposed editor.
     */
    @Override
    public void dispose() {
        content.dispose();
        if (dataSource != null) {
            dataSource.removeListener(this);
            dataSource = null;
        }
        if (itemSource != null) {
            itemSource.removeListener(observer);
            itemSource = null;
        }
        fileRef = null;

    }

    @Override
    public void draw(SpriteRenderer batch, float parentAlpha) {
        if (!enabled) return;
        content.draw(batch, parentAlpha);
        if (levelLine != null) {
            batch.setAlpha(alpha);
            batch.draw(levelLine, 0f, 0f);
        }
    }

    @Override
    public final boolean isInteractive() {
        return content.isInteractive();
    }

    @Override
    public void onClick(int userId) {
        if (clickListener != null) {
            clickListener.onClick(userId);
            return;
        }
        if (filterItems == null) return;
        openEditor(selectedIndex);
    }

    /**
     * An empty title falls back to the ColorValue name. The popup preselects the field
     * selectedIndex rather than the parameter, and it reports picks to onItemPick.
     */
    protected void openEditor(int selectedIndex) {
        String _title = title;
        if(_title.isEmpty()){
            if(colorValue!=null)_title = colorValue.getName();
        }
        ChoicePopup dialog = new ChoicePopup(
                context, _title, filterItems, this::onItemPick
        );
        dialog.setSelectedIndex(this.selectedIndex);
        dialog.show();
    }

    @Override
    public void onLongClick(int userId) {
        if (fileRef != null) {
            String path = fileRef.getFullPath();
            final ChannelController editsAnd = new Context(context).mixService.player;
            BatchEdit dialog = new BatchEdit(context
                    , path
                    , editsAnd
            );
            dialog.show();
        }
    }

    /**
     * Turns a picked list position into a code through channelMap. With a ColorValue, the code
     * then passes through slotOf and indexAt before being written, with this editor as the source.
     */
    public void onItemPick(int selected) {
        setDebugMode(false);
        if (dataSource == null) {
            return;
        }
        int channelId = channelMap.getChannel(selected);
        if (colorValue != null) {
            channelId = (int) colorValue.indexAt(colorValue.slotOf((float) channelId));
        }
        dataSource.update(channelId, this);
    }

    /**
     * Keeps order and length; an empty input gives an empty array.
     */
    public static Option<String>[] toFilterDefs(String[] options) {
        Option<String>[] items = new Option[options.length];
        for (int i = 0; i < options.length; i++) {
            String item = options[i];
            items[i] = Option.of(item);
        }
        return items;
    }

    public final boolean hasSource() {
        return (dataSource != null);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        applyValue((Integer) value, source);
    }

    /**
     * Returns null, leaving the text and selectedIndex unchanged, when there is no list or when
     * the code maps outside it. An option whose value is null shows the text "null". Subclasses
     * decorate the returned option.
     */
    protected Option<String> selectItem(int code) {
        int i = channelMap.findIndex(code);
        if (filterItems == null || i < 0 || i >= filterItems.length) return null;
        selectedIndex = i;
        final Option<String> item = filterItems[i];
        if (item.getValue() == null) {
            content.setText("null");
            return item;
        }
        content.setText(item.getValue());
        return item;
    }

    /**
     * With a ColorValue, the code is normalized, denormalized and rounded before the lookup;
     * without one, it is looked up as is.
     */
    public void applyValue(Integer value, Object a) {
        if (colorValue != null) {
            value = Math.round(colorValue.denormalize(colorValue.normalize(value.intValue())));
        }
        selectItem(value);

    }

    /**
     * Treats each new value as a full replacement option array.
     */
    final class ItemObserver implements ChangeListener {
        @Override
        public final void dataChanged(Object value, Object source) {
            setFilterItems((Option[]) value);
        }
    }
}
