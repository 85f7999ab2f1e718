package blob.adt;

import blob.app.LauncherScreen;
import blob.config.ApplicationContext;
import blob.control.ControlNode;
import blob.license.LicenseContext;
import blob.mix.MixService;
import blob.mix.ServiceContext;
import blob.nodes.NodeTree;
import blob.tree2.TreeNode;
import blob.zp.MenuModel;

/**
 * An action of the app's menu that is loaded while in use, runs with the active state, stores its
 * state and offers its settings as a menu.
 */
public abstract class AppAction extends ControlNode
{
    protected final ServiceContext services;
    protected LicenseContext host;

    protected AppAction(String id, ServiceContext services)
    {
        super(id, services);
        this.services = services;
    }

    /**
     * Takes the licence context of the app that shows the views, when the services run inside one.
     */
    public void load()
    {
        LauncherScreen app = ((MixService) services.getContext()).screen;
        host = app == null ? null : app.getContext();
    }

    public void unload()
    {
        host = null;
    }

    public abstract boolean handleAction(boolean enable, Object userData);

    public boolean isActive()
    {
        return false;
    }

    public String getKey()
    {
        return getId();
    }

    public void writeState(ApplicationContext cx)
    {
    }

    public void readState(ApplicationContext cx)
    {
    }

    /**
     * The settings menu, to which the action adds its groups as roots.
     */
    public MenuModel<TreeNode> buildMenu()
    {
        return new MenuModel<>();
    }

    @Override
    public NodeTree getNodeTree()
    {
        return new NodeTree(buildMenu().roots);
    }

    /**
     * The stored state, by which the entry of the settings menu is found.
     */
    protected final ApplicationContext getPath()
    {
        ApplicationContext cx = new ApplicationContext();
        writeState(cx);
        return cx;
    }

    /**
     * Tells the listeners of the active state.
     */
    protected final void updateState(boolean changed)
    {
        notifyChanged(true, changed, false, this, 0);
    }

    protected final void notifyChange(boolean value, boolean changed, boolean binding, Object sender, int index)
    {
        notifyChanged(value, changed, binding, sender, index);
    }

    @Override
    public final void onAttach()
    {
        load();
    }

    @Override
    public final void onDetach()
    {
        unload();
    }

    @Override
    public final boolean onExecute(boolean active, Object sender)
    {
        return handleAction(active, sender);
    }

    @Override
    public final boolean isCurrent()
    {
        return isActive();
    }

    @Override
    public final void saveSettings(ApplicationContext settings)
    {
        writeState(settings);
    }

    @Override
    public final void loadSettings(ApplicationContext settings)
    {
        boolean loaded = host != null;
        if (loaded)
            unload();
        readState(settings);
        if (loaded)
            load();
    }
}
