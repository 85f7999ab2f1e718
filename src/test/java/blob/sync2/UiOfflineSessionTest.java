package blob.sync2;

import org.dranevik.mixingstation.gdx.desktop.ProgramWebTest;
import org.junit.jupiter.api.Test;

class UiOfflineSessionTest extends ProgramWebTest {
    @Test
    void uiSessionListsItsStripsAndReadsBackAFaderLevelSetThroughTheDataApi() throws Exception {
        assertOfflineFaderReadsBack(12, "ch.25.fader.level", "ch.0.fader.level", "-10", "-10.0");
    }
}
