/*
 * Base for the cue list pages. onShow reads the show from the controller's monitor state, or
 * navigates back when there is none, and stores the show's cue list and editor options for the
 * subclasses. Subclasses call super.onShow first and stop when cueList is null. buildTabs returns
 * the tab strip shared by those pages.
 */
package blob.cuelist;

import blob.app.LauncherScreen;
import blob.options.EditorOptions;
import blob.screen.Screen;
import blob.shows.CueList;
import blob.shows.Show;
import blob.tabs.Tab;

import java.util.ArrayList;
import java.util.List;

public abstract class ShowPage extends Screen {

    protected Show show;
    protected CueList cueList;
    protected EditorOptions options;

    public ShowPage(LauncherScreen parent,
             int titleResource) {
        super(parent, titleResource);
    }

    @Override
    public void onShow() {
        show = (Show) controller.monitorState;
        if (show == null) {
            screenManager.navigateBack();
            return;
        }
        cueList = show.getCueList();
        options = show.getOptions();

        // The page title is the cue list's name.
        screenManager.setTitle(cueList.getName());
    }

    /**
     * The tab ids 57, 58 and 59 match the ids that ShowModePage, ParamSafesPage and
     * ChannelSafesPage pass to their constructors. The editor tab is only added when the options
     * allow editing, and the two safes tabs only when the cue list has safes.
     */
    protected final Tab[] buildTabs() {
        List<Tab> items;
        Tab[] items1;
        (items = new ArrayList<>())
                .add(new Tab(57, cueList.getName()));
        if (options != null && options.isEditable())
            items.add(new Tab(79,
                    "Cue List Editor"));
        if (cueList.getSafes() != null) {
            items.add(new Tab(58,
                    "Param safes"));
            items.add(new Tab(59,
                    "Channel safes"));
        }

        // A lone tab is dropped: a list that is not editable and has no safes gets an empty array
        // instead of one cue list tab.
        if (items.size() == 1)
            items1 = new Tab[0];
        else
            items1 = items.toArray(new Tab[items.size()]);

        return items1;
    }
}
