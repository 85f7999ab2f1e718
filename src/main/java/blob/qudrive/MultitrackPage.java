/*
 * Drive page opened as tab 205 that shows the drive at index 2.
 */
package blob.qudrive;

import blob.stage.ScreenManager;

public final class MultitrackPage extends QuDrivePage {

    public MultitrackPage(ScreenManager context) {
        super(context, 205);
    }

    @Override
    protected int driveIndex() {
        return 2;
    }
}
