/*
 * Keeps the list of layouts together with channel strip settings, their controllers and theme
 * style sheets, and persists all of them as one config file. load clears everything and then reads
 * strip settings, themes and layouts in that order. It upgrades layouts that only store
 * per-orientation node geometry, prunes unreferenced strip settings when there are many, and calls
 * save when anything changed. save writes layouts, strip settings, themes and model version 2.
 * Layouts are looked up by id, by slot through their behavior value, and, for ItemFinder, by node
 * or control id.
 */
package blob.editor2;

import blob.app.App;
import blob.chstrip.ChStripController;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.css.CssReader;
import blob.css.CssStyles;
import blob.errors.ConfigException;
import blob.storage.AppFolder;
import blob.snapshots.ItemFinder;
import blob.lookup.FoundItem;
import blob.storage.Persistable;
import blob.layout3.GroupNode;
import blob.mix.ServiceContext;
import blob.modules.ModuleInfo;
import blob.nodes.BaseNode;
import blob.nodes.LayoutEvent;
import blob.strip8.ChannelProfile;
import blob.strip8.DefaultStripLayout;
import blob.widget.Widget;
import blob.util.Strings;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutManager implements Persistable, ItemFinder
{
    private final DefaultStripLayout store;
    public final ServiceContext host;
    public final List<Layout> layouts = new ArrayList<Layout>();
    /**
     * Keyed by the uuid of each loaded channel strip setting; load fills this map and
     * chStripPanels together, and clearLayouts empties both.
     */
    public final Map<String, ChannelProfile> chStrips = new HashMap<>();
    public final Map<String, ChStripController> chStripPanels = new HashMap<>();
    public final List<ElementSpec> themes = new ArrayList<>();
    private final PanelBuilder factory;

    public LayoutManager(App app, DefaultStripLayout stripLayout)
    {
        host = (ServiceContext) app.getService();
        store = stripLayout;
        factory = new PanelBuilder(this);
    }

    /**
     * Stores the list in the host's settings under "layout"; getLayout reads the same entry back
     * with an unchecked cast.
     */
    public final void setLayout(List<BaseNode> node)
    {
        host.getSettings().put("layout", node);
    }

    public final List<BaseNode> getLayout()
    {
        return (List) host.getSettings().get("layout");
    }

    /**
     * Copies by writing the source to config and loading that into a new layout with a fresh id
     * and the name plus "-copy", so the copy holds its own nodes. Behavior is reset to 0 so the
     * copy does not take the source's slot, and every top-level node gets a new id so findItem
     * cannot return the copy's nodes for the source's ids.
     */
    public final Layout copyLayout(Layout layout)
    {
        Layout targetLayout = new Layout(this, Strings.newId(), layout.settings.name + "-copy");
        targetLayout.load(layout.toConfig(), host);
        targetLayout.settings.behavior = 0;
        for (BaseNode node : targetLayout.secondaryZone.getChildren()) node.renewId();
        for (BaseNode node : targetLayout.primaryZone.getChildren()) node.renewId();
        addLayout(targetLayout);
        return targetLayout;
    }

    /**
     * Appends and returns the new layout's position, which is size minus one, e.g. 2 when two
     * layouts were already present.
     */
    public final int addLayout(Layout layout)
    {
        layouts.add(layout);
        return layouts.size() - 1;
    }

    public final void removeLayout(Layout layout)
    {
        layouts.remove(layout);
    }

    /**
     * Replaces all state with the file's content: the shared style rules are reset and every
     * layout and strip setting is dropped first, so an empty file leaves the manager empty.
     */
    @Override
    public final void load(File file) throws IOException
    {
        Widget.scratch.styles.reset();
        clearLayouts();

        if (file.length() == 0L) return;
        boolean resave = false;
        ApplicationContext doc;

        doc = AppFolder.loadSettings(file, ".layouts", cfg -> AppFolder.stringifyKeys(cfg, "label", "name"));

        // Files written by save carry 2; a missing value counts as 0.
        int modelVersion = doc.getInt("modelVersion", 0);

        try
        {
            ApplicationContext[] stripConfigs = doc.getArray("chStripSettings", new ApplicationContext[0]);
            for (ApplicationContext config : stripConfigs)
            {
                ChannelProfile c;
                ConfigSerializer.read(c = new ChannelProfile(store), config, false);

                // A setting without a uuid cannot be keyed and is skipped.
                if (c.uuid != null)
                {
                    // Version 1 files get automatic layout switched off for every strip setting.
                    if (modelVersion == 1) c.settings.autoLayout = false;
                    chStrips.put(c.uuid, c);
                    chStripPanels.put(c.uuid, new ChStripController(c.settings, host));
                }
            }

            // Each theme's CSS is parsed and its rules are added both to its own ElementSpec and
            // to the shared style list, which is emptied first so rules from an earlier load do
            // not pile up.
            List styles = Widget.scratch.styles.rules;
            styles.clear();
            this.themes.clear();

            for (ApplicationContext config : doc.getArray("themes", new ApplicationContext[0]))
            {
                ElementSpec sheet = new ElementSpec();
                ConfigSerializer.read(sheet, config, false);
                String theme = config.getString("css", "");
                CssReader reader = new CssReader();
                reader.result = new CssStyles();
                reader.parse(new StringReader(theme));
                CssStyles cssStyles = reader.result;
                sheet.rules.addAll(cssStyles.rules);
                styles.addAll(sheet.rules);
                this.themes.add(sheet);
            }

            boolean changed = false;
            Set<String> ids = new HashSet<>();
            for (ApplicationContext config : doc.getArray("layouts", new ApplicationContext[0]))
            {
                String id, label;
                id = config.getString("id", (String)null);
                label = config.getString("name", "");
                // Entries without an id are skipped.
                if (id == null) continue;
                Layout view = factory.createElement(label);
                view.layoutId = id;

                // The ids "mixer" and "startup" are turned into behavior 1 and 2, and either one
                // marks the file to be saved again.
                if ("mixer".equals(id))
                {
                    view.settings.behavior = 1;
                    changed = true;
                } else if ("startup".equals(id))
                {
                    view.settings.behavior = 2;
                    changed = true;
                }

                view.load(config, host);
                // A repeated id is replaced with a new one after loading, so the first layout with
                // that id keeps it and findById can reach each layout.
                if (!ids.add(view.layoutId)) view.layoutId = Strings.newId();
                addLayout(view);
            }

            // The conversion runs in its own try: an ApiException thrown for a node with no size
            // in either orientation leaves that layout's orientation at 1 and skips the rest of
            // this block, including pruning and resaving.
            try
            {
                // converts layouts whose nodes only carry per-orientation positions and sizes
                layoutCheck:
                for (Layout layout : new ArrayList<>(layouts))
                {
                    boolean primary = false;
                    boolean secondary = false;

                    // Only layouts with the same number of nodes in both zones are considered for
                    // conversion.
                    if (layout.secondaryZone.getChildren().size() !=
                            layout.primaryZone.getChildren().size()) continue;

                    for (BaseNode view : layout.primaryZone.getChildren())
                    {
                        // a node with a size of its own means the layout needs no conversion
                        if (view.size.x != 0 && view.size.y != 0) continue layoutCheck;

                        // A node passes when at least one orientation has both width and height
                        // set.
                        boolean valid = view.portraitSize.x != 0 && view.portraitSize.y != 0 ||
                                        view.landscapeSize.x != 0 && view.landscapeSize.y != 0;
                        if (!valid) { // neither orientation has a stored size
                            layout.settings.orientation = 1;
                            throw new ApiException();
                        }

                        // primary is set once any node has a portrait size and a portrait position
                        // off the origin, e.g. position (10, 0) with size (100, 50); secondary is
                        // the same test on the landscape values. Both flags look only at the
                        // primary zone's nodes.
                        if ((view.portraitPosition.x != 0 || view.portraitPosition.y != 0) &&
                                view.portraitSize.x != 0 && view.portraitSize.y != 0) primary = true;

                        if ((view.landscapePosition.x != 0 || view.landscapePosition.y != 0) &&
                                view.landscapeSize.x != 0 && view.landscapeSize.y != 0) secondary = true;
                    }

                    // Either flag means the layout was rewritten, so the file is saved again.
                    changed |= primary | secondary;

                    // With both orientations present the layout keeps two zones: the primary zone
                    // drops nodes in orientation mode 1 and takes portrait geometry, and the
                    // secondary zone drops mode 2 and takes landscape geometry.
                    if (primary && secondary)
                    {
                        layout.settings.orientation = 1;

                        for (Iterator<BaseNode> i = layout.primaryZone.getChildren().iterator(); i.hasNext();)
                        {
                            BaseNode view = i.next();
                            if (view.orientationMode == 1) { i.remove(); continue; }

                            view.position.set(view.portraitPosition);
                            view.size.set(view.portraitSize);
                        }

                        for (Iterator<BaseNode> i = layout.secondaryZone.getChildren().iterator(); i.hasNext();)
                        {
                            BaseNode view = i.next();

                            if (view.orientationMode == 2) { i.remove(); continue; }

                            view.position.set(view.landscapePosition);
                            view.size.set(view.landscapeSize);
                        }
                    } else if (primary || secondary)
                    {
                        // zoneFor(0) yields the secondary zone whatever the orientation, so the
                        // primary zone is cleared and the layout is switched to orientation 0 with
                        // a single zone.
                        LayoutEvent preferred = layout.zoneFor(0);

                        for (LayoutEvent node : layout.getZones())
                        {
                            if (preferred == node) continue;
                            node.clearChildren();
                        }

                        layout.settings.orientation = 0;

                        // The remaining nodes take portrait geometry if a portrait layout was
                        // found, otherwise landscape geometry.
                        if (primary)
                        {
                            for (BaseNode view : preferred.getChildren())
                            {
                                view.position.set(view.portraitPosition);
                                view.size.set(view.portraitSize);
                            }
                        } else
                        {
                            for (BaseNode view : preferred.getChildren())
                            {
                                view.position.set(view.landscapePosition);
                                view.size.set(view.landscapeSize);
                            }
                        }
                    }
                }

                resave |= changed;

                // with many channel strip settings, drop those no layout refers to
                if (stripConfigs.length > 30)
                {
                    // The limit of 30 is compared to the number of strip entries in the file, not
                    // to how many passed the uuid check; ids are gathered from both zones of every
                    // layout, including nodes nested in groups.
                    Set<String> usedChStrips = new HashSet<String>();

                    for (Layout layout : layouts)
                    {
                        List<BaseNode> children = new ArrayList<BaseNode>(layout.primaryZone.getChildren());
                        children.addAll(layout.secondaryZone.getChildren());
                        for (BaseNode node : children) collectStripIds(node, usedChStrips);
                    }

                    boolean removed = false;
                    for (Iterator<String> i = chStrips.keySet().iterator(); i.hasNext();)
                    {
                        if (!usedChStrips.contains(i.next()))
                        {
                            removed = true;
                            i.remove();
                        }
                    }

                    resave |= removed;
                }

                if (resave) save(file);
            } catch (ApiException ignored)
            {
            }
        } catch (NullPointerException | IOException e)
        {
            // Layouts and strip settings are cleared before the ConfigException is thrown, so a
            // failed read does not leave them half loaded.
            clearLayouts();
            e.printStackTrace();
            throw new ConfigException("Could not load config");
        } catch (ApiException e)
        {
            // An ApiException raised outside the conversion block ends the load here with its
            // message kept.
            throw new ConfigException("Could not load config: " + e.getMessage());
        }
    }

    /**
     * Descends into group members and records the "chStripSetting" id of each non-group node; a
     * group's own config is not checked.
     */
    private void collectStripIds(BaseNode node, Set<String> usedChStrips)
    {
        if (node instanceof GroupNode)
        {
            for (BaseNode child : ((GroupNode)node).members) collectStripIds(child, usedChStrips);
        } else
        {
            String stripId;
            if ((stripId = node.getConfig().getString("chStripSetting", (String)null)) != null) usedChStrips.add(stripId);
        }
    }

    /**
     * Empties each layout's zones before dropping the layouts, and also drops every strip setting
     * and its controller; themes and style rules are left as they are.
     */
    public final void clearLayouts()
    {
        for (Layout layout : layouts) layout.clear();
        layouts.clear();
        chStripPanels.clear();
        chStrips.clear();
    }

    @Override
    public final int getOrder()
    {
        return 1;
    }

    @Override
    public final boolean hasContent()
    {
        if (!layouts.isEmpty()) return true;
        return false;
    }

    @Override
    public final void save(File file) throws IOException
    {
        // Creates the file when it is missing; if creation fails an IOException is thrown before
        // anything is written.
        if (!file.exists() && !file.createNewFile()) throw new IOException("Could not create file: " + file.getName());
        ApplicationContext target = new ApplicationContext();

        ConfigList layouts = new ConfigList();
        for (Layout layout : this.layouts) layouts.add(layout.toConfig());
        target.put("layouts", layouts);

        ConfigList chStrips = new ConfigList();
        // Only ApiException is swallowed; any other exception is rethrown and ends the save before
        // the file is written.
        for (ChannelProfile chStrip : this.chStrips.values()) try
        {
            chStrips.add(ConfigMapper.write(chStrip, false));
        } catch (Exception e)
        {
            // entries that fail to serialize are left out
            if (!(e instanceof ApiException)) throw e;
        }
        target.put("chStripSettings", chStrips);

        ConfigList themes = new ConfigList();
        for (ElementSpec sheet : this.themes) try
        {
            themes.add(sheet.build());
        } catch (Exception e)
        {
            if (!(e instanceof ApiException)) throw e;
        }
        target.put("themes", themes);
        // Version 2 keeps the version-1 autoLayout reset in load from running again on this file.
        target.put("modelVersion", 2);

        new ConfigFileWriter().write(target, file);
    }

    /**
     * Linear scan that returns the first layout whose id equals the argument, or null.
     */
    public final Layout findById(String id)
    {
        for (Layout layout : layouts) if (layout.layoutId.equals(id)) return layout;
        return null;
    }

    /**
     * Searches layout by layout, trying node ids in the secondary then primary zone before control
     * ids in the same order, and only then the strip controllers; the first hit wins and null
     * means no match.
     */
    @Override
    public final FoundItem findItem(String id)
    {
        FoundItem foundItem;
        for (Layout layout : layouts) if ((foundItem = (
                (foundItem = layout.secondaryZone.findNode(id)) != null ? foundItem :
                (foundItem = layout.primaryZone.findNode(id)) != null ? foundItem :
                (foundItem = layout.secondaryZone.findControl(id)) != null ? foundItem :
                (foundItem = layout.primaryZone.findControl(id)) != null ? foundItem : null)
                ) != null) return foundItem;

        for (ChStripController chStrip : chStripPanels.values())
            if ((foundItem = chStrip.find(id)) != null) return foundItem;

        return null;
    }

    @Override
    public final String[] getFileNames()
    {
        return new String[]{ "layouts.json", "layouts.layouts" };
    }

    /**
     * Unlike clearLayouts, this removes layouts from the list without clearing their zones and
     * keeps strip settings and controllers; it walks a copy because removeLayout changes the list.
     */
    @Override
    public final void clear()
    {
        for (Iterator<Layout> i = new ArrayList<>(layouts).iterator(); i.hasNext();)
        {
            Layout layout = i.next(); removeLayout(layout);
        }
    }

    @Override
    public final ModuleInfo getDescriptor()
    {
        return new ModuleInfo(1, "Layouts");
    }

    /**
     * The layout that takes the slot, as {@link #findBySlot(int)} finds it.
     */
    public final Layout getLayout(int slot)
    {
        return findBySlot(slot);
    }

    /**
     * Returns the first layout whose behavior equals slot, or null; copyLayout gives copies 0, and
     * load gives 1 to "mixer" and 2 to "startup".
     */
    public final Layout findBySlot(int slot)
    {
        for (Layout layout : layouts) if (layout.settings.behavior == slot) return layout;
        return null;
    }

    /**
     * Takes the slot away from every other layout that holds it by setting their behavior to 0.
     */
    public final void assignSlot(int slot, Layout layout)
    {
        for (Layout l : layouts) if (l != layout && l.settings.behavior == slot) l.settings.behavior = 0;
    }
}
