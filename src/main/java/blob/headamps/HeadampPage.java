/*
 * Shows headamp gain knobs and phantom power buttons for one bank of eight channels at a time,
 * with a column of global hardware toggles beside them. onShow builds the view once and binds the
 * bank chooser to channelSelector with sixteen bank names. It then shows the current bank, and
 * every later change of that value goes through dataChanged, which rebinds the eight knob and
 * button pairs. The two toggles are bound to mask values of the console's hardwareFlags when it
 * has them. The page is the gain split toggle's target, and its onClick asks for confirmation
 * before flipping mask 2.
 */
package blob.headamps;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.button.PhantomPowerButton;
import blob.mixer20.ChannelController;
import blob.mixer20.ChannelSettings;
import blob.mixer20.ChannelStrip;
import blob.chart.Chart;
import blob.editors.Chooser;
import blob.monitor.ConsolePage;
import blob.control.BitMaskConverter;
import blob.ui3.MessageDialog;
import blob.context.Context;
import blob.knob.ArcKnob;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.screen.Screen;
import blob.panels.ResizablePanel;
import blob.param.ParamFactory;
import blob.prefs.Preference;
import blob.stage.ScreenManager;
import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.frame.Frame;

public final class HeadampPage extends Screen implements Attachable {
    /**
     * Created on the first onShow and reused on later shows until onClose disposes it and sets it
     * back to null.
     */
    private HeadampView view;
    /**
     * Set only when onShow finds a ConsolePage in the connection's preferences; onClick reads and
     * writes its hardwareFlags, so it relies on that having happened.
     */
    private ConsolePage headampSource;

    /**
     * Panel with a bank chooser, eight knob and button pairs and a global options column; it
     * listens to its own channelSelector so a bank change rebinds the pairs.
     */
    static final class HeadampView extends ResizablePanel implements ChangeListener {
        private final Chart localLabel;
        private final Chart aesLabel;
        final Chooser gainFader;
        private final ArcKnob[] gainKnobs;
        private final Button[] gainMeters;
        private final TextLabel globalOptions;
        final Button lockStageboxToggle;
        final Button haGainSplitToggle;
        /**
         * Assigned by onShow before the first showGainBank call; showGainBank reads strips from
         * its channels list, so it must be set first.
         */
        ChannelController<?> sourceData;
        /**
         * Bank index from 0 to 15, starting at 0; the chooser writes it and this panel is notified
         * through dataChanged.
         */
        final ValueModel<Integer> channelSelector;
        private final Context scroll;

        HeadampView(ScreenManager screenManager, HeadampPage page) {
            super(screenManager);
            this.localLabel = new Chart(this.context);
            this.aesLabel = new Chart(this.context);
            this.channelSelector = ParamFactory.create(0);
            this.gainKnobs = new ArcKnob[8];
            this.gainMeters = new Button[8];
            this.scroll = new Context(screenManager);
            this.content.add(this.scroll.effect.target.getLayout());

            this.gainFader = new Chooser(screenManager);
            this.gainFader.setWidth(this.gainFader.getSize().x * 2.0F);

            this.addChild(this.aesLabel);
            this.addChild(this.localLabel);
            this.addChild(this.gainFader);

            int i;
            // Knob k and button k share an index, and showGainBank binds both from the same
            // channel strip, so each pair always shows one channel.
            for (i = 0; i < this.gainKnobs.length; ++i) {
                ArcKnob knob = new ArcKnob(screenManager);
                PhantomPowerButton meter = new PhantomPowerButton(screenManager);
                meter.setHeight(meter.getSize().y * 0.5F);
                this.addChild(knob);
                this.addChild(meter);
                this.gainKnobs[i] = knob;
                this.gainMeters[i] = meter;
            }

            this.globalOptions = new TextLabel(screenManager, "Global Options");
            this.lockStageboxToggle = new Button(screenManager, "Lock Stagebox");
            this.haGainSplitToggle = new Button(screenManager, "HA Gain Split");
            this.haGainSplitToggle.setIcon(3);
            // The page itself, an Attachable with an onClick, is handed to this toggle as its
            // target.
            this.haGainSplitToggle.target = page;
            this.addChild(this.globalOptions);
            this.addChild(this.lockStageboxToggle);
            this.addChild(this.haGainSplitToggle);
            // From here on every change of channelSelector calls dataChanged with the new bank.
            this.channelSelector.addListener(this);
        }

