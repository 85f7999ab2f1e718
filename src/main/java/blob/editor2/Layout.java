/*
 * Holds one layout's name, settings and two zones of nodes, and turns them to and from an
 * ApplicationContext. toConfig writes the primary zone under "pItems" and the secondary zone under
 * "lItems", next to the id and the settings. load reads the settings first and then builds each
 * zone's nodes through a WidgetFactory taken from that zone. LayoutManager copies a layout by
 * passing one layout's toConfig output to another layout's load.
 */
package blob.editor2;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.config.ConfigSerializer;
import blob.editor.MixerEditor;
import blob.mix.ServiceContext;
import blob.nodes.BaseNode;
import blob.nodes.LayoutEvent;
import blob.presets3.WidgetFactory;

public class Layout
{
    protected Layout(LayoutManager m, String id, String label)
    {
        layoutId = id;
        settings.name = label;
        manager = m;
    }

    public final DocumentSettings settings = new DocumentSettings();
    public final LayoutManager manager;
    public String layoutId;

    public LayoutEvent primaryZone = new LayoutEvent(this);
    public LayoutEvent secondaryZone = new LayoutEvent(this);

    public final LayoutEvent[] getZones()
    {
        return new LayoutEvent[]{ primaryZone, secondaryZone };
    }

    public final LayoutEvent[] getEvents()
    {
        return getZones();
    }

    public final LayoutEvent zoneFor(int method)
    {
        // With orientation 0 every request gets the secondary zone; otherwise method 2 picks the
        // primary zone and any other value the secondary, so zoneFor(0) returns the secondary zone
        // in both cases.
        if (settings.orientation == 0) return secondaryZone;
        else if (method == 2) return primaryZone;
        else return secondaryZone;
    }

    public final ApplicationContext toConfig()
    {
        ApplicationContext config = new ApplicationContext();
        ConfigList itemsC, itemsL;
        itemsC = primaryZone.toConfigList();
        itemsL = secondaryZone.toConfigList();
        config.put("pItems", itemsC);
        config.put("lItems", itemsL);
        config.put("id", layoutId);
        config.putAll(settings.toConfig());
        return config;
    }

    public final void load(ApplicationContext config, ServiceContext host)
    {
        ConfigSerializer.read(settings, config, false);
        MixerEditor view;
        view = host.getView();

        // a single "items" list is used for both orientations
        ConfigList items; if ((items = config.getList("items")) != null)
        {
            // Writing the one list under both keys makes the two loops below build a separate set
            // of nodes for each zone from the same entries.
            config.put("lItems", items);
            config.put("pItems", items);
        }

        WidgetFactory sup = secondaryZone.createView(host);
        for (ApplicationContext config2 : config.getArray("lItems", new ApplicationContext[0]))
        {
            // Entries the factory cannot build are skipped, and a node the zone rejects with an
            // ApiException is dropped, so one bad item does not stop the rest from loading.
            BaseNode node; if ((node = sup.create(config2, view)) == null) continue;
            try { secondaryZone.attachChild(node); }
            catch (ApiException ignore) {}
        }

        sup = primaryZone.createView(host);
        for (ApplicationContext config2 : config.getArray("pItems", new ApplicationContext[0]))
        {
            BaseNode node; if ((node = sup.create(config2, view)) == null) continue;
            try { primaryZone.attachChild(node); }
            catch (ApiException ignore) {}
        }
    }

    public final void setName(String name)
    {
        settings.name = name;
    }

    public final void clear()
    {
        primaryZone.clearChildren();
        secondaryZone.clearChildren();
    }
}
