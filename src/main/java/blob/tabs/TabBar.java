package blob.tabs;

import blob.button.IndexedButton;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.decor.StyledBox;
import blob.effect.Effect;
import blob.handler.Handler;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.modules.ModuleInfo;
import blob.param.ParamFactory;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

import java.util.Arrays;

/**
 * A row of tab buttons of equal width. The chosen tab's position is written to the bound model,
 * and the tab at the model's position shows as selected; a tab made from a {@link Tab} also opens
 * its screen with the tab's arguments.
 */
public class TabBar extends Effect implements Attachable, ChangeListener<Integer> {
    private final Tab[] tabs;
    private final IndexedButton[] buttons;
    private final ParamFactory<Boolean>[] states;
    private ValueModel<Integer> model;
    private int selected = -1;
    private boolean vertical;
    private final StyledBox background = new StyledBox();
    /**
     * The selected tab; null while none is selected or the bar was made without tabs.
     */
    public Tab header;

    public TabBar(ScreenManager context, Tab[] tabs) {
        this(context, tabs, titlesOf(tabs));
    }

    public TabBar(ScreenManager context, ModuleInfo[] items) {
        this(context, null, namesOf(items));
    }

    @SuppressWarnings("unchecked")
    private TabBar(ScreenManager context, Tab[] tabs, String[] titles) {
        super(context);
        this.tabs = tabs;
        buttons = new IndexedButton[titles.length];
        states = new ParamFactory[titles.length];
        for (int i = 0; i < titles.length; i++) {
            states[i] = ParamFactory.create(Boolean.FALSE);
            buttons[i] = new IndexedButton(context, titles[i], i);
            buttons[i].bind(states[i]);
            buttons[i].target = this;
            addChild(buttons[i]);
        }
        setSize(-1f, Dimens.rowHeight);
    }

    private static String[] titlesOf(Tab[] tabs) {
        String[] titles = new String[tabs.length];
        for (int i = 0; i < tabs.length; i++) titles[i] = tabs[i].title;
        return titles;
    }

    private static String[] namesOf(ModuleInfo[] items) {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) names[i] = items[i].name;
        return names;
    }

    /**
     * Follows and sets the given model's tab position.
     */
    public void bind(ValueModel<Integer> model) {
        if (this.model != null) this.model.removeListener(this);
        this.model = model;
        if (model == null) return;
        model.addListener(this);
        select(model.getValue());
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        select(value);
    }

    private void select(Integer position) {
        selected = position == null ? -1 : position;
        header = tabs != null && selected >= 0 && selected < tabs.length ? tabs[selected] : null;
        for (int i = 0; i < states.length; i++) {
            states[i].update(i == selected, this);
        }
    }

    public final int getSelected() {
        return selected;
    }

    /**
     * Selects the tab of the screen shown, by the tab's screen id or one of its sub-ids.
     */
    private void selectShown(Handler<?, ?, ?> shown) {
        for (int i = 0; shown != null && i < tabs.length; i++) {
            final int id = shown.handlerId;
            if (tabs[i].screenId == id || Arrays.stream(tabs[i].subIds).anyMatch(sub -> sub == id)) {
                if (i != selected) select(i);
                return;
            }
        }
    }

    public final boolean hasTabs() {
        return buttons.length > 0;
    }

    /**
     * Stacks the tabs from top to bottom instead of side by side, each a button's size.
     */
    public void setVertical() {
        vertical = true;
        setSize(Dimens.buttonWidth, buttons.length * Dimens.buttonHeight);
    }

    /**
     * Fills the bar's area with the packed colour before its tabs are drawn; 0 draws nothing.
     */
    public void setBackground(float color) {
        background.setColor(color);
    }

    public void add(float color) {
        setBackground(color);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible()) return;
        if (tabs != null && model == null) selectShown(context.getCurrent());
        background.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
        background.draw(renderer);
        super.draw(renderer, parentAlpha);
    }

    @Override
    public void onClick(int index) {
        if (model != null) {
            model.update(index, this);
        }
        select(index);
        if (tabs == null) return;
        Tab tab = tabs[index];
        if (tab.owner != null) tab.owner.exec(tab.args);
        Handler<?, ?, ?> screen = context.getScreen(tab.screenId);
        if (screen == null) return;
        screen.restoreState(tab.args);
        context.showNow(screen);
    }

    @Override
    public void onBoundsChanged() {
        if (buttons.length == 0) return;
        if (vertical) {
            float height = boundsHeight / buttons.length;
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].layout(boundsX, boundsY + i * height, boundsWidth, height);
            }
            return;
        }
        float width = boundsWidth / buttons.length;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(this);
        super.dispose();
    }
}
