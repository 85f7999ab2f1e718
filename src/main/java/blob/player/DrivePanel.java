package blob.player;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.drive.Drive;
import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * The panel of one of the console's drives, headed by the drive's name.
 */
public class DrivePanel extends Effect {
    private final TextLabel title;

    public DrivePanel(ScreenManager context) {
        super(context);
        this.title = new TextLabel(context, "");
        addChild(title);
    }

    /**
     * Shows the drive; without one the heading is empty.
     */
    public void setDrive(Drive drive) {
        title.setText(drive == null ? "" : drive.getName());
    }

    @Override
    public void onBoundsChanged() {
        title.layout(boundsX, boundsY + boundsHeight - Dimens.rowHeight, boundsWidth, Dimens.rowHeight);
    }
}
