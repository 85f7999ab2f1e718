/*
 * Runs a four-step setup popup (screen and layers, sends on fader, channel strip, done) over one
 * WizardState whose value models the steps edit. Each step factory turns that state into a step
 * view. The screen step presets the channel count and the sends-on-fader style from the screen
 * size, and the fader step lets the user override the style. When the wizard finishes,
 * wizardCompleted writes the choices into the application config, pushes a changed
 * channels-per-layer count to the mix controller when allowed, saves the config and then notifies
 * the caller's callback.
 */
package blob.setup;

import blob.config.ApplicationContext;
import blob.chstrip.ChStripController;
import blob.prefs.SettingsException;
import blob.control.MixController;
import blob.context.Context;
import blob.effect.Effect;
import blob.clrouting.Dimens;
import blob.act.TextLabel;
import blob.layout6.DockLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.editors.Chooser;
import blob.param.ParamFactory;
import blob.strips.FaderSendStrip;
import blob.ui3.WizardPopup;
import blob.stage.ScreenManager;
import blob.mixer.SendRow;
import blob.mix.MixService;
import blob.settings7.MixerSettings;
import blob.storage.StorageException;
import blob.mixer.rack.ChannelStripPanel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.widget.FaderLayoutView;
import blob.frame.Frame;
import blob.widget.SizeOption;
import blob.widget.SizeSelector;

public final class SetupWizard extends WizardPopup<SetupWizard.WizardState> implements WizardPopup.WizardCallback {
   /**
    * The caller's callback, which receives the final WizardState only after the config has been
    * written.
    */
   private final WizardPopup.WizardCallback<WizardState> wizardListener;
   /**
    * May be null at construction, in which case wizardCompleted loads it from the device's user
    * app settings.
    */
   private ApplicationContext config;

   public SetupWizard(ScreenManager screenManager, WizardPopup.WizardCallback<WizardState> callback, ApplicationContext context) {
      // The four step factories are listed in step order, and a single new WizardState is given to
      // the popup with them.
      super(screenManager, new WizardPopup.WizardStep[]{new ScreenStepFactory((byte)0), new FaderStepFactory((byte)0), new ChannelStripStepFactory((byte)0), new DoneStepFactory((byte)0)}, "Setup", new SetupWizard.WizardState());
      // The wizard is its own completion callback, so wizardCompleted runs first and forwards to
      // wizardListener at the end.
      this.setCallback(this);
      this.wizardListener = callback;
      this.config = context;
   }

   @Override
   public final void wizardCompleted(Object result) {
      WizardState state = (WizardState)result;
      Context appContext = new Context(this.context);
      if (this.config == null) {
         this.config = appContext.mixService.device.userAppSettings.getConfig();
      }

      // Stores true only when the sends-on-fader choice is 1, the Large option.
      this.config.setBoolean("showSoFMixList", state.showSoFMixList.getValue() == 1);
      // -1 is the default when no count is stored yet, and it never equals a count preset by the
      // screen step.
      int savedPerLayer = this.config.getInt("defaultChannelsPerLayer", -1);
      int perLayer = state.channelsPerLayer.getValue();
      MixController mixController;
      // The engine is cast to MixController only after the first two checks pass. Example: with a
      // saved 16 and a chosen 24 on a supported engine, the controller is set to 24; a saved 200
      // leaves the controller untouched whatever is chosen. The config line below is written in
      // every case.
      if (savedPerLayer != perLayer && savedPerLayer != 200 && (mixController = (MixController)appContext.mixService.engine).isSupported()) {
         mixController.setChannelsPerLayer(perLayer);
      }

      this.config.setInt("defaultChannelsPerLayer", perLayer);

      try {
         // Errors from this save do not stop the callback below, which still receives the chosen
         // state.
         appContext.mixService.device.userAppSettings.save(this.config, false);
      } catch (StorageException | SettingsException e) {
         // a failed save is ignored
      }

      this.wizardListener.wizardCompleted(state);
   }

   /**
    * Value models that the steps bind to, all starting at 0: screenSize 0 to 3 (Phone to Large),
    * channelsPerLayer as a count, and showSoFMixList 0 for Small or 1 for Large.
    */
   public static final class WizardState {
      final ValueModel<Integer> screenSize = ParamFactory.create(0);
      final ValueModel<Integer> channelsPerLayer = ParamFactory.create(0);
      final ValueModel<Integer> showSoFMixList = ParamFactory.create(0);
   }

   static final class FaderStep extends Effect {
      private final TextLabel faderPrompt = new TextLabel(this.context, "What 'sends on fader' UI do you want to use?");
      private final SizeSelector sizeSelector = new SizeSelector(this.context, new SizeOption[]{new SizeOption(0, "Small"), new SizeOption(1, "Large")});
      private final TextLabel previewLabel = new TextLabel(this.context, "Preview");
      private final FaderSendStrip faderView = new FaderSendStrip(this.context);
      /**
       * Preview panel built from the device's mixer settings and engine, and sized in
       * onBoundsChanged.
       */
      private final SendRow faderPreviewPanel;
      private final FaderLayoutView faderLayout = new FaderLayoutView(this.context);

