/*
 * Params safes screen whose page shows three labelled groups of toggle buttons: input channel
 * parameters with mix sends, mix bus parameters, and console parameters. Each button is bound to
 * one bit of a SafesState word, and button i of a group always uses mask 1 << i. The constructor
 * creates and binds every button once. layoutChildren builds a new layout tree from them on each
 * call, and reset writes zero to all four words.
 */
package blob.scenes;

import blob.clrouting.Dimens;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.app.LauncherScreen;
import blob.button.Button;
import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.control.BitMaskConverter;
import blob.qc.SafesState;
import blob.qc.ShowState;

public final class SafesParamsScreen extends SafesScreen {
    public SafesParamsScreen(LauncherScreen helper) {
        // 115 is the same id as the Params tab defined in SafesPage.
        super(helper, 115);
    }

    @Override
    public final void onShow() {
        screenManager.setTitle("Channel Safes");

        super.onShow();
    }

    @Override
    protected final SafesPage createPage(ShowState cs) {
        return new SafesParamsPage(screenManager, cs);
    }

    protected static final class SafesParamsPage extends SafesPage {
        private final TextLabel inputChannels;
        private final TextLabel mixBuses;
        private final TextLabel console;
        private final Button[] channelStrips;
        private final Button[] mixSends;
        private final Button[] matrixSends;
        private final Button[] outputStrips;
        /**
         * Shared show safes state: the buttons bind to its words and reset writes to them.
         */
        private final SafesState routes;

        SafesParamsPage(ScreenManager manager, ShowState cs) {
            super(manager);

            inputChannels = new TextLabel(context, "Input Channels");
            mixBuses = new TextLabel(context, "Mix Buses");
            console = new TextLabel(context, "Console");
            // The array sizes set how many low bits of each word are used: 8, 16, 8 and 4.
            channelStrips = new Button[8];
            mixSends = new Button[16];
            matrixSends = new Button[8];
            outputStrips = new Button[4];
            
            routes = cs.safes;
            
            addChild(inputChannels);
            addChild(mixBuses);
            addChild(console);
            
            // Each label array is indexed by button position, so it needs at least as many labels
            // as its group has buttons.
            String[] channelOptions;
            channelOptions = new String[]{"Preamp", "Config", "EQ",
                "Gate/Comp", "Insert", "Groups", "Fader/Pan", "Mute"};
            for (int i = 0; i < channelStrips.length; i++) {
                Button button = new Button(manager, channelOptions[i]);
                // Label i maps to bit i, so Preamp is mask 1 and Mute is mask 1 << 7 = 128.
                button.bind(new BitMaskConverter(routes.inputChannelParams, 1 << i));
                addChild(button);
                channelStrips[i] = button;
            }
            
            for (int i = 0; i < mixSends.length; i++) {
                // Labels count from 1 and bits from 0, so Mix 16 Send uses mask 1 << 15 = 32768.
                Button button = new Button(manager, "Mix " + (i + 1) + " Send");
                button.bind(new BitMaskConverter(routes.mixSends, 1 << i));
                addChild(button);
                mixSends[i] = button;
            }
            
            // These buttons bind to mixBusParams rather than to the mixSends word; Mtx Sends is
            // bit 0.
            channelOptions = new String[]{"Mtx Sends", "Config", "EQ", "Comp",
                "Insert", "Groups", "Fader/Pan", "Mute"};
            for (int i = 0; i < matrixSends.length; i++) {
                Button button = new Button(manager, channelOptions[i]);
                button.bind(new BitMaskConverter(routes.mixBusParams, 1 << i));
                addChild(button);
                matrixSends[i] = button;
            }
            
            channelOptions = new String[]{"Config", "Solo", "Routing",
                "Out Patch"};
            for (int i = 0; i < outputStrips.length; i++) {
                Button button = new Button(manager, channelOptions[i]);
                // Only the low four bits of consoleParams are used, from Config (mask 1) to Out
                // Patch (mask 8).
                button.bind(new BitMaskConverter(routes.consoleParams, 1 << i));
                addChild(button);
                outputStrips[i] = button;
            }
        }

        @Override
        public final void layoutChildren(float x, float y, float width, float height) {
            float spacing = Dimens.spacing;
            // The input block is added below with weight 2 and each of the other two blocks with
            // weight 1.
            Group spread = new Group(1);
            DockLayout layout;
            ListLayout list;
            SpacedLayout subList;
            
            {
                layout = new DockLayout(spacing);
                layout.setTop(inputChannels);

                // Two columns: channel parameters and mix sends
                list = new ListLayout(2, spacing);
                list.sizeMode = 1;

                subList = new ListBuilder(0, spacing);
                subList.sizeMode = 1;
                for (Button button : channelStrips) {
                    subList.addChild(button);
                }
                // Each inner list calls getLayout before it is added to its parent, and each
                // parent calls it before going further up, so the tree is built from the inside
                // out.
                subList.getLayout();
                list.addChild(subList);

                subList = new ListBuilder(0, spacing);
                subList.sizeMode = 1;
                for (Button button : mixSends) {
                    subList.addChild(button);
                }
                subList.getLayout();
                list.addChild(subList);
                list.getLayout();

                // The two-column list fills the area under the Input Channels label.
                layout.center = list;
                layout.getLayout();
                spread.add(layout, 2);
            }
            
            {
                layout = new DockLayout(spacing);
                layout.setTop(mixBuses);

                subList = new ListBuilder(0, spacing);
                subList.sizeMode = 1;
                for (Button button : matrixSends) {
                    subList.addChild(button);
                }
                subList.getLayout();

                layout.center = subList;
                layout.getLayout();
                spread.add(layout, 1);
            }
            
            {
                layout = new DockLayout(spacing);
                layout.setTop(console);

                subList = new ListBuilder(0, spacing);
                subList.sizeMode = 1;
                for (Button button : outputStrips) {
                    subList.addChild(button);
                }
                subList.getLayout();

                layout.center = subList;
                layout.getLayout();
                spread.add(layout, 1);
            }
            
            // Only the outer group receives the real bounds; the inner layouts are placed through
            // it.
            spread.layout(x, y, width, height);
        }

        @Override
        public final void reset() {
            // Writing 0 clears every safe bit in the word at once, with this page passed as the
            // source of the update.
            routes.inputChannelParams.update(0, this);
            routes.mixSends.update(0, this);
            routes.mixBusParams.update(0, this);
            routes.consoleParams.update(0, this);
        }
    }
}
