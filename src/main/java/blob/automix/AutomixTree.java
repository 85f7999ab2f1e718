/*
 * Adds entries to the inherited menu tree and says which view index each entry opens. buildMenu
 * takes the first root from the superclass model and attaches a feedback-detection node to it.
 * addAutomixNodes then attaches an automix node, a show node chained with cue, scene and snippet
 * entries, and an XLive node. getViewIndex maps the ids given to createIdParams to fixed view
 * indexes and passes unknown ids to the superclass. readState swaps a restored "usb" page for
 * "audioPlayer".
 */
package blob.automix;

import blob.mix.ServiceContext;
import blob.tree2.TreeNode;
import blob.config.ApplicationContext;
import blob.zp.MenuModel;
import blob.adt.OpenView;

public class AutomixTree extends OpenView {
    public AutomixTree(final ServiceContext context) {
        super(context);
    }

    @Override
    public MenuModel<TreeNode> buildMenu() {
        final MenuModel<TreeNode> root;
        final TreeNode base, fbkDet;

        root = super.buildMenu();

        // Only the first root gets the new entries; get(0) throws if the inherited model has no
        // roots.
        base = root.roots.get(0);

        (fbkDet = TreeNode.create("Fbk Detection")).value = createIdParams("fbkDet");
        // The feedback-detection, automix, XLive and show nodes get kind 1, while the cue, scene
        // and snippet entries keep whatever kind create gives them.
        fbkDet.kind = 1;

        base.addChild(fbkDet);

        // The automix nodes are added after the feedback-detection entry, so they follow it under
        // the first root.
        addAutomixNodes(base);

        return root;
    }

    @Override
    public final void readState(final ApplicationContext state) {
        // The swap has to run after super.readState, or the restored state would overwrite it.
        super.readState(state);

        // A saved "usb" page opens as "audioPlayer" instead, even though getViewIndex still maps
        // "usb" to 67 for other callers.
        if ("usb".equals(pageId)) {
            pageId = "audioPlayer";
        }
    }

    protected void addAutomixNodes(final TreeNode base) {
        final TreeNode automix, xlive, cues, scenes, snippets, show;
        TreeNode showGroup;

        (automix = TreeNode.create("Automix")).value = createIdParams("automix");
        automix.kind = 1;

        base.addChild(automix);

        (show = TreeNode.create("Show")).key = "params";
        show.kind = 1;

        // Cue, scene and snippet entries are chained onto the show node
        (cues = TreeNode.create("Cue")).value = createIdParams("cues");
        showGroup = show.addChild(cues);

        (scenes = TreeNode.create("Scene")).value = createIdParams("scenes");
        showGroup = showGroup.addChild(scenes);

        (snippets = TreeNode.create("Snippets")).value = createIdParams("snippets");

        // Whatever the last addChild in the chain returns is what gets attached to the first root.
        base.addChild(showGroup.addChild(snippets));

        (xlive = TreeNode.create("XLive")).value = createIdParams("xlive");
        xlive.kind = 1;

        base.addChild(xlive);
    }

    @Override
    public int getViewIndex(final String id) {
        // Each case matches a string passed to createIdParams; for example, "cues" gives 111.
        switch (id) {
            case "fbkDet":
                return 39;

            case "automix":
                return 71;

            case "cues":
                return 111;

            case "scenes":
                return 57;

            case "snippets":
                return 113;

            case "xlive":
                return 123;

            case "usb":
                return 67;

            default:
                return super.getViewIndex(id);
        }
    }
}