      public FaderStep(ScreenManager screenManager, WizardState state) {
         super(screenManager);
         MixService service;
         MixerSettings mixerSettings = (service = (new Context(screenManager)).mixService).device.userAppSettings;
         this.faderPreviewPanel = new SendRow(screenManager, mixerSettings, service.engine);
         this.faderView.setSources(service.player, service.engine);
         this.addChild(this.faderPreviewPanel);
         this.addChild(this.faderView);
         this.addChild(this.sizeSelector);
         this.addChild(this.faderPrompt);
         this.addChild(this.previewLabel);
         this.addChild(this.faderLayout);
         // The Small/Large selector writes 0 or 1 into showSoFMixList, overriding the screen
         // step's preset.
         this.sizeSelector.bind(state.showSoFMixList);
      }

      @Override
      public final void onBoundsChanged() {
         this.faderPrompt.setWidth(-1.0F);
         SpacedLayout column;
         (column = new ListBuilder(0, Dimens.spacing)).sizeMode = 1;
         column.addChild(this.faderPrompt);
         column.addChild(this.sizeSelector);
         column.addChild(new Frame(this.context));
         column.addChild(this.previewLabel);
         SpacedLayout previewRow;
         (previewRow = new ListLayout(4, Dimens.spacing)).addChild(new Frame(this.context));
         previewRow.addChild(this.faderView);
         previewRow.addChild(this.faderLayout);
         // The preview panel is one cell wide and as tall as the whole step's bounds.
         this.faderPreviewPanel.setSize(Dimens.cellWidth, this.boundsHeight);
         previewRow.addChild(this.faderPreviewPanel);
         previewRow.addChild(new Frame(this.context));
         column.addChild(previewRow.getLayout());
         column.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }
   }

   static final class ScreenSizeStep extends Effect {
      private final TextLabel screenSizePrompt = new TextLabel(this.context, "Select the best matching screen size");
      private final SizeSelector screenSizeSelector = new SizeSelector(this.context, new SizeOption[]{new SizeOption(0, "Phone"), new SizeOption(1, "Small (7\")"), new SizeOption(2, "Medium (10\")"), new SizeOption(3, "Large (> 20\")")});
      private final TextLabel channelsPrompt = new TextLabel(this.context, "How many channels should be shown per layer?");
      private final Chooser channelsPerLayerField = new Chooser(this.context, "Channels per layer");
      final boolean wideScreen;

      public ScreenSizeStep(ScreenManager screenManager, WizardState state) {
         super(screenManager);
         this.addChild(this.screenSizePrompt);
         this.addChild(this.screenSizeSelector);
         this.addChild(this.channelsPrompt);
         this.addChild(this.channelsPerLayerField);
         // The chooser edits channelsPerLayer directly and is paired with the controller's maximum
         // channel count.
         this.channelsPerLayerField.setValueModel(state.channelsPerLayer, MixController.getMaxChannels());
         // Float division: a width-to-height ratio of at least 1.6 counts as wide. Example: 1920
         // by 1080 gives about 1.78 and 1280 by 800 gives exactly 1.6, so both are wide; 1024 by
         // 768 gives about 1.33, so it is not.
         this.wideScreen = (float)Dimens.screenWidth / Dimens.screenHeight >= 1.6;
         // picking a screen size presets channels per layer and the sends-on-fader style
         state.screenSize.addListener(new ChangeListener() {
            @Override
            public final void dataChanged(Object value, Object source) {
               // Phone and Small preset 8 and 10 channels, with Small (0) on wide screens and
               // Large (1) otherwise; Medium and Large preset 16 and 24, always with Large. Any
               // other value changes nothing. Each size change overwrites a channel count or style
               // chosen earlier.
               switch((Integer)value) {
               case 0:
                  state.channelsPerLayer.update(8, this);
                  state.showSoFMixList.update(ScreenSizeStep.this.wideScreen ? 0 : 1, this);
                  break;
               case 1:
                  state.channelsPerLayer.update(10, this);
                  state.showSoFMixList.update(ScreenSizeStep.this.wideScreen ? 0 : 1, this);
                  break;
               case 2:
                  state.channelsPerLayer.update(16, this);
                  state.showSoFMixList.update(1, this);
                  break;
               case 3:
                  state.channelsPerLayer.update(24, this);
                  state.showSoFMixList.update(1, this);
               }

            }
         });
         // The listener is registered first so that this initial preset also sets the channel
         // count and style. Example: a 6.5 inch screen fails the 5.0 check and passes the 7.0
         // check, so it selects Small and 10 channels; exactly 12.0 inches still selects Medium.
         if (Dimens.screenInches <= 5.0F) {
            state.screenSize.update(0, this);
         } else if (Dimens.screenInches <= 7.0F) {
            state.screenSize.update(1, this);
         } else if (Dimens.screenInches <= 12.0F) {
            state.screenSize.update(2, this);
         } else {
            state.screenSize.update(3, this);
         }

         // Bound after the initial update, so the selector opens on the detected size.
         this.screenSizeSelector.bind(state.screenSize);
      }

