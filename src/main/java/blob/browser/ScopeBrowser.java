/*
 * Provides a saved-scene browser filtered by channel bits, together with the provider that stores,
 * lists, copies and loads scenes for it. ScopeBrowser builds one toggle button per channel in a
 * ChannelList, each bound to one bit of a shared ChannelMaskModel; changes to that mask reach
 * dataChanged, which refreshes the list so accepts filters the scenes again. Loading goes from
 * ScopeProvider.submitLoad to a SceneLoadTask on a background executor, which reads the file and
 * then runs a SceneApplyTask on the same thread to apply it and report through the LoadCallback.
 * ForwardingScopeProvider wraps another provider while sharing its store.
 */
package blob.browser;

import blob.account.AccountManager;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.button.Button;
import blob.channel.ChannelMaskModel;
import blob.tabs.NamedTab;
import blob.context.Context;
import blob.control.BitMaskConverter;
import blob.device.Device;
import blob.mixer20.ChannelController;
import blob.executors.BackgroundExecutors;
import blob.format.OutdatedFormatException;
import blob.item.BrowserItem;
import blob.item.SelectionHolder;
import blob.layout6.ListLayout;
import blob.mix.MixService;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.preset2.ChannelSections;
import blob.preset2.Section;
import blob.progress.ProgressListener;
import blob.remap.RemapScene;
import blob.rows.Row;
import blob.scene.LoadCallback;
import blob.scene.SavedScene;
import blob.scene.SceneBuilder;
import blob.scene.SceneLoadException;
import blob.scene.SceneStore;
import blob.scene.SceneTemplate;
import blob.scene.SceneData;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.settings.SettingsStore;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.table.Column;
import blob.table.ColumnAccessor;
import blob.ui3.ExportPopup;
import blob.ui3.SettingsImporter;
import blob.util.BitUtil;
import blob.util.Strings;
import blob.validate.MaxLengthValidator;
import blob.widget.Panel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Subclasses supply the channel tabs through buildChannels; filtering, layout and refresh
 * behaviour are fixed here.
 */
