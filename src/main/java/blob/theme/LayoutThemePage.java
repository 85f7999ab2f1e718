/*
 * Edits one layout theme, chosen by the CSS selector name in cssName, which is saved under the
 * "css" key. onShow finds the first theme in the layout manager whose selector equals that name
 * and lists each of its rules that names the selector. These are shown in a
 * ThemeEditorPage.StylePanel over that theme, and an unknown name makes the page go back. The
 * Delete item asks for confirmation, then drops the theme and its rules.
 */
package blob.theme;

import blob.app.App;
import blob.css.CssStyles;
import blob.app.LauncherScreen;
import blob.editor2.ElementSpec;
import blob.editor2.LayoutManager;
import blob.menu.Handles;
import blob.screen.Screen;
import blob.config.ApplicationContext;
import blob.styles.StyleEntry;
import blob.styles.StyleModel;
import blob.styles.StyleModelHelper;
import blob.widget.Widget;
import blob.ui3.MessageDialog;

import java.util.List;

/**
 * Layout theme editor.
 */
public final class LayoutThemePage extends Screen {

    /** CSS selector name. */
    public String cssName;

    /** Layout. */
    private ElementSpec theme;

    /** Editor. */
    private ThemeEditorPage.StylePanel editorPage;

    /**
     * @param launcherScreen
     *            Launcher.
     */
    public LayoutThemePage(final LauncherScreen launcherScreen) {
        super(launcherScreen, 76);
    }

    @Override
    public final void restoreState(final ApplicationContext settings) {
        this.cssName = settings.getString("css", this.cssName);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Edit UI Theme");
        final CssStyles theme = Widget.scratch.styles;
        for (final ElementSpec candidate : this.app
                .layoutManager.themes) {
            // Matching is exact and stops at the first hit; equals is called on the candidate, so
            // a null cssName simply finds nothing.
            if (candidate.selector.equals(this.cssName)) {
                this.theme = candidate;
                break;
            }
        }
        if (this.theme == null) {
            this.screenManager.navigateBack();
            return;
        }
        this.screenManager.showMessage(this.theme.name);
        final StyleModel model = new StyleModel();
        final List<CssStyles.StyleRule> rules = theme.rules;
        for (final CssStyles.StyleRule styleRule : rules) {
            // A rule is listed when any of its selectors equals cssName. Its full selector fills
            // both name fields of the entry, and the third value is empty.
            boolean has = false;
            for (final String name : styleRule.selectors) {
                if (name.equals(this.cssName)) {
                    has = true;
                    break;
                }
            }
            if (has) {
                final String selector = styleRule.getSelector();
                model.entries.add(new StyleEntry(selector, selector, ""));
            }
        }
        // The pattern ".+" matches every entry and passes it to StyleModelHelper.process with
        // argument 0.
        model.addPattern(".+",
                (target, match) -> StyleModelHelper.process(target, match, 0));
        editorPage = new ThemeEditorPage.StylePanel(this.screenManager, model, theme);
        this.screenManager.activate(this.editorPage);
    }

    @Override
    public final void onClose() {
        if (null != this.editorPage) {
            editorPage.dispose();
            editorPage = null;
        }
    }

    @Override
    public final void buildMenu(final Handles menu) {
        menu.addItem(100, "Delete", "trash", 0);
    }

    @Override
    public final void saveState(final ApplicationContext settings) {
        settings.put("css", this.cssName);
    }

    @Override
    public final boolean handleAction(final int id, final Widget selected) {
        if (id == 100) {
            final MessageDialog dialog = new MessageDialog(
                    this.screenManager, "Delete layout theme " + this.theme.name + "?");
            // Nothing is removed unless Yes is pressed.
            dialog.setPositiveButton("Yes", arg -> {
                final LayoutManager holder = this.app
                        .layoutManager;
                final ElementSpec removed = this.theme;
                // The theme leaves the manager's list, and its rules are removed from the global
                // scratch styles; then the page goes back.
                holder.themes.remove(removed);
                Widget.scratch.styles.rules.removeAll(removed.rules);
                this.screenManager.navigateBack();
            }).setCancelButton("No", null).setTitle("Delete preset?").show();
            return true;
        }
        return false;
    }
}
