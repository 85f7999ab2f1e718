/*
 * Drive page opened as tab 209 that shows the drive at index 1.
 */
package blob.qudrive;

import blob.stage.ScreenManager;

public final class RecorderPage extends QuDrivePage {

    public RecorderPage(ScreenManager context) {
        super(context, 209);
    }

    @Override
    protected int driveIndex() {
        return 1;
    }
}
