package blob.strip;

import blob.block.BlockIndex;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.layout4.AbstractLayout;
import blob.mixer20.ChannelController;
import blob.sink.ModuleSink;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A strip of several modules; with tab names it shows one module at a time under a row of tabs,
 * without them all modules side by side.
 */
public abstract class AbstractModuleStrip extends AbstractLayout implements Attachable {
    private final Button[] tabs;
    private int selected;

    public AbstractModuleStrip(ScreenManager screenManager) {
        this(screenManager, new String[0]);
    }

    public AbstractModuleStrip(ScreenManager screenManager, String[] tabNames) {
        super(screenManager);
        tabs = new Button[tabNames.length];
        for (int i = 0; i < tabNames.length; i++) {
            Button tab = new Button(screenManager, tabNames[i]);
            tab.index = i;
            tab.target = this;
            tabs[i] = tab;
            addChild(tab);
        }
    }

    /**
     * The module widgets, in the order of the tab names.
     */
    protected abstract Widget[] getModules();

    public abstract void bindModules(BlockIndex<?> blocks, ModuleSink sink, int i, ChannelController<?> controllerState);

    @Override
    public void onClick(int id) {
        selected = id;
        onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        Widget[] modules = getModules();
        if (tabs.length == 0) {
            float width = modules.length == 0 ? 0f : boundsWidth / modules.length;
            for (int i = 0; i < modules.length; i++) {
                modules[i].layout(boundsX + i * width, boundsY, width, boundsHeight);
            }
            return;
        }
        float tabWidth = boundsWidth / tabs.length;
        float tabHeight = Dimens.buttonHeight;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].layout(boundsX + i * tabWidth, boundsY, tabWidth, tabHeight);
        }
        for (int i = 0; i < modules.length; i++) {
            modules[i].setVisible(i == selected);
            modules[i].layout(boundsX, boundsY + tabHeight, boundsWidth, boundsHeight - tabHeight);
        }
    }
}
