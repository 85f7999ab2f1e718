package blob.heading;

import blob.act.TextLabel;
import blob.shows.CueList;
import blob.stage.ScreenManager;

/**
 * The heading above a cue list, naming the list shown below it.
 */
public class CueListHeading extends TextLabel {

    public CueListHeading(ScreenManager context) {
        super(context, "");
    }

    public void setCueList(CueList cueList) {
        setText(cueList.getName());
    }
}
