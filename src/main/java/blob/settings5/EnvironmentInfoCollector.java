/*
 * Adds screen and version details to a report context, taken from the launcher's platform and
 * mixer view. Screen size comes from the game stage when the view has a screen manager; otherwise
 * 1920 by 1080 is reported.
 */
package blob.settings5;

import blob.app.App;
import blob.config.ApplicationContext;
import blob.app.LauncherScreen;
import blob.report.InfoProvider;
import blob.stage.GameStage;
import blob.stage.ScreenManager;
import blob.ui2.PlatformName;
import blob.clrouting.Dimens;
import blob.service.NamedInterval;
import blob.aqp.MixerView;

public final class EnvironmentInfoCollector implements InfoProvider {
    private final App host;

    public EnvironmentInfoCollector(App host) {
        this.host = host;
    }

    @Override
    public final void collectInfo(ApplicationContext context) {
        LauncherScreen launcher = this.host.launcher;
        NamedInterval version = launcher.getPlatform().getVersion();
        String platform = PlatformName.platformName();
        MixerView mixerView = launcher.view;
        // If the mixer view is null, nothing at all is reported.
        if (mixerView == null) {
            return;
        }
        ScreenManager sm = mixerView.getScreenManager();
        int width = 1920;
        int height = 1080;
        if (sm != null) {
            GameStage stage = sm.game.getStage();
            int zoomLevel = mixerView.getZoomLevel();
            width = stage.width;
            height = stage.height;
            // At zoom level 2 width and height are swapped, so a 1280 by 800 stage is reported as
            // 800 wide and 1280 high.
            if (zoomLevel == 2) {
                width = stage.height;
                height = stage.width;
            }
        }
        context.put("rawScaling", Dimens.rawScaling);
        context.put("screenDensity", Dimens.screenDensity);
        context.put("screenWidth", width);
        context.put("screenHeight", height);
        context.put("platform", platform);
        // The version's label goes under "version" and its duration under "versionCode".
        context.put("version", version.label);
        context.put("versionCode", version.duration);
    }
}
