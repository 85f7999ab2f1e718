/*
 * Edits the app-wide styles in Widget.scratch.styles. onShow parses the first default theme as a
 * template and turns each rule after the first into a StyleEntry, with help text from CSS
 * comments. It also builds the ThemeProvider used for saving and hot reload, then shows a
 * StylePanel: a style class list above a ModuleEditor. The menu offers Save through
 * SaveThemeDialog and, on desktop, a hot-reload toggle tied to the scratch watcher. onClose saves
 * and applies the styles unless the dialog already saved, hot reload is running or the settings
 * turn theme saving off.
 */
package blob.theme;

import blob.app.App;
import blob.clrouting.Dimens;
import blob.css.CssReader;
import blob.css.CssStyles;
import blob.data.DataException;
import blob.tree4.Icons;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.SpacedLayout;
import blob.layout6.ListLayout;
import blob.lists.ItemBinder;
import blob.lists.ListAdapter;
import blob.lists.MapAdapter;
import blob.menu.Handles;
import blob.mix.MixService;
import blob.settings7.MixerSettings;
import blob.stage.ScreenManager;
import blob.toast.Toast;
import blob.panels.Panel;
import blob.param.ParamFactory;
import blob.platform.Platform;
import blob.platform.PlatformInfo;
import blob.popups.SaveThemeDialog;
import blob.browser.ThemeProvider;
import blob.screen.Screen;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.store.StoreItem;
import blob.legacy.ThemeStore;
import blob.colors.ModuleEditor;
import blob.styles.StyleEntry;
import blob.styles.StyleModel;
import blob.styles.StyleModelHelper;
import blob.sync.SyncException;
import blob.themes.ThemeFile;
import blob.catalog.ThemeCatalog;
import blob.widget.Widget;
import blob.ui3.MessageDialog;
import blob.util.Pair;
import blob.model2.ValueModel;
import blob.button.Button;

import java.io.IOException;
import java.io.InputStream;

/**
 * Overall theme settings page.
 */
public final class ThemeEditorPage extends Screen {
    /** Editing panel. */
    private StylePanel stylePanel;

    /** Observable hotReload state. */
    private final ValueModel<Boolean> hotReloadState = ParamFactory.create(Boolean.FALSE);

    /** Provider used for theme saving. */
    private ThemeProvider themeWriter;

    /** Main theme data. */
    private CssStyles themeData;

    /** Current layout being edited. */
    private ThemeFile currentLayout;

    /** Whether the theme was saved from the menu, which skips saving on close. */
    private boolean dirty;

    /** Applies a theme once it is saved. */
    private final LauncherScreen themeService;

    /**
     * @param launcherScreen
     *            Launcher.
     */
    public ThemeEditorPage(final LauncherScreen launcherScreen) {
        super(launcherScreen, 60);
        // The launcher is kept as the theme service that ThemeProvider and onClose use to apply
        // saved styles.
        this.themeService = launcherScreen;
    }

    @Override
    public final void buildMenu(final Handles menu) {
        menu.addItem(0, "Save", "folder", 0);

        if (Platform.getType() == PlatformInfo.PlatformType.Desktop) {
            menu.addItem(1, "HotReload",
                    Icons.NONE, 0).binding = hotReloadState;
        }
    }

    @Override
    public final boolean handleAction(final int id, final Widget selected) {
        if (id == 1) {
            // In both branches the toggle reads the watcher state back after stop or watch, so the
            // menu check shows the real state.
            if (Widget.scratch.watcher.isRunning()) {
                Widget.scratch.watcher.stop();
                this.hotReloadState.update(
                        Widget.scratch.watcher.isRunning(), this);
            } else {
                // Watching needs currentLayout and themeWriter, which are set in onShow.
                Widget.scratch.watch(this.currentLayout,
                        this.themeWriter);
                this.hotReloadState.update(
                        Widget.scratch.watcher.isRunning(), this);
            }
            return true;
        }
        if (id == 0) {
            final SaveThemeDialog<StoreItem> dialog = new SaveThemeDialog<>(
                    this.screenManager, this.themeWriter);
            // A save from the dialog sets dirty, and onClose then skips its own save.
            dialog.setOnSaved(saved -> dirty = true);
            dialog.show();
            return true;
        }
        return super.handleAction(id, selected);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Theme editor");
        this.themeData = Widget.scratch.styles;
        this.currentLayout = Widget.scratch.currentTheme;
        // The toggle is synced with a watcher that may still be running from an earlier visit.
        this.hotReloadState.update(
                Widget.scratch.watcher.isRunning(), this);
        final StyleModel model;
        try {
            model = new StyleModel();
            ThemeCatalog.getDefaults();
            // Only the first default theme decides which classes are listed and what help they
            // show.
            final ThemeFile template = ThemeCatalog.getDefaults().get(0);
            final InputStream is = ThemeCatalog.open(template);
            final CssReader cssReader = new CssReader();
            // Comments are kept because rule comments carry the help text.
            cssReader.keepComments = true;
            final CssStyles v = cssReader.parse(is);
            String commentHelp = null;
            // Starts at index 1, so the template's first rule is never listed.
            for (int i = 1; i < v.rules.size(); i++) {
                final CssStyles.StyleRule styleRule = v.rules.get(i);
                final String selector = styleRule.getSelector();
                String commentHelpString = "";
                // A rule's own comment becomes its help. If it contains MARKER, the marker is
                // stripped and the trimmed text also serves the following comment-less rules,
                // until the next commented rule resets it. For example, a MARKER comment on rule 3
                // gives rules 4 and 5 the same help, and a plain comment on rule 6 ends that.
                if (styleRule.comment != null) {
                    commentHelpString = styleRule.comment;
                    commentHelp = null;
                    if (commentHelpString.contains(StyleModel.MARKER)) {
                        commentHelp = (commentHelpString = commentHelpString.replace(StyleModel.MARKER, "").trim());
                    }
                } else if (null != commentHelp) {
                    commentHelpString = commentHelp;
                }
                // splitComment derives the entry's second and third values from the help text and
                // the selector.
                final Pair<String, String> summary = StyleModel.splitComment(commentHelpString, selector);
                model.entries.add(
                        new StyleEntry(selector, summary.first, summary.second));
            }
            StyleModelHelper.process(model);
            final ThemeStore themeStore = new ThemeStore(
                    this.app.storage.getStorage());
            final ThemeCatalog themeSaver = new ThemeCatalog(
                    this.app.storage.getStorage());
            this.themeWriter = new ThemeProvider(themeStore, themeSaver,
                    this.themeData, this.themeService);
        } catch (final IOException | ApiException e1) {
            MessageDialog.showError(this.screenManager, "Error", e1.getMessage())
                    .show();
            this.screenManager.navigateBack();
            return;
        }
        this.screenManager.setSubtitle(this.currentLayout.getTitle());
        this.stylePanel = new StylePanel(this.screenManager, model,
                this.themeData);
        this.screenManager.activate(this.stylePanel);
        // dirty is cleared on each show, so a dialog save from an earlier visit does not block
        // this visit's save on close.
        this.dirty = false;
    }