        /**
         * Bank i takes strips i*8 to i*8+7 from sourceData.channels, while the displayed gain
         * numbers restart at 1 for each source. It expects i from 0 to 15 and at least (i+1)*8
         * strips; any other i leaves startIdx at 0.
         */
        final void showGainBank(int i) {
            // first channel number within the selected source (Local, AES50 A, AES50 B)
            int startIdx = 0;
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    startIdx = (i << 3) + 1;
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // i - 4 << 3 parses as (i - 4) << 3 because subtraction binds tighter than
                    // shift; i = 5 gives (1 << 3) + 1 = 9, so the knobs read Gain 9 to Gain 16,
                    // matching the AES50 A 9-16 chooser entry.
                    startIdx = (i - 4 << 3) + 1;
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    startIdx = (i - 10 << 3) + 1;
                    break;
                default:
                    break;
            }

            // Strips are stored back to back across all sources, so bank 5 uses indexes 40 to 47
            // even though its labels count from 9.
            int arrayIndex = i << 3;
            for (int k = 0; k < this.gainKnobs.length; ++k) {
                ChannelStrip channelStrip = this.sourceData.channels.get(arrayIndex + k);
                this.gainKnobs[k].bindSourceKey(channelStrip.gain, "Gain " + (startIdx + k));
                this.gainMeters[k].bind(channelStrip.phantom);
            }
        }