public abstract class ScopeBrowser extends ItemBrowser
    implements ChangeListener
{

    /**
     * The same object that is passed to the superclass, kept here typed as ScopeProvider so
     * onClosed and channelMask are reachable.
     */
    private final ScopeProvider provider;
    public final ChannelController<?> itemType;
    /**
     * The controller the browser was made for; the same as itemType.
     */
    public final ChannelController<?> controller;

    protected final ChannelMaskModel maskModel;
    /**
     * False when there are no channels, which makes accepts pass every scene whatever the mask
     * holds.
     */
    private boolean filterEnabled;
    protected final ChannelList listView;

    public ScopeBrowser(ScreenManager screens, ChannelController<?> type, ScopeProvider provider)
    {
        super(screens, provider);
        filterEnabled = true;
        this.provider = provider;
        itemType = type;
        controller = type;
        // The mask model is built around the mix service's scopeMask.
        MixService service = new Context(screens).mixService;
        maskModel = new ChannelMaskModel(service.scopeMask);
        setTitle(provider.getTypeName() + "s");
        // The provider gets the same mask model as the browser before the channel list is built.
        provider.channelMask = maskModel;
        // buildChannels is called from this constructor, so a subclass implementation runs before
        // that subclass's own field initializers and constructor body.
        List channels = buildChannels();
        listView = new ChannelList(screens, channels, maskModel);
        // With no channels there is nothing to filter by: filtering is turned off and the empty
        // button panel is hidden, though it is still added as a child below.
        if(channels.isEmpty()) {
            filterEnabled = false;
            listView.setVisible(false);
        }
        addChild(listView);
        // Registering this browser makes later changes to the mask run dataChanged.
        maskModel.addListener(this);
    }

    @Override
    protected final void init()
    {
        super.init();
        // When the shown state turns false the provider is told through onClosed; showing the
        // browser again triggers nothing here.
        shownState.observe(show -> {
            if(!show)
                provider.onClosed();
        });
    }

    @Override
    public boolean accepts(Option option)
    {
        SavedScene item;
        // A scene passes when it is global, when filtering is off, or when its channels share at
        // least one bit with the current mask; for example channels 5 with mask 4 give 5 & 4 = 4,
        // so it is shown, while mask 2 gives 0 and hides it.
        if(((item = (SavedScene)option.getValue()).isGlobal() || !filterEnabled) || (item.channels & maskModel.get().intValue()) != 0)
            return true;
        else
            return false;
    }

    public final void setChannelMask(int mask)
    {
        maskModel.set(mask);
    }

    /**
     * Returns the channel tabs that become toggle buttons; each tab's bit index picks its bit of
     * the mask.
     */
    protected abstract List<NamedTab> buildChannels();

    @Override
    protected final void draw(ListLayout layout, float width)
    {
        // The panel takes the browser's own x, y and height, with the width passed in by the
        // layout pass.
        listView.setBounds(boundsX, boundsY, width, boundsHeight);
        listView.setWidth(width);
        layout.addChild(listView);
    }

    @Override
    public boolean matches(Object item)
    {
        // Uses the same channel filter as accepts; the item must be an Option holding a
        // SavedScene, otherwise the casts throw ClassCastException.
        return accepts((Option)item);
    }

    @Override
    public void dataChanged(Object value, Object source)
    {
        Integer filterMask = (Integer)value;
        // The data list may not exist yet when the mask changes, so the refresh is skipped then;
        // otherwise the list is refreshed and the selection updated for the new mask.
        if(itemList.dataList != null) {
            itemList.dataList.refresh();
            itemList.updateSelection();
        }
    }

    /**
     * Passes the host's path provider, store and controller to the protected constructor, so the
     * final ScopeProvider methods that use the store directly (setFilter, paste, copy, cut,
     * getCurrentItem, setCurrentItem) act on the same store as the host, while the scene
     * operations reach the host through delegate.
     */
    public static class ForwardingScopeProvider extends ScopeProvider {

        private final ScopeProvider delegate;

        public ForwardingScopeProvider(RemapScene.SceneHost provider)
        {
            super(provider.pathProvider, provider.store, provider.dataType);
            delegate = provider;
        }

        @Override
        public final List<SavedScene> getItems() {
            return delegate.getItems();
        }

        @Override
        public final List<Column> getDefaultTabs() {
            return delegate.getDefaultTabs();
        }

        @Override
        public final String[] describeScope(SavedScene item) {
            return delegate.describeScope(item);
        }

        @Override
        public final SavedScene createScene(String path) {
            return delegate.createScene(path);
        }

        @Override
        public final void submitLoad(SavedScene item, LoadCallback callback) {
            delegate.submitLoad(item, callback);
        }

        @Override
        public final void renameScene(SavedScene item, String newName)
            throws IOException {
            delegate.renameScene(item, newName);
        }

        @Override
        public final ApplicationContext loadData(SavedScene item)
            throws IOException {
            return delegate.loadData(item);
        }

        @Override
        protected void applyData(ApplicationContext data, ProgressListener listener)
            throws ApiException, SceneLoadException, OutdatedFormatException {
            delegate.applyData(data, listener);
        }

        @Override
        protected final void onClosed() {
            delegate.onClosed();
        }

        @Override
        public final void overwriteScene(SavedScene item) {
            delegate.overwriteScene(item);
        }

        @Override
        public final void deleteScene(SavedScene item) {
            delegate.deleteScene(item);
        }

        @Override
        public final void shareScope(ScreenManager screens, SavedScene item) {
            delegate.shareScope(screens, item);
        }

        @Override
        public final int getSourceType() {
            return delegate.getSourceType();
        }

        @Override
        public final MaxLengthValidator getNameValidator() {
            return null;
        }

        @Override
        public final String getItemKey() {
            return delegate.getItemKey();
        }

        @Override
        public final SceneTemplate getDataType() {
            return delegate.getDataType();
        }

        @Override
        public final SceneData createData() {
            return delegate.createData();
        }

        @Override
        public final String getTypeName() {
            return delegate.getTypeName();
        }

        @Override
        public final Comparator<Row<Option<SavedScene>>> getComparator(int columnType, boolean ascending,
                ColumnAccessor<Row<Option<SavedScene>>> deleteFlag) {
            return delegate.getComparator(columnType, ascending, deleteFlag);
        }

        /**
         * These ItemProvider entry points call this class's own overrides, which forward, so the
         * delegate's scene methods handle the cast item.
         */
        @Override
        public final String[] describe(BrowserItem item) {
            return describeScope((SavedScene)item);
        }

        @Override
        public final void delete(BrowserItem item) {
            deleteScene((SavedScene)item);
        }

        @Override
        public final void overwrite(BrowserItem item) {
            overwriteScene((SavedScene)item);
        }

        @Override
        public final BrowserItem create(String path) {
            return createScene(path);
        }
    }

    /**
     * A panel holding one toggle button per channel, each bound to one bit of the shared mask
     * model.
     */
    public static final class ChannelList extends Panel
    {

        public ChannelList(ScreenManager screens, List<NamedTab> channels, ChannelMaskModel channelMask)
        {
            super(screens, "Scope", true);
            int allMask = 0;
            Iterator channelIt = channels.iterator();
            do {
                if(!channelIt.hasNext())
                    break;
                NamedTab channel = (NamedTab)channelIt.next();
                Button button = new Button(screens, channel.name);
                // Each channel owns bit 1 << bitIndex; Java uses only the low five bits of an int
                // shift count, so only indexes 0 to 31 give distinct bits. For bit indexes 0 and 2
                // the buttons get bits 1 and 4, and allMask ends at 5.
                int maskBit = 1 << channel.getBitIndex();
                allMask |= maskBit;
                button.bind(new BitMaskConverter(channelMask, maskBit));
                addChild(button);
            } while(true);
            // After the loop the union of all channel bits is reported as the available set, with
            // this panel as the source.
            channelMask.setAvailable(Integer.valueOf(allMask), this);
        }
    }

    /**
     * Implements the ItemProvider operations for saved scenes on top of a SceneStore; subclasses
     * decide how loaded data is applied, what a new scene contains and which settings key holds
     * the clipboard entry.
     */
    public abstract static class ScopeProvider
        implements ItemBrowser.ItemProvider
    {

        protected final SceneStore store;
        protected final ChannelController<?> dataType;
        protected final StorageManager pathProvider;
        /**
         * Set by the ScopeBrowser constructor to that browser's mask model; null until such a
         * browser is made for this provider.
         */
        public ValueModel<Integer> channelMask;
        /**
         * The slot that a loaded scene is applied to.
         */
        public final ValueModel<Integer> selectedSlot = ParamFactory.create(0);

        public ScopeProvider(StorageManager pathProvider, ChannelController<?> type)
            throws StorageException
        {
            // Opens its own store over the path provider's storage; a failure there surfaces as
            // StorageException.
            store = SceneStore.open(pathProvider.getStorage());
            dataType = type;
            this.pathProvider = pathProvider;
        }

        /**
         * Takes an existing store, which lets a wrapping provider share one store with another
         * provider.
         */
        protected ScopeProvider(StorageManager pathProvider, SceneStore store, ChannelController<?> type)
        {
            this.store = store;
            dataType = type;
            this.pathProvider = pathProvider;
        }

        @Override
        public List<SavedScene> getItems()
        {
            // Lists the scenes held in the store under this provider's item key.
            return store.listScenes(getItemKey());
        }

        @Override
        public final void setFilter(String prefix)
        {
            store.applyFilter(prefix);
        }

        public SavedScene createScene(String path)
        {
            SceneTemplate type;
            // The template from getDataType decides the kind of scene created at the path.
            return store.create(type = getDataType(), path);
        }

        public void submitLoad(SavedScene item, LoadCallback callback)
        {
            // The load runs on the resource loader executor, so the callback is invoked from that
            // background thread, not from the caller's.
            BackgroundExecutors.ResourceLoader.executor().submit(new SceneLoadTask(this, item, callback));
        }

        public void renameScene(SavedScene item, String newName)
            throws IOException
        {
            store.rename(item, newName);
        }

        protected ApplicationContext loadData(SavedScene item)
            throws IOException
        {
            return SceneStore.load(item);
        }

        protected abstract void applyData(ApplicationContext data, ProgressListener listener)
            throws ApiException, SceneLoadException, OutdatedFormatException;

        protected abstract void onClosed();

        public void overwriteScene(SavedScene item)
        {
            // Builds fresh data from the current state under the scene's name and pointed at its
            // existing file, then saves it over that scene.
            SceneBuilder indexer;
            (indexer = getDataType()).withName(item.getName()).file = item.file;
            ApplicationContext data = indexer.build();
            store.save(data, item);
        }

        public void deleteScene(SavedScene item)
        {
            store.delete(item);
        }

        public void shareScope(final ScreenManager screens, final SavedScene item)
        {
            (new ExportPopup(screens, "Share Scene", new ExportPopup.ExportSource() {

                @Override
                public final File createFile()
                    throws IOException
                {
                    File file;
                    // The temporary file is named from the scene name turned into a file name plus
                    // the importer's extension, and the store writes the export into it before the
                    // popup uses it.
                    store.export(item, file = pathProvider.tempFile(Strings.toFileName(item.getName()) + SettingsImporter.extensionWithDot));
                    return file;
                }

                @Override
                public final void export(File file, ExportPopup.TempFileCleaner cleaner)
                {
                    // The exported file and its cleaner are handed to AccountManager.importTheme,
                    // built on a fresh Context for these screens.
                    Context ctx = new Context(screens);
                    (new AccountManager(screens, ctx.mixService)).importTheme(file, cleaner);
                }

            })).show();
        }

        @Override
        public List<Column> getDefaultTabs()
        {
            // Two columns, given fractions 0.5 and 0.4 in their constructors.
            List tabs;
            (tabs = new ArrayList()).add(new Column("Saved Scope", true, 0.5F));
            tabs.add(new Column("Mixer", true, 0.4F));
            return tabs;
        }

        public String[] describeScope(SavedScene item)
        {
            // Returns two cells: a summary of the scene's channels, then the scene's comment.
            String[] columns = new String[2];
            String presets;
            // -1 has every bit set, so it is summarised as All without looking at sections.
            if(item.channels == -1) {
                presets = "All";
            } else {
                List allSections = ChannelSections.createSections();
                // isJam holds when every bit of the mask 28 is present in the scene's channels.
                boolean isJam = (item.channels & 28) == 28;
                List choosenNotAll = new ArrayList();
                int selectedCount = 0;
                int sectionCount = 0;
                // Only sections that are not expanded are counted and named.
                for(Section section : (List<Section>)allSections) {
                    if(!section.expanded) {
                        sectionCount++;
                        boolean selected = BitUtil.hasBits(item.channels, section.bits);
                        // In the isJam case, selected sections whose bits BitUtil.hasBits does not
                        // find inside 28 are collected to follow the Channel label.
                        if(isJam && selected && !BitUtil.hasBits(28, section.bits))
                            choosenNotAll.add(section.name);
                        if(selected)
                            selectedCount++;
                    }
                }
                // All is also used when every counted section is selected; for example, three
                // counted sections all selected give 3 >= 3.
                if(selectedCount >= sectionCount) {
                    presets = "All";
                } else if(isJam) {
                    // With selected sections X and Y outside 28 the label becomes Channel, X, Y;
                    // with none it is just Channel.
                    String channelNames = "Channel";
                    if(!choosenNotAll.isEmpty())
                        channelNames = channelNames + ", " + Strings.join(", ", choosenNotAll);
                    presets = channelNames;
                } else {
                    // Otherwise the label lists the names of the selected counted sections in
                    // section order, joined by commas.
                    List names = new ArrayList();
                    for(Section section : (List<Section>)allSections)
                        if(!section.expanded && BitUtil.hasBits(item.channels, section.bits))
                            names.add(section.name);
                    presets = Strings.join(", ", names);
                }
            }
            columns[0] = presets;
            columns[1] = item.comment;
            return columns;
        }

        @Override
        public int getSourceType()
        {
            // Scene providers report source type 1; ThemeProvider reports 2.
            return 1;
        }

        @Override
        public final void paste()
            throws IOException
        {
            SettingsStore config;
            SceneEntry entry;
            // The clipboard entry lives in the device settings under this provider's key; nothing
            // stored there means nothing to paste.
            if((entry = (SceneEntry)(config = dataType.deviceConfig.settings()).get(getItemKey())) == null)
                return;
            // a copied entry stays pending, a cut entry is cleared once moved
            if(entry.enabled) {
                store.copyFrom(entry.file);
                return;
            }
            store.moveFrom(entry.file);
            // Clearing the key after a move stops a second paste from moving the same file again.
            config.put(getItemKey(), null);
        }

        protected abstract String getItemKey();

        /**
         * createData must return a SceneTemplate, or this cast throws ClassCastException.
         */
        protected SceneTemplate getDataType() { return (SceneTemplate) createData(); }

        /**
         * Makes the data of a new scene from the current state.
         */
        public abstract SceneData createData();

        @Override
        public String[] describe(BrowserItem obj)
        {
            return describeScope((SavedScene)obj);
        }

        @Override
        public final void copy(BrowserItem obj)
        {
            SavedScene item = (SavedScene)obj;
            // Copy and cut share one settings key, so a later copy or cut replaces any pending
            // entry; true marks a copy.
            dataType.deviceConfig.settings().put(getItemKey(), new SceneEntry(item.file, true));
        }

        @Override
        public final void cut(BrowserItem obj)
        {
            SavedScene item = (SavedScene)obj;
            // false marks a cut, which paste moves and then clears.
            dataType.deviceConfig.settings().put(getItemKey(), new SceneEntry(item.file, false));
        }

        @Override
        public void share(ScreenManager screens, BrowserItem obj)
        {
            shareScope(screens, (SavedScene)obj);
        }

        @Override
        public void delete(BrowserItem obj)
        {
            deleteScene((SavedScene)obj);
        }

        @Override
        public void overwrite(BrowserItem obj)
        {
            overwriteScene((SavedScene)obj);
        }

        @Override
        public void rename(BrowserItem obj, String name)
            throws IOException
        {
            renameScene((SavedScene)obj, name);
        }

        @Override
        public void load(BrowserItem obj, ItemBrowser browser)
        {
            // The browser must implement LoadCallback, since it receives the load results.
            submitLoad((SavedScene)obj, (LoadCallback)browser);
        }

        @Override
        public BrowserItem create(String s)
        {
            return createScene(s);
        }

        @Override
        public final SavedScene getCurrentItem()
        {
            return store.getCurrent();
        }

        @Override
        public final void setCurrentItem(BrowserItem item)
        {
            ((SelectionHolder)store).select((SavedScene)item);
        }

        /**
         * Clipboard record kept in settings: the scene file and whether it was copied (true) or
         * cut (false).
         */
        static final class SceneEntry
        {

            public final File file;
            public final boolean enabled;

            private SceneEntry(File file, boolean enabled)
            {
                this.file = file;
                this.enabled = enabled;
            }
        }
    }

    /**
     * Applies already loaded scene data through the provider and turns each outcome into exactly
     * one final LoadCallback call; it also acts as the progress listener, passing progress
     * straight through.
     */
    public static final class SceneApplyTask
        implements ProgressListener, Runnable
    {

        final ScopeProvider provider;
        final LoadCallback callback;
        final SavedScene item;
        final ApplicationContext sceneData;

        public SceneApplyTask(ScopeProvider provider, SavedScene item, LoadCallback callback, ApplicationContext sceneData)
        {
            this.provider = provider;
            this.callback = callback;
            this.item = item;
            this.sceneData = sceneData;
        }

        @Override
        public final void run()
        {
            try {
                // lets the checked catch clauses below compile
                if(false)
                    throw (TimeoutException)null;
                if(false)
                    throw (InterruptedException)null;
                // The task itself is passed as the ProgressListener, so applyData's progress
                // reaches the callback through onProgress.
                provider.applyData(sceneData, this);
            }
            catch(OutdatedFormatException e)
            {
                // Outdated data is saved back over the scene's entry; if that works, the method
                // falls through to onDone below.
                try
                {
                    if(false)
                        throw (IOException)null;
                    provider.store.save(sceneData, item);
                }
                catch(IOException ex)
                {
                    // A failed save is reported as a failure and skips onDone.
                    callback.onFailure("Could not update file format");
                    return;
                }
            }
            catch(SceneLoadException e)
            {
                String error = e.getMessage();
                callback.onFailure(error);
                return;
            }
            catch(TimeoutException ex)
            {
                // Timeouts and API errors use onError with a title and the exception message,
                // unlike scene load exceptions, which use onFailure.
                callback.onError("Sync failed", ex.getMessage());
                return;
            }
            catch(ApiException ex)
            {
                callback.onError("Invalid data", ex.getMessage());
                return;
            }
            catch(InterruptedException e)
            {
                // An interrupt is treated as a normal finish.
                callback.onDone();
                return;
            }
            callback.onDone();
        }

        @Override
        public final void onProgress(int progress)
        {
            callback.onProgress(progress);
        }
    }

    /**
     * Reads the scene file, then applies it on the same thread by running a SceneApplyTask
     * directly, so one submitted task covers both steps.
     */
    public static final class SceneLoadTask
        implements Runnable
    {

        final ScopeProvider provider;
        final LoadCallback callback;
        final SavedScene item;

        public SceneLoadTask(ScopeProvider provider, SavedScene item, LoadCallback callback)
        {
            this.provider = provider;
            this.callback = callback;
            this.item = item;
        }

        @Override
        public final void run()
        {
            ApplicationContext data;
            try
            {
                data = provider.loadData(item);
            }
            catch(IOException ex)
            {
                // A read failure ends the task here, so applying is never attempted without data.
                callback.onError("Load failed", ex.getMessage());
                return;
            }
            (new SceneApplyTask(provider, item, callback, data)).run();
        }

    }

}
