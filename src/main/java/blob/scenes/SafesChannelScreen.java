/*
 * Channel Safes screen whose page is a channel grid with one toggle per controller strip, each
 * bound to a single bit of the show's safe words. The base class builds the page through
 * createPage. The page maps each strip index onto a 16-channel safe word and a bit inside it, then
 * gives layout and reset to the grid.
 */
package blob.scenes;

import blob.app.LauncherScreen;
import blob.channels.ChannelGrid;
import blob.stage.ScreenManager;
import blob.model2.ValueModel;
import blob.control.BitMaskConverter;
import blob.mixer20.ChannelController;
import blob.qc.SafesState;
import blob.qc.ShowState;

public final class SafesChannelScreen extends SafesScreen {
    public SafesChannelScreen(LauncherScreen helper) {
        // 114 is the same id as the Channel tab defined in SafesPage.
        super(helper, 114);
    }

    @Override
    public final void onShow() {
        screenManager.setTitle("Channel Safes");

        // The base class checks the monitor state and activates the page, or navigates back
        // instead.
        super.onShow();
    }

    @Override
    protected final SafesPage createPage(ShowState cs) {
        return new SafesChannelPage(screenManager, controller, cs);
    }

    protected static final class SafesChannelPage extends SafesPage {
        private final ChannelGrid channelView;

        public SafesChannelPage(ScreenManager manager,
            ChannelController<?> controller, ShowState cs) {
            super(manager);

            channelView = new ChannelGrid(manager, controller);
            addChild(channelView);

            SafesState safes = cs.safes;
            // One safe value per controller strip, so the array length follows the strip count
            // rather than a fixed 64.
            ValueModel[] safesArray = new ValueModel[controller.strips.length];
            for (int i = 0; i < safesArray.length; i++) {
                // Each safe word holds 16 channels; pick the word and the bit within it
                ValueModel target;
                int channel = i;
                if (channel < 16) {
                    target = safes.channels1To16;
                } else if (channel < 32) {
                    channel -= 16;
                    target = safes.channels17To32;
                } else if (channel < 48) {
                    channel -= 32;
                    target = safes.channels33To48;
                } else if (channel < 64) {
                    channel -= 48;
                    target = safes.channels49To64;
                } else {
                    channel -= 64;
                    target = safes.channels65Up;
                }
                // Example: strip index 20 lands in the second word, channel becomes 4, and the
                // mask is 1 << 4 = 16 on channels17To32. Every index from 64 up is offset by 64
                // into channels65Up.
                safesArray[i] = new BitMaskConverter(target, 1 << channel);
            }
            // The grid receives the per-strip values in strip order.
            channelView.bind(safesArray);
        }

        @Override
        public final void layoutChildren(float x, float y, float w, float h) {
            channelView.setBounds(x, y, w, h);
        }

        @Override
        public final void reset() {
            // Reset goes to the grid, while the params page clears its words directly.
            channelView.reset();
        }
    }
}