    @Override
    public final void onClose() {
        if (null != this.stylePanel) {
            stylePanel.dispose();
            stylePanel = null;
        }

        // The close-time save runs only with no dialog save, a current layout, hot reload off and
        // theme saving enabled in the user settings.
        if (!this.dirty && null != this.currentLayout) {
            try {
                if (!Widget.scratch.watcher.isRunning()) {
                    final MixerSettings settingsContext = ((MixService) this.service).device.userAppSettings;

                    if (settingsContext.shouldSaveThemes()) {
                        final ThemeCatalog saver = new ThemeCatalog(
                                this.app.storage.getStorage());
                        ThemeFile layout = this.currentLayout;
                        // An unsaved layout is stored as a new theme named "unnamed"; otherwise
                        // the existing file is overwritten. The resulting layout is then applied,
                        // and its name is stored as "themeName".
                        if (this.currentLayout.isUnsaved()) {
                            layout = saver.createTheme(this.themeData, "unnamed");
                        } else {
                            saver.overwriteTheme(this.themeData, this.currentLayout);
                        }
                        this.themeService.applyStyles(this.themeData, layout, false);
                        final ApplicationContext context;
                        (context = settingsContext.getConfig()).put("themeName", layout.getName());

                        settingsContext.store(context, false);
                    }
                }
            } catch (final IOException | SyncException | DataException e) {
                Toast.show(this.screenManager, e.getMessage(), 0);
            }
        }
    }

    @Override
    public final int getMode() {
        return 0;
    }

    /**
     * Style editor panel.
     */
    static final class StylePanel extends Panel {
        /** Style class names list. */
        private final MapAdapter<String, Button>
                styleClassList;

        /** Styles editor panel. */
        private final ModuleEditor classEditor;

        /** Currently selected style class. */
        private StyleEntry selectedEntry;

        /**
         * @param environment
         *            UI environment.
         * @param model
         *            Editor model.
         * @param styleData
         *            Style data.
         */
        public StylePanel(
                final ScreenManager environment,
                final StyleModel model,
                final CssStyles styleData) {
            super(environment);
            this.styleClassList = new MapAdapter<>(this.context,
                    new ListAdapter<>(this.context), "Style classes");
            this.classEditor = new ModuleEditor(this.context);
            // Rows are buttons labelled with the class name; create also stores the row index on
            // the button and sets label alignment 2.
            this.styleClassList.adapter.binder = new ItemBinder<Button, String>() {
                @Override
                public void bind(final Button button,
                        final String styleClass, final int idx) {
                    ListAdapter.bindLabel(button,
                            styleClass);
                }

                @Override
                public Button create(
                        final ScreenManager environment1,
                        final String styleClass,
                        final int idx) {
                    final Button button = new Button(
                            environment1, styleClass);
                    button.index = idx;
                    button.label.setAlign(2);
                    return button;
                }
            };

            // Rows follow model.entries order, so a selected row index is the index of its entry.
            for (final StyleEntry entry : model.entries) {
                this.styleClassList.adapter.addItem(entry.name);
            }

            final ValueModel<Integer> classIndex = ParamFactory.create(0);
            this.styleClassList.adapter.setSelection(classIndex);
            // Each selection loads that entry into the ModuleEditor together with the shared style
            // data.
            classIndex.addListener((newValue, source) -> {
                this.selectedEntry = model.entries.get(newValue);
                this.classEditor.edit(this.selectedEntry, styleData);
            });
            // Firing index 0 by hand loads the first entry into the editor at once when the model
            // has entries.
            if (!model.entries.isEmpty()) {
                classIndex.update(0, this);
            }
            this.addChild(this.styleClassList);
            this.addChild(this.classEditor);
        }

        @Override
        public final void onBoundsChanged() {
            // The layout is rebuilt on every bounds change: the list, two rows high, sits on top
            // and the editor takes the dock's center, with padding around them.
            this.styleClassList.setHeight(Dimens.rowHeight * 2.0f);
            final DockLayout root = new DockLayout(Dimens.padding);
            final SpacedLayout classUI = new ListLayout(0,
                    Dimens.padding);
            classUI.addChild(this.styleClassList);
            root.setTop(classUI.getLayout());
            root.center = this.classEditor;
            root.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }
    }
}
