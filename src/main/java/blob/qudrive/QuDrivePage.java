/*
 * Shows one mixer drive in a drive panel under a shared tab strip. Subclasses pick the drive by
 * overriding driveIndex and pass their own page id, while this class itself uses page 201 and
 * drive 0. onShow and onHide are final, so every subclass shares the same show and hide behaviour.
 */
package blob.qudrive;

import blob.stage.ScreenManager;
import blob.drive.Drive;
import blob.host.PageHost;
import blob.tabs.Tab;
import blob.toast.Toast;
import blob.page.Page;
import blob.player.DrivePanel;
import blob.tabs.TabbedView;

// handles:
// - stereo player
// - recorder
// - multitrack player
public class QuDrivePage extends Page {

    private QuDriveView view;

    /**
     * Builds a new array on each call; UtilityPage uses the same tab set.
     */
    public static Tab[] tabs() {
        return new Tab[]{
            new Tab(201, "Stereo Player"),
            new Tab(209, "Recorder"),
            new Tab(205, "Multitrack"),
            new Tab(208, "Setup")
        };
    }

    public QuDrivePage(ScreenManager context) {
        super(context, 201); // stereo player
    }

    public QuDrivePage(ScreenManager context, int id) {
        super(context, id);
    }

    @Override
    public final void onShow() {
        host.setTitle("Qu-Drive");
        Drive[] drives;

        // With no drives the page shows a toast and closes before any drive is indexed.
        if ((drives = mixer.drives).length == 0) {
            Toast.show(screenManager, "Qu-Drive access disabled", 0);
            host.close();
            return;
        }

        // The index comes from the subclass: 0 here, 1 for the recorder and 2 for multitrack.
        Drive drive = drives[driveIndex()];

        host.setSubtitle(drive.getName());
        // The view is kept after hide and reused, and only its drive is replaced.
        if (view == null) {
            view = new QuDriveView(host);
        }
        view.drivePanel.setDrive(drive);
        host.setContent(view);
    }

    @Override
    public final void onHide() {
        if (view == null) {
            return;
        }
        view.release();
    }

    protected int driveIndex() {
        return 0;
    }

    static final class QuDriveView extends TabbedView {

        final DrivePanel drivePanel = new DrivePanel(context);

        QuDriveView(PageHost host) {
            super(host, QuDrivePage.tabs());

            addChild(drivePanel);
        }

        @Override
        public void layoutContent(float left, float top, float right, float bottom) {
            drivePanel.layout(left, top, right, bottom);
        }
    }
}