      @Override
      public final void onBoundsChanged() {
         SpacedLayout column = new ListBuilder(0, Dimens.spacing);
         this.screenSizePrompt.setWidth(-1.0F);
         this.channelsPrompt.setWidth(-1.0F);
         column.addChild(this.screenSizePrompt);
         column.addChild(this.screenSizeSelector);
         column.addChild(this.channelsPrompt);
         column.addChild(this.channelsPerLayerField);
         column.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }
   }

   static final class ScreenStepFactory implements WizardPopup.WizardStep<SetupWizard.WizardState> {
      private ScreenStepFactory() {
      }

      @Override
      public final String getTitle() {
         return "Screen and layers";
      }

      @Override
      public final Effect createStep(ScreenManager screenManager, Object state) {
         // The state must be a WizardState, or the cast throws.
         WizardState wizardState = (WizardState)state;
         return new ScreenSizeStep(screenManager, wizardState);
      }

      /**
       * Package-visible constructor that SetupWizard uses. The byte argument is ignored, and
       * construction goes through the private no-argument constructor.
       */
      ScreenStepFactory(byte marker) {
         this();
      }
   }

   static final class FaderStepFactory implements WizardPopup.WizardStep<WizardState> {
      private FaderStepFactory() {
      }

      @Override
      public final String getTitle() {
         return "Sends on fader";
      }

      @Override
      public final Effect createStep(ScreenManager screenManager, Object state) {
         WizardState wizardState = (WizardState)state;
         return new FaderStep(screenManager, wizardState);
      }

      /**
       * Same as ScreenStepFactory's byte constructor: the argument is ignored.
       */
      FaderStepFactory(byte marker) {
         this();
      }
   }

   static final class ChannelStripStepFactory implements WizardPopup.WizardStep<WizardState> {
      private ChannelStripStepFactory() {
      }

      @Override
      public final String getTitle() {
         return "Channel strip";
      }

      @Override
      public final Effect createStep(ScreenManager screenManager, Object state) {
         // The channel strip step takes nothing from the wizard state.
         WizardState wizardState = (WizardState)state;
         return new ChannelStripStep(screenManager);
      }

      /**
       * Same as ScreenStepFactory's byte constructor: the argument is ignored.
       */
      ChannelStripStepFactory(byte marker) {
         this();
      }
   }

   static final class DoneStepFactory implements WizardPopup.WizardStep<WizardState> {
      private DoneStepFactory() {
      }

      @Override
      public final String getTitle() {
         return "Done";
      }

      @Override
      public final Effect createStep(ScreenManager screenManager, Object state) {
         WizardState wizardState = (WizardState)state;
         // The done step only shows a message and does not use the state.
         return new DoneStep(screenManager);
      }

      /**
       * Same as ScreenStepFactory's byte constructor: the argument is ignored.
       */
      DoneStepFactory(byte marker) {
         this();
      }
   }

   static final class ChannelStripStep extends Effect {
      private final TextLabel channelStripPrompt = new TextLabel(this.context, "What items should be in the channel strip?");
      private final ChannelStripPanel channelStripEditor;

      public ChannelStripStep(ScreenManager screenManager) {
         super(screenManager);
         // Edits the model's default strip controller, so nothing in WizardState records these
         // choices.
         ChStripController stripController = (new Context(screenManager)).model.defaultStrip;
         this.channelStripEditor = new ChannelStripPanel(screenManager, stripController);
         this.addChild(this.channelStripPrompt);
         this.addChild(this.channelStripEditor);
      }

      @Override
      public final void onBoundsChanged() {
         this.channelStripPrompt.setWidth(-1.0F);
         DockLayout dock;
         (dock = new DockLayout(Dimens.spacing)).setTop(this.channelStripPrompt);
         dock.center = this.channelStripEditor;
         dock.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }
   }

   static final class DoneStep extends Effect {
      private final TextLabel doneMessage = new TextLabel(this.context, "All done! You can always change the settings via the main menu at the top.");

      public DoneStep(ScreenManager screenManager) {
         super(screenManager);
         this.addChild(this.doneMessage);
      }

      @Override
      public final void onBoundsChanged() {
         // The message alone is laid out across the step's full bounds.
         this.doneMessage.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }
   }
}
