/*
 * Edits the style declarations of one widget selector and shows a live preview of the result. load
 * or edit fills the state list, and choosing a state (groupIndex, handled in dataChanged) fills
 * the property list from the chosen declaration. Choosing a property (entryIndex) either opens an
 * editor at once or lists its sub-parameters to pick from. Each edit goes through a setter built
 * by wrapSetter and showEditChoice. After an edit, resolveGraph re-resolves the stylesheet,
 * rebuildContent recreates the preview, and re-firing groupIndex refreshes the lists.
 * selectedGroup, entries and patchModel are the state shared between these steps, so load must run
 * before any selection is acted on.
 */
package blob.colors;

import blob.stage.ScreenManager;
import blob.button.Button;
import blob.buttons.ColorBarButton;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.ui3.ChoicePopup;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.amf.FineEditorPanel;
import blob.api.ApiException;
import blob.frame.Frame;
import blob.geometry.PointF;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.lists.ListPanel;
import blob.lists.MapAdapter;
import blob.util.MenuHost.MenuOwner;
import blob.util.Pair;
import blob.params.ArrayParam;
import blob.params.FloatParam;
import blob.params.PairParam;
import blob.params.ParamRef;
import blob.params.ParamValue;
import blob.range.ParamRange;
import blob.screens.Panel;
import blob.css.CssStyles;
import blob.aqo.MainThreadTask;
import blob.clrouting.Dimens;
import blob.values.FloatParameter;
import blob.param.ParamFactory;
import blob.widget.Widget;
import blob.widgets.WidgetEntry;
import blob.widgets.WidgetCatalog;
import blob.widgets.BuiltinWidgets;
import blob.styles.StyleEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ModuleEditor extends Panel implements ArrayHolder, ChangeListener {

    private final TextLabel titleLabel = new TextLabel(context, "");

    private final TextLabel previewLabel = new TextLabel(context, "Preview");

    private Widget presetSelector = new Frame(context);

    private final ListPanel<String, Button> statesList = new ListPanel<>(context, new MapAdapter<String, Button>(context), "States");

    private final ListPanel<String, ColorBarButton> propertiesList = new ListPanel<String, ColorBarButton>(context, new MapAdapter<>(context), "Properties");

    private final ListPanel<String, ColorBarButton> parametersList = new ListPanel<>(context, new MapAdapter<>(context), "Parameters");

    /**
     * Rule matched by the loaded widget's selector; null when nothing matched.
     */
    private CssStyles.StyleRule presetTree;

    /**
     * Declaration of the currently selected state; edit setters write into it by property key.
     */
    private CssStyles.StyleDecl selectedGroup;

    /**
     * Whole stylesheet being edited; it is re-resolved and validated after every edit.
     */
    private CssStyles patchModel;

    /**
     * Widget entry that builds the preview widget from presetTree.
     */
    private WidgetEntry sourceInfo;

    /**
     * Color array stored and returned through the ArrayHolder methods.
     */
    private Color[] bindings = null;

    /**
     * Selected state row: 0 means the rule's own declaration, n means declarations.get(n - 1).
     */
    private final ValueModel<Integer> groupIndex = ParamFactory.create(0);

    /**
     * Selected property row, used as an index into entries; -1 means no selection.
     */
    private final ValueModel<Integer> entryIndex = ParamFactory.create(0);

    /**
     * Properties of the selected state, sorted by key; position i matches row i of propertiesList.
     */
    private final List<Map.Entry<String, ParamValue>> entries = new ArrayList<>();

    public ModuleEditor(ScreenManager main) {
        super(main);
        addChild(statesList);
        addChild(propertiesList);
        addChild(parametersList);
        addChild(titleLabel);
        addChild(previewLabel);
        parametersList.list.reset();
        statesList.list.bindSelection(groupIndex);
        propertiesList.list.bindSelection(entryIndex);
        // The editor itself handles state changes in dataChanged.
        groupIndex.addListener(this);
        entryIndex.addListener((index, source) -> {
            // Updates made with a null source, such as the reset to -1 in dataChanged, are ignored
            // here; only user selections or re-fires that pass this editor as the source rebuild
            // the parameter list.
            if (source == null || index < 0 || index >= entries.size())
                return;
            Map.Entry<String, ParamValue> entry = entries.get(index);
            String key = entry.getKey();
            ParamValue value = entry.getValue();
            parametersList.list.clear();
            Pair[] pairs;
            // A value with no children is edited directly as a whole, and its new value replaces
            // the key in the selected declaration.
            if ((pairs = value.children()).length == 0) {
                MenuOwner<ParamValue> setter = newValue -> {
                    selectedGroup.put(key, newValue);
                    resolveGraph();
                };
                showEditChoice(key, wrapSetter(setter, value), setter, value);
            } else {
                for (Pair pair : pairs) {
                    // Each row shows the sub-parameter name, a newline, and its description; the
                    // row's position indexes back into pairs.
                    parametersList.list.addItem((String) pair.first
                            + '\n' + ((ParamValue) pair.second).describe());
                }
                parametersList.list.listener = position -> {
                    Pair pair = pairs[position];
                    MenuOwner<ParamValue> setter = newValue -> {
                        // Writes the edited child in place, so the parent value object held in the
                        // declaration changes too.
                        value.set(position, newValue);
                        if (value instanceof PairParam) {
                            PairParam pairParam = (PairParam) value;
                            // only collapse into a plain array when neither side references a global parameter
                            if (!(pairParam.right instanceof ParamRef)
                                    && !(pairParam.left instanceof ParamRef)) {
                                // For example, a pair of two literal values becomes a single
                                // ArrayParam stored under the key; a pair with a ParamRef side
                                // stays a pair.
                                ArrayParam merged = pairParam.toArrayParam();
                                selectedGroup.put(key, merged);
                            }
                        }
                        resolveGraph();
                    };
                    showEditChoice(key,
                            wrapSetter(setter, (ParamValue) pair.second),
                            setter, (ParamValue) pair.second);
                };
            }
        });
    }

    public final void load(WidgetEntry widgetSet, CssStyles styles) {
        // Stores everything first so that the posted task and later callbacks see the new
        // stylesheet and entry.
        patchModel = styles;
        sourceInfo = widgetSet;
        // presetTree may be null if no rule matches; the editor then lists only the root state and
        // no properties or preview.
        presetTree = styles.findRule(widgetSet.selector);
        titleLabel.setText(widgetSet.text);
        // Runs the list rebuild on the main thread and blocks until it finishes, so the lists are
        // filled when load returns.
        new MainThreadTask(() -> {
            parametersList.list.clear();
            statesList.list.clear();
            propertiesList.list.clear();
            // Row 0 always stands for the rule's own declaration; each state follows in
            // declaration order, which keeps the index mapping in dataChanged valid.
            statesList.list.addItem("default");
            if (presetTree != null && presetTree.declarations != null)
                for (CssStyles.StyleDecl decl : presetTree.declarations)
                    statesList.list.addItem(decl.state);
            groupIndex.update(0, null);
            rebuildContent();
        }).postAndWait();
    }

    /**
     * Loads the theme editor's style class, with the built-in preview whose pattern matches its
     * selector.
     */
    public final void edit(StyleEntry entry, CssStyles styles) {
        // Builds a one-entry catalog for this style class and registers the built-in widgets on it
        // before handing the entry to load.
        final WidgetCatalog catalog = new WidgetCatalog();
        final WidgetEntry widgetSet = new WidgetEntry(entry.selector, entry.name, entry.selector);
        catalog.entries.add(widgetSet);
        BuiltinWidgets.register(catalog);
        load(widgetSet, styles);
    }

    private void rebuildContent() {
        // Drops the old preview before creating a new one, so at most one preview is a child at a
        // time.
        if (presetSelector != null)
            removeChild(presetSelector);
        presetSelector = presetTree == null ? null : sourceInfo.create(context, presetTree);
        if (presetSelector != null)
            addChild(presetSelector);
        // Before the panel has a width, layout is left to the first bounds change.
        if (boundsWidth > 0)
            onBoundsChanged();
    }

    @Override
    public final void onBoundsChanged() {
        DockLayout dock;
        (dock = new DockLayout(Dimens.spacing)).fitCenter = 1;
        SpacedLayout listLayout;
        (listLayout = new ListLayout(0, Dimens.spacing)).addChild(statesList);
        propertiesList.setWidth(Dimens.itemWidth * 1.7f);
        listLayout.addChild(propertiesList);
        parametersList.setWidth(Dimens.itemWidth * 1.7f);
        listLayout.addChild(parametersList);
        dock.setLeft(listLayout.getLayout());
        titleLabel.setPadding(Dimens.itemHeight);
        dock.setTop(titleLabel);
        SpacedLayout listBuilder;
        (listBuilder = new ListBuilder(0, Dimens.spacing)).addChild(previewLabel);
        if (presetSelector != null) {
            PointF size;
            // A preview that reports no size gets two item widths by two item heights, so it stays
            // visible in the column.
            if ((size = presetSelector.getSize()).x == 0 &&
                    size.y == 0) {
                size.x = Dimens.itemWidth * 2;
                size.y = Dimens.itemHeight * 2;
            }
            listBuilder.addChild(presetSelector);
        }
        dock.center = listBuilder.getLayout();
        dock.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void setArrays(Color[] colors) {
        bindings = colors;
    }

    @Override
    public final Color[] getArrays() {
        return bindings;
    }

    private MenuOwner<ParamValue> wrapSetter(MenuOwner<ParamValue> setter, ParamValue current) {
        // For a global reference, the returned setter changes the shared value and also writes it
        // into the "root" rule under the reference's name. A plain value gets the local setter
        // back unchanged.
        if (current instanceof ParamRef) {
            final ParamRef ref = (ParamRef) current;
            return newValue -> {
                CssStyles styles = patchModel;
                ref.value = newValue;
                CssStyles.StyleRule rule;
                if ((rule = styles.findRule("root")) != null)
                    rule.declaration.put(ref.name, newValue);
                resolveGraph();
            };
        }
        return setter;
    }

    private void showEditChoice(final String name, final MenuOwner<ParamValue> onGlobal,
                                final MenuOwner<ParamValue> onLocal, ParamValue current) {
        // For a reference the user chooses where the edit goes: choice 0 edits the shared value
        // with the global setter; any other choice edits a copy, so the shared value stays
        // untouched, and stores it locally.
        if (current instanceof ParamRef) {
            final ParamRef ref = (ParamRef) current;
            new ChoicePopup(context, name, new String[]{"Edit parameter " + ref.name + " globally", "Edit only for this instance"},
                    choice -> {
                if (choice == 0)
                    showEditor(ref.name, onGlobal, ref.value);
                else
                    showEditor(name, onLocal, ref.value.copy());
            }).show();
        } else
            showEditor(name, onGlobal, current);
    }

    private void showEditor(final String name, final MenuOwner<ParamValue> setter, ParamValue current) {
        // Only ArrayParam and FloatParam open an editor; any other value type is left as it is.
        if (current instanceof ArrayParam) {
            final ParamFactory arrays = ParamFactory.create((Color[]) ((ArrayParam) current).values());
            PopupBase popup;
            (popup = new ColorEditor(context, this, arrays)).setTitle(name);
            // On close, the edited colors are written back and the preview rebuilt. The current
            // state is re-fired with this editor as the source so the lists refresh, and the
            // property list's scroll position is saved and restored around the refresh.
            popup.setCloseListener(closed -> {
                setter.exec(new ArrayParam((Color[]) arrays.getValue()));
                rebuildContent();
                PointF scroll = propertiesList.list.getScrollPosition();
                groupIndex.update(groupIndex.getValue(), this);
                propertiesList.list.setScrollPosition(scroll);
            });
            popup.show();
        } else if (current instanceof FloatParam) {
            float[] fs = ((FloatParam) current).values();
            // The float editor covers 0 to 20 in steps of 0.01 with two decimals and edits only
            // the first value; closing stores a single-value FloatParam.
            ParamRange range = new ParamRange(0f, 20f, 0.01f, "", 2, name, 0f);
            FloatParameter param = new FloatParameter(fs[0], range);
            FineEditorPanel panel;
            (panel = new FineEditorPanel(context)).setTitle(name);
            panel.bindValue(param);
            panel.setCloseListener(closed -> {
                setter.exec(new FloatParam(param.get()));
                rebuildContent();
                PointF scroll = propertiesList.list.getScrollPosition();
                groupIndex.update(groupIndex.getValue(), this);
                propertiesList.list.setScrollPosition(scroll);
            });
            panel.show();
        }
    }

    private void resolveGraph() {
        // The edit has already been written when this runs, so a resolve failure only shows an
        // error dialog and does not undo it.
        try {
            patchModel.resolveNames();
            patchModel.validate();
        } catch (ApiException ex) {
            MessageDialog.showError(context, "Error", "Could not resolve: " + ex.getMessage());
        }
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        Integer index = (Integer) newValue;
        // With no matched rule the lists stay as load cleared them.
        if (presetTree == null)
            return;
        CssStyles.StyleDecl group;
        // With states "default", "hover" and "pressed", index 2 picks declarations.get(1), the
        // "pressed" declaration.
        if (index == 0)
            group = presetTree.declaration;
        else
            group = presetTree.declarations.get(index - 1);
        selectedGroup = group;
        entries.clear();
        entries.addAll(group.params(patchModel).entrySet());
        // Sorting ignores case, so "Border" comes before "color".
        Collections.sort(entries, (entry1, entry2) -> entry1.getKey().compareToIgnoreCase(entry2.getKey()));
        propertiesList.list.clear();
        parametersList.list.clear();
        int i = 0;
        for (Map.Entry<String, ParamValue> entry : entries) {
            String label = entry.getKey() + '\n';
            ParamValue value = entry.getValue();
            float level = 0;
            // The bar's level is the luminance of the first color when the value holds a non-empty
            // Color array; otherwise it stays 0.
            Object raw = value.values();
            String text = label + value.describe();
            Color[] colors;
            if (raw instanceof Color[]
                    && (colors = (Color[]) raw).length > 0)
                level = ColorPacking.luminance(colors[0]);
            ColorBarButton bar;
            (bar = new ColorBarButton(context, text)).id = i++;
            bar.setLevel(level);
            propertiesList.list.add(bar);
        }
        // An out-of-range selection, for example -1 or an index past a shorter new list, leaves
        // the parameter list empty.
        if (entryIndex.getValue() < 0 || entryIndex.getValue() >= entries.size())
        {
            return;
        }
        // keep the selection when the entry still has sub-parameters, otherwise drop it
        if (entries.get(entryIndex.getValue()).getValue().children().length > 0) {
            // Re-fires with this editor as the source, so the entryIndex listener passes its null
            // check and rebuilds the sub-parameter list.
            entryIndex.fireChanged(this);
            return;
        }
        entryIndex.update(-1, null);
    }

    }
