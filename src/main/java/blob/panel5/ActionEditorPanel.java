/*
 * A panel that lets the user choose a theme from a list, add a custom theme or edit a custom one.
 * The caller fills actions and originalActions and binds header to selectedIndex, as
 * ButtonControl.ThemeOption does. Each change of selectedIndex writes the chosen selector into
 * nameField and enables Edit only for themes outside originalActions. Add and Edit both open
 * screen 76 with the theme's selector.
 */
package blob.panel5;

import blob.app.App;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.button.IndexedButton;
import blob.editors.Chooser;
import blob.context.Context;
import blob.effect.Effect;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.editor2.ElementSpec;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.theme.LayoutThemePage;
import blob.scene2.LayoutNode;
import blob.util.Strings;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class ActionEditorPanel extends Effect implements Attachable, ChangeListener {
    public final Chooser header;
    /**
     * The index given to each button is the value that onClick receives: 0 for Add and 1 for Edit.
     */
    private final IndexedButton addButton = new IndexedButton(context, "Add", 0);
    private final IndexedButton editButton = new IndexedButton(context, "Edit", 1);
    public final App presetStore;
    /**
     * Positions must match the option names bound to header, because selectedIndex indexes this
     * list.
     */
    public final List<ElementSpec> actions = new ArrayList<>();
    public final ValueModel<Integer> selectedIndex = ParamFactory.create(0);
    public ValueModel<String> nameField;
    /**
     * The built-in themes; any entry found here counts as not editable.
     */
    public List<ElementSpec> originalActions;

    public ActionEditorPanel(ScreenManager c, String title) {
        super(c);
        presetStore = new Context(c).app;
        this.header = new Chooser(c, title);
        addChild(header);
        addChild(addButton);
        addChild(editButton);
        addButton.target = this;
        editButton.target = this;
        selectedIndex.addListener(this);
    }

    @Override
    public final LayoutNode buildLayout() {
        SpacedLayout layout = new ListLayout(0, Dimens.spacing);
        header.setWidth(Dimens.cellWidth * 2);
        layout.addChild(header);
        layout.addChild(addButton);
        layout.addChild(editButton);
        return layout.getLayout();
    }

    @Override
    public final void onClick(int i) {
        if (i == 0) {
            List<ElementSpec> rules = presetStore.layoutManager.themes;
            ElementSpec rule = new ElementSpec();
            rule.name = "Custom-" + rules.size();
            rule.type = rule.name;
            rule.selector = Strings.uuid();
            rule.addRule(scratch.styles.findRule("button"));
            rule.addRule(scratch.styles.findRule("button enabled"), "enabled");
            rules.add(rule);
            nameField.update(rule.selector, this);
            scratch.styles.rules.addAll(rule.rules);

            LayoutThemePage screen;
            (screen = (LayoutThemePage) context.getScreen(76)).cssName = rule.selector;
            context.showNow(screen);
        } else if (i == 1) {
            // Does nothing when the selection is out of range.
            ElementSpec profile = getSelectedAction();
            if (profile == null) {
                return;
            }
            LayoutThemePage screen;
            screen = (LayoutThemePage) context.getScreen(76);
            screen.cssName = profile.selector;
            context.showNow(screen);
        }
    }

    private ElementSpec getSelectedAction() {
        int idx = selectedIndex.getValue();
        // Any index outside the list, including a negative one, yields null.
        if (idx >= 0 && idx < actions.size()) {
            return actions.get(idx);
        }
        return null;
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        // The new value is not used; the selection is read again from selectedIndex.
        // originalActions must be set before the first change.
        Integer sel = (Integer) newValue;
        ElementSpec action = getSelectedAction();
        if (action != null) {
            // Built-in themes cannot be edited
            editButton.setEnabled(!originalActions.contains(action));
            if (nameField != null) {
                nameField.update(action.selector, this);
            }
        }
    }
}
