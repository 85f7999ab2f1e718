/*
 * Opens one console view page, either locally by showing a host screen or, in app-link mode, by
 * sending an open message over a connected route. readState fills pageId, params, paramObject,
 * appLink and the two legacy indices from a stored context. load then resolves a display label
 * from the menu tree, maps pageId to viewIndex and sets up openState, which reports whether the
 * view is open. handleAction uses that state to open the view or step back, and writeState stores
 * the settings again. buildMenu lists the selectable pages as tree nodes whose values are the same
 * id/paramObj contexts that readState later consumes.
 */
package blob.adt;

import blob.tabs.Tab;
import blob.aef.OpenViewList;
import blob.cg.StateClient;
import blob.app.App;
import blob.aeh.ViewOpenState;
import blob.copypaste.ProcessorFactory;
import blob.screen.Screen;
import blob.license.LicenseContext;
import blob.osc2.ArgumentWriter;
import blob.osc2.MessageCodec;
import blob.aqe.AppCore;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigSerializer;
import blob.dmixports.JsonFormat;
import blob.cg.ChannelInfo;
import blob.cg.ChannelListener;
import blob.cj.StateKey;
import blob.tree2.TreeNode;
import blob.param.ParamFactory;
import blob.mixer20.ChannelController;
import blob.processing.Processor;
import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.player.Player;
import blob.mix.MixService;
import blob.mix.ServiceContext;
import blob.zp.MenuModel;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class OpenView extends AppAction implements ChangeListener
{
    /**
     * Still read and written; handleAction passes it as the first int to a local screen when
     * paramObject is null.
     */
    @Deprecated
    public int paramIndex;
    @Deprecated
    public int paramIndexB;

    /**
     * Key resolved by getViewIndex; readState defaults it to "home" and replaces null or
     * "sidebars" with "layouts".
     */
    public String pageId;
    /**
     * params holds the stored "id" plus an optional "paramObj" context; paramObject is that
     * "paramObj" part, passed on to the opened view.
     */
    public ApplicationContext params, paramObject;
    
    /**
     * Filled by load from the menu node on the current path; readState clears it, so getTitle
     * shows "Open View" until the next load.
     */
    private String viewLabel;

    private int viewIndex;
    /**
     * Set by buildMenu from the FX table; each FX rack node gets this many slot children.
     */
    private int fxPageCount;

    /**
     * Chooses the remote route (true) or the local engine state (false) in load and handleAction.
     */
    protected boolean appLink;
    /**
     * Either the ViewListener or a ViewOpenState; null before load or when no display exists,
     * which makes isActive false and handleAction return false.
     */
    protected ValueModel<Boolean> openState;

    private ViewListener listener;
    /**
     * Non-null only after an app-link load found a display; unload uses it to detach the listener.
     */
    private StateClient<?> routeSource;

    
    public OpenView(ServiceContext services)
    {
        super("openView", services);
    }

    @Override
    public final String getTitle()
    {
        // For example a label of "PEQ" gives "Open PEQ".
        if (viewLabel == null)
            return "Open View";
        return "Open " + viewLabel;
    }

    @Override
    public final void load()
    {
        super.load();
        
         // Without a page id there is nothing to resolve, so openState stays null.
         if (pageId == null)
            return;
        
        // A fresh menu is built only to find the label; the popped stack indices walk from the
        // first root down to the selected node.
        TreeNode menu = buildMenu().roots.get(0);
        Stack path;

        if (!(path = menu.findPath(getPath())).isEmpty())
        {
            TreeNode node = menu;
            
            // Follow path
            while (!path.isEmpty())
                node = node.children.get((Integer) path.pop());

            viewLabel = node.label;
        }

        // Becomes -1 for an unknown id, which later makes the local screen lookup in handleAction
        // fail.
        viewIndex = getViewIndex(pageId);
        
        if (appLink)
        {
            routeSource = services.getDisplay();

            if (routeSource != null)
            {
                // Listen to route changes and status
                listener = new ViewListener(viewIndex, paramObject);
                // Registering before scanning the existing channels means a route added afterwards
                // is still picked up by onAdded.
                routeSource.registerData(listener);
                
                // Check if there is already a connected route
                for (Iterator<ChannelInfo> t = routeSource.channels.iterator(); t.hasNext();)
                {
                    listener.onAdded(t.next());
                    break;
                }

                // The listener doubles as the value model, so subscribing this routes its
                // true/false updates into dataChanged.
                openState = listener;
                openState.accept(this);
            }
        }
        else
        {
            // Listen to internal state only
            openState = new ViewOpenState(host.services.engine, viewIndex, paramObject);
            openState.accept(this);
        }
        
        updateState(true);
    }

    @Override
    public final void unload()
    {
        // Detach from the value first so the teardown below does not notify this action.
        if (openState != null)
            openState.removeListener(this);
        
        if (routeSource != null)
        {
            routeSource.removeListener(listener);
            
            // onChanged with the listener's own route removes it from route.viewId and clears
            // route, so it is reused here for teardown.
            if (listener.route != null)
                listener.onChanged(listener.route);
        }
        
        super.unload();
    }

    @Override
    public MenuModel<TreeNode> buildMenu()
    {
        // The base menu is extended with a sorted "View" group and a separate "Open via App-Link"
        // node keyed "appLink".
        MenuModel<TreeNode> menu = super.buildMenu();
        
        TreeNode n = TreeNode.create("View");
        n.key = "params";
        n.sorted = true;
        
        AppCore core = ((MixService) services.getContext()).screen.core;
        // Channel pages carry only their id; each id appears in the getViewIndex table.
        TreeNode a = TreeNode.create("Channel");
        a.key = "params";
        a.kind = 1;

        TreeNode b;
        TreeNode c;

        b = TreeNode.create("Overview");
        b.value = createIdParams("chov");
        a = a.addChild(b);

        b = TreeNode.create("Config");
        b.value = createIdParams("chcfg");
        a = a.addChild(b);

        b = TreeNode.create("Assignment");
        b.value = createIdParams("chasgn");
        a = a.addChild(b);

        b = TreeNode.create("Gate");
        b.value = createIdParams("chgate");
        a = a.addChild(b);

        b = TreeNode.create("PEQ");
        b.value = createIdParams("chpeq");
        a = a.addChild(b);

        b = TreeNode.create("GEQ");
        b.value = createIdParams("chgeq");
        a = a.addChild(b);

        b = TreeNode.create("Dynamics");
        b.value = createIdParams("chdyn");
        a = a.addChild(b);

        b = TreeNode.create("Sends");
        b.value = createIdParams("chsnd");
        a = a.addChild(b);

        b = TreeNode.create("Mains");
        b.value = createIdParams("chmain");
        a = a.addChild(b);

        ChannelController p;

        // Current scene
        if ((p = services.getPlayer()).monitorState != null)
        {
            b = TreeNode.create(p.monitorState.getScene().getName());
            b.value = createIdParams("scene");
            b.kind = 1;
            n.addChild(b);
        }

        // Insert entries come from the first strip's input ports, one per port, with a zero-based
        // "idx" and a one-based label: port 0 is listed as "1" with idx 0.
        Processor[] pp = p.strips[0].getInputPorts();

        // Available inserts
        if (pp.length > 0)
        {
            c = TreeNode.create("Insert");
            c.key = "params";
            c.kind = 1;
            a.addChild(c);

            for (int i = 0; i < pp.length; i++)
            {
                ApplicationContext cx = createIdParams("ins");
                ApplicationContext params = new ApplicationContext();
                params.put("idx", i);
                cx.put("paramObj", params);
                
                b = TreeNode.create(String.valueOf(i + 1));
                b.value = cx;
                c.addChild(b);
            }
        }
        
        n.addChild(a);

        b = TreeNode.create("Home / Mixer");
        b.value = createIdParams("home");
        b.kind = 1;
        n.addChild(b);
        
        b = TreeNode.create("Dashboard");
        b.value = createIdParams("dashboard");
        b.kind = 1;
        n.addChild(b);

        b = TreeNode.create("RF Overview");
        b.value = createIdParams("rf");
        b.kind = 1;
        n.addChild(b);
        
        b = TreeNode.create("Scribble Strip");
        b.value = createIdParams("scblstrp");
        b.kind = 1;
        n.addChild(b);

        b = TreeNode.create("Layouts");
        b.value = createIdParams("layouts");
        b.kind = 1;
        n.addChild(b);

        b = TreeNode.create("Layers");
        b.value = createIdParams("layers");
        b.kind = 1;
        n.addChild(b);

        b = TreeNode.create("Mute Groups");
        b.value = createIdParams("mutegrp");
        b.kind = 1;
        n.addChild(b);

        b = TreeNode.create("DCAs");
        b.value = createIdParams("dcaassign");
        b.kind = 1;
        n.addChild(b);

        c = TreeNode.create("Metering");
        c.key = "params";
        c.kind = 1;

        ProcessorFactory processors = ((LicenseContext) core.getLicense()).processors;

        // Metering entries come from the app layout; a paramObj is attached only when the item has
        // arguments, so items without any open with paramObject null.
        for (Tab item : ProcessorFactory.createMeterItems(((App) core.getApp()).layout))
        {
            ApplicationContext cx = createIdParams(item.iconId);
            
            if (item.args.size() > 0)
                cx.put("paramObj", item.args);

            b = TreeNode.create(item.title);
            b.value = cx;
            b.kind = 1;
            c.addChild(b);
        }

        n.addChild(c);
        
        // Audio
        addAudioPlayers(n);
        
        c = TreeNode.create("Console Setup");
        c.key = "params";
        c.kind = 1;

        // Console setup entries without an iconId are skipped because they have no page id;
        // getViewIndex's fallback maps the same iconIds to screenIds.
        for (Tab item : ((LicenseContext) core.getLicense()).processors.emptyItems())
        {
            if (item.iconId != null)
            {
                b = TreeNode.create(item.title);
                b.value = createIdParams(item.iconId);
                b.kind = 1;
                c.addChild(b);
            }
        }

        // The group is added only when at least one entry qualified.
        if (!c.children.isEmpty())
            n.addChild(c);
        
        // The FX sections appear only when the player has an FX processor; each category node
        // passes its option id as "c".
        if (p.fxProcessor != null)
        {
            DeviceTable table = p.fxProcessor;
            
            a = TreeNode.create("FX Racks");
            a.value = createIdParams("fxov");
            a.key = "params";
            a.kind = 1;
            n.addChild(a);
            
            List<Option> cats = table.getGroupOptions();
            
            for (Option cat : cats)
            {
                ApplicationContext cx = createIdParams("fxov");
                ApplicationContext params = new ApplicationContext();
                params.put("c", cat.id);
                cx.put("paramObj", params);
                b = TreeNode.create("Category " + cat.getLabel());
                b.value = cx;
                a.addChild(b);
            }
            
            a = TreeNode.create("FX");
            a.value = createIdParams("fx");
            a.key = "params";
            a.kind = 1;

            // With a page count of 2, rack 0 gets "Slot 1" (rackIndex 0, fxPage 0) and "Slot 2"
            // (rackIndex 0, fxPage 1).
            fxPageCount = table.getPageCount();
            int x = 0;
            
            // x advances in the loop header, so rackIndex always equals the block's position in
            // blockList.
            for (Iterator<BlockIndex> t = table.blockList.iterator(); t.hasNext(); x++)
            {
                String name = t.next().getName();
                ApplicationContext cx = createIdParams("fx");
                ApplicationContext params = new ApplicationContext();
                params.put("rackIndex", x);
                cx.put("paramObj", params);
                b = TreeNode.create("FX " + (x + 1) + " " + name);
                b.key = "params";
                b.value = cx;
                a.addChild(b);
                
                if (fxPageCount > 0)
                {
                    for (int i = 0; i < fxPageCount; i++)
                    {
                        cx = createIdParams("fx");
                        params = new ApplicationContext();
                        params.put("rackIndex", x);
                        params.put("fxPage", i);
                        cx.put("paramObj", params);
                        c = TreeNode.create("Slot " + (i + 1));
                        c.value = cx;
                        b.addChild(c);
                    }
                }
            }

            n.addChild(a);
        }
        
        menu.addChild(n);
        
        n = TreeNode.create("Open via App-Link");
        n.key = "appLink";
        menu.addChild(n);

        return menu;
    }

    protected static ApplicationContext createIdParams(String pageId)
    {
        // A null id leaves the context without "id", so readState would fall back to "home".
        ApplicationContext cx = new ApplicationContext();
        
        if (pageId != null)
            cx.put("id", pageId);

        return cx;
    }

    protected void addAudioPlayers(TreeNode root)
    {
        ChannelController p;
        
        // With no players the "Audio Player" group is omitted entirely.
        if ((p = services.getPlayer()).meters.length == 0)
            return;
        
        TreeNode n = TreeNode.create("Audio Player");
        n.key = "params";
        n.kind = 1;
        int i = 0;
        
        for (Player es : p.meters)
        {
            ApplicationContext cx = createIdParams("audioPlayer");
            ApplicationContext obj = new ApplicationContext();
            // plyIdx is the zero-based position in the meters array; the node label is the device
            // name.
            obj.put("plyIdx", i++);
            cx.put("paramObj", obj);
            
            TreeNode item = TreeNode.create(es.deviceName());
            item.value = cx;
            n.addChild(item);
        }
        
        root.addChild(n);
    }
    
    @Override
    public final String getKey()
    {
        // The key depends only on whether the view is currently active.
        return StateKey.of(isActive());
    }

    @Override
    public final void writeState(ApplicationContext cx)
    {
        // When nothing was read, a context holding just the id is created; it then carries no
        // paramObj.
        if (params == null)
            params = createIdParams(pageId);

        cx.put("params", params);
        cx.put("appLink", appLink);

        cx.put("param", paramIndex);
        cx.put("paramB", paramIndexB);
    }

    @Override
    public void readState(ApplicationContext cx)
    {
        // The top-level "id" is only a fallback; an "id" inside "params" overrides it.
        pageId = cx.getString("id", "home");
        params = cx.getObject("params");
        
        if (params != null)
        {
            pageId = params.getString("id", "home");
            paramObject = params.getObject("paramObj");
        }

        // Missing keys keep the current indices, while appLink falls back to false.
        paramIndex = cx.getInt("param", paramIndex);
        paramIndexB = cx.getInt("paramB", paramIndexB);
        appLink = cx.getBoolean("appLink", false);
        
         if (pageId == null || pageId.equals("sidebars"))
            pageId = "layouts";
        
        viewLabel = null;
    }

    @Override
    public final boolean isActive()
    {
        return openState != null && openState.getValue();
    }
    
    @Override
    public final boolean handleAction(boolean enable, Object userData)
    {
        // Nothing can be done before load has set up openState or without a host.
        if (host == null || openState == null)
            return false;

        if (enable)
        {
            final ViewListener listener = this.listener;
            final ApplicationContext paramObject = this.paramObject;
            final int viewIndex = this.viewIndex;
            
            if (appLink)
            {
                // App-link opening needs a connected route; without one the action reports
                // failure.
                if (listener.route == null)
                    return false;

                final ChannelInfo route = listener.route;
                
                // The message carries the view index, then paramObject serialized as JSON, or an
                // empty string when there is none.
                ArgumentWriter out = new ArgumentWriter();
                out.writeBlob("/action/view/open", 2);
                out.writeInt(viewIndex);
                    
                if (paramObject != null)
                {
                    ConfigFileWriter file = new ConfigFileWriter();
                    file.formatter = new JsonFormat();
                    out.writeString(file.write(paramObject));
                }
                else
                    out.writeString("");
                
                route.sendBytes(out.toBytes());
            }
            else
            {
                // A viewIndex of -1 or an unknown index leads here to a null screen and a false
                // result.
                Screen screen = (Screen) this.host.getScreen(viewIndex);

                if (screen == null)
                    return false;
                
                // Indices from paramObject take precedence over the two legacy ints.
                if (paramObject != null)
                    screen.handleInts(paramObject.getIndices());
                else
                    screen.handleInts(new int[]{paramIndex, paramIndexB});

                host.showScreen(screen);
            }

            return true;
        }
        
        // Turning off acts only when the view is open and is not home; it still returns true when
        // nothing was sent.
        if (isActive() && !"home".equals(pageId))
        {
            if (appLink)
            {
                if (listener != null && listener.route != null)
                    listener.route.sendBytes(MessageCodec.encodeStringInt("/action/view/back", listener.targetId));
            }
            else
                openState.update(false, this);
        }

        return true;
    }

    /**
     * Maps a page id to its view index; unknown ids are looked up in the
     * console setup entries.
     * @param pageId
     * @return the view index or -1
     */
    public int getViewIndex(String pageId)
    {
        // Ids in this fixed table are the ones buildMenu assigns; any other id is looked up among
        // the console setup items by iconId, and -1 means no host or no match.
        switch (pageId)
        {
            case "scblstrp": return 24;
            case "home": return 6;
            case "layouts": return 31;
            case "layers": return 19;
            case "fxov": return 25;
            case "fx": return 26;
            case "chov": return 8;
            case "chcfg": return 9;
            case "chgate": return 10;
            case "chasgn": return 69;
            case "chpeq": return 11;
            case "chgeq": return 40;
            case "chsnd": return 13;
            case "chmain": return 14;
            case "chdyn": return 12;
            case "ins": return 68;
            case "meteringIo": return 51;
            case "meteringCh": return 7;
            case "meteringRta": return 23;
            case "dcaassign": return 28;
            case "mutegrp": return 27;
            case "audioPlayer": return 67;
            case "dashboard": return 38;
            case "rf": return 80;
            case "scene": return 57;
            default:
            {
                if (host == null)
                    return -1;

                for (Tab item : host.processors.emptyItems())
                {
                    if (pageId.equals(item.iconId))
                        return item.screenId;
                }

                return -1;
            }
        }
    }

    @Override
    public void dataChanged(Object newData, Object sender)
    {
        Boolean active = (Boolean) newData;
        // Every value change, open or closed, is forwarded as a change notification.
        notifyChange(true, true, false, sender, 0);
    }
    
    /**
     * Follows one route's viewId value, a config string listing open views, and holds true while
     * an entry matches targetId and filter.
     */
    static final class ViewListener extends ParamFactory<Boolean> implements ChangeListener, ChannelListener
    {
        ChannelInfo route;
        final int targetId;
        private final ApplicationContext filter;

        protected ViewListener(int targetId, ApplicationContext filter)
        {
            super(Boolean.FALSE);
            this.targetId = targetId;
            this.filter = filter;
        }

        @Override
        public final void onAdded(ChannelInfo route)
        {
            // Only the first route is kept; others are ignored until onChanged clears it.
            if (this.route != null)
                return;
            
            this.route = route;
            route.viewId.addListener(this);
        }
        
        @Override
        public final void onChanged(ChannelInfo route)
        {
            // Acts only for the tracked route, detaching from it so a later onAdded can attach
            // anew.
            if (this.route != route)
                return;
            
            route.viewId.removeListener(this);
            this.route = null;
        }
        
        @Override
        public final void onRemoved(ChannelInfo route)
        {}

        @Override
        public final void dataChanged(Object newData, Object sender)
        {
            String str = (String) newData;
            OpenViewList list;
            ApplicationContext cx;
            
            try
            {
                ConfigFileWriter config = new ConfigFileWriter();
                cx = config.parse(str);
                ConfigSerializer.read(list = new OpenViewList(), cx, false);
            }
            catch (IOException | ApiException ex) {return;}

            boolean active = false;
            
            // Only the first entry with the target id is checked; it matches when either filter is
            // null or both are equal. With targetId 26, entry filter {rackIndex:1} and own filter
            // {rackIndex:0}, the result is false.
            for (OpenViewList.Entry entry : list.entries)
            {
                if (targetId != entry.id)
                    continue;
                
                if (entry.filter == null || filter == null || filter.equals(entry.filter))
                {
                    update(true, this);
                    active = true;
                }

                break;
            }
            
            // No matching entry, or a filter mismatch, reports the view as closed.
            if (!active)
                update(false, this);
        }
    }
}