        @Override
        public final void layoutChildren(float x, float y, float width, float height) {
            float padding = Dimens.padding;
            DockLayout dockLayout = new DockLayout(0.0F);
            ListBuilder panelBuilder = new ListBuilder(2, padding);
            panelBuilder.sizeMode = 1;
            ListLayout faderLayout = new ListLayout(0, 0.0F);
            faderLayout.addChild(this.gainFader);
            faderLayout.getLayout();
            panelBuilder.addChild(faderLayout);
            ListLayout gainBankLayout = new ListLayout(4, padding);

            int bank;
            for (bank = 0; bank < 4; ++bank) {
                ListBuilder l = new ListBuilder(4, padding);
                l.sizeMode = 1;
                l.addChild(this.gainKnobs[bank]);
                l.addChild(this.gainMeters[bank]);
                l.getLayout();
                gainBankLayout.addChild(l);
            }

            gainBankLayout.getLayout();
            panelBuilder.addChild(gainBankLayout);
            gainBankLayout = new ListLayout(4, padding);
            for (bank = 4; bank < 8; ++bank) {
                ListBuilder l2 = new ListBuilder(4, padding);
                l2.sizeMode = 1;
                l2.addChild(this.gainKnobs[bank]);
                l2.addChild(this.gainMeters[bank]);
                l2.getLayout();
                gainBankLayout.addChild(l2);
            }

            gainBankLayout.getLayout();
            panelBuilder.addChild(gainBankLayout);
            panelBuilder.getLayout();
            dockLayout.center = panelBuilder;
            ListLayout globalOptionsLayout = new ListLayout(0, padding);
            globalOptionsLayout.sizeMode = 1;
            ListBuilder globalOptionsContent = new ListBuilder(0, padding);
            globalOptionsContent.addChild(this.globalOptions);
            globalOptionsContent.addChild(this.haGainSplitToggle);
            globalOptionsContent.addChild(this.lockStageboxToggle);
            globalOptionsContent.getLayout();
            globalOptionsLayout.addChild(new Frame(this.context, padding * 2.0F));
            globalOptionsLayout.addChild(globalOptionsContent);
            globalOptionsLayout.getLayout();
            dockLayout.setRight(globalOptionsLayout);
            dockLayout.getLayout();
            Extractor extractor = new Extractor(dockLayout);
            extractor.setInset(Dimens.padding).getLayout();
            extractor.layout(x, y, width, height);
            // The two Chart children get the centre and options layouts only after
            // extractor.layout has positioned them.
            this.localLabel.setLayout(panelBuilder);
            this.aesLabel.setLayout(globalOptionsContent);
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // Reads value as the bank to show; this depends on the argument order the listener
            // is called with.
            int bank = ((Integer) value).intValue();
            ArcKnob[] knobs = this.gainKnobs;
            int knob = knobs.length;

            int meter;
            // All eight knobs and then all eight buttons are disposed before showGainBank binds
            // them to the strips of the new bank.
            for (meter = 0; meter < knob; ++meter) {
                knobs[meter].dispose();
            }

            Button[] meters = this.gainMeters;
            knob = meters.length;

            for (meter = 0; meter < knob; ++meter) {
                meters[meter].dispose();
            }

            this.showGainBank(bank);
        }
    }

    public HeadampPage(LauncherScreen launcher) {
        super(launcher, 126);
    }

    @Override
    public final void onShow() {
        this.screenManager.setTitle("Console Setup");
        this.screenManager.showMessage("Headamps");
        if (this.view == null) {
            this.view = new HeadampView(this.screenManager, this);
        }

        ConsolePage console;
        blob.surface.SettingsPage preference;
        if (!((preference = this.controller.connection.get(ChannelSettings.preferences)) instanceof ConsolePage)) {
            return;
        }
        this.headampSource = (ConsolePage) preference;

        HeadampView view = this.view;
        ChannelController<?> channels = this.controller;
        view.sourceData = channels;
        // Entry n of this array is bank n, so the chooser's position is exactly the index
        // showGainBank expects: entries 0 to 3 are Local, 4 to 9 AES50 A, 10 to 15 AES50 B.
        view.gainFader.bind(view.channelSelector, new String[]{
            "Local 1-8",
            "Local 9-16",
            "Local 17-24",
            "Local 25-32",
            "AES50 A 1-8",
            "AES50 A 9-16",
            "AES50 A 17-24",
            "AES50 A 25-32",
            "AES50 A 33-40",
            "AES50 A 41-48",
            "AES50 B 1-8",
            "AES50 B 9-16",
            "AES50 B 17-24",
            "AES50 B 25-32",
            "AES50 B 33-40",
            "AES50 B 41-48"
        });
        // The view outlives a single show, so this restores whatever bank channelSelector still
        // holds, or 0 on a fresh view.
        view.showGainBank(view.channelSelector.getValue().intValue());
        console = (ConsolePage) channels.connection.get(ChannelSettings.preferences);
        if (console.hardwareFlags != null) {
            // HA Gain Split follows mask value 2 of hardwareFlags and Lock Stagebox follows mask
            // value 1; without hardwareFlags both toggles are disabled instead.
            view.haGainSplitToggle.bind(new BitMaskConverter(console.hardwareFlags, 2));
            view.lockStageboxToggle.bind(new BitMaskConverter(console.hardwareFlags, 1));
        } else {
            view.haGainSplitToggle.setEnabled(false);
            view.lockStageboxToggle.setEnabled(false);
        }

        this.screenManager.activate(this.view);
    }

    @Override
    public final void onClose() {
        if (this.view != null) {
            this.view.dispose();
            this.view = null;
        }
    }

    @Override
    public final void onClick(int position) {
        MessageDialog dialog = new MessageDialog(this.screenManager);
        dialog.setTitle("HA Gain Split");
        dialog.setCancelButton("No", null);

        int haSplit = this.headampSource.hardwareFlags.getValue().intValue();
        if ((haSplit & 2) == 2) {
            dialog.setMessage("Deactivate headamp gain split mode?");
            dialog.setPositiveButton("Yes", which -> {
                // Flags are read again when Yes is pressed, so other bits changed while the dialog
                // was open are kept; for example 3 becomes 3 & ~2 = 1.
                int flags = this.headampSource.hardwareFlags.getValue().intValue();
                this.headampSource.hardwareFlags.update(Integer.valueOf(flags & ~2), this);
            });
        } else {
            dialog.setMessage("Activate headamp gain split mode?");
            dialog.setPositiveButton("Yes", which -> {
                // Only mask 2 changes; for example 1 becomes 1 | 2 = 3.
                int flags = this.headampSource.hardwareFlags.getValue().intValue();
                this.headampSource.hardwareFlags.update(Integer.valueOf(flags | 2), this);
            });
        }

        dialog.show();
    }
}
