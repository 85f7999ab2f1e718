package blob.shows;

import blob.model2.ValueModel;
import blob.options.EditorOptions;

/**
 * The show a console runs: its cue list, the options of its editor and the show mode value.
 */
public interface Show {
    /**
     * The cue list with the given number.
     */
    CueList getCueList(int list);

    /**
     * The first cue list.
     */
    default CueList getCueList() {
        return getCueList(0);
    }

    EditorOptions getOptions();

    ValueModel<Integer> getShowMode();
}
