/*
 * Builds the mixer start screen. With no saved mixers, the body is a brand-and-model picker;
 * otherwise it is a scrolling list of mixer cards with an Add Mixer button that opens the same
 * picker in a popup, and either way a status line sits below. The picker (MixerSelector) first
 * shows a grid of brand buttons. A click there stores the brand id in a shared ValueModel, hides
 * the grid and shows a MixerPage, whose listener fills a model grid with that brand's models and
 * variants. Each mixer card turns taps into integer codes sent with its MixerEntry to the list,
 * which handles starring itself and forwards other codes. Item lists are rebuilt in a
 * MainThreadTask and relaid out only when the widget already has a width.
 */
package blob.mixers;

import blob.stage.ScreenManager;
import blob.button.Button;
import blob.button.ClickRelay;
import blob.button.IndexedButton;
import blob.catalog.Brand;
import blob.catalog.MixerCatalog;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.abz.IconButton;
import blob.color.ColorPacking;
import blob.control.MixerController;
import blob.divider.Divider;
import blob.frame.Frame;
import blob.ui3.PopupBase;
import blob.fontcache.TextRenderer;
import blob.format.LabelFormat;
import blob.geometry.PointF;
import blob.widget.Label;
import blob.imagebutton.ImageButton;
import blob.service.NamedInterval;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.FlowLayout;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.layout.StackLayout;
import blob.license.LicenseStatus;
import blob.scene2.LayoutNode;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.chart.Chart;
import blob.control.IntToggleProperty;
import blob.context.Context;
import blob.effect.Effect;
import blob.scroll.HorizontalScroller;
import blob.scroll.ScrollPane;
import blob.scroll.VerticalScroller;
import blob.settings7.MixerConfig;
import blob.settings7.MixerEntry;
import blob.act.TextLabel;
import blob.aqo.MainThreadTask;
import blob.clrouting.Attachable;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.util.ListUtil;
import blob.param.ParamFactory;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MixerScreen extends Effect {
   private final Widget body;
   private final TextLabel statusText = new TextLabel(context, "", 1, 1);

   /**
    * The controllers are passed on as they are: the first gets models picked in the picker
    * (directly or through the Add Mixer popup), the second gets card clicks other than starring,
    * and the third answers license questions for each card.
    */
   public MixerScreen(ScreenManager context, MixerConfig mixers, MixerController withNoMixerSelectionScreen, MixerController addMixerScreen, MixerController licenseChecker) {
      super(context);
      // body is final, so which of the two panels is shown is fixed for the life of this screen.
      if (mixers.entries.isEmpty()) {
         this.body = new SelectMixerPanel(context, withNoMixerSelectionScreen);
      } else {
         this.body = new MixersPanel(context, mixers, addMixerScreen, c -> new AddMixerDialog(context, withNoMixerSelectionScreen).show(), licenseChecker);
      }

      this.statusText.setSizeIndex(TextRenderer.minorSize);
      this.addChild(this.statusText);
      this.addChild(this.body);
   }

   public final void showStatus(NamedInterval status) {
      String label = status.toString();
      // When the renderer is not in modern graphics mode, the label switches to the error style
      // and the warning text is appended after the status text.
      if (!this.context.platform.getSettings().graphics.renderer.modernGraphics) {
         this.statusText.setStyle("error");
         label = label + " legacy graphics mode!";
      }

      this.statusText.setText(label);
   }

   @Override
   public final void onBoundsChanged() {
      // The dock is rebuilt on each bounds change, with the body as its center and the status line
      // at the bottom, separated by one gap.
      DockLayout dock = new DockLayout(Dimens.gap);
      dock.center = this.body;
      dock.setBottom(this.statusText);
      dock.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
   }

   /**
    * The button's index is the brand id, and MixerPage finds the header button to scroll to by
    * comparing that index with the selected id. With an image, the text label is disabled and the
    * brand's framed flag applies; without one, the name label stays as created.
    */
   static ImageButton createBrandButton(ScreenManager context, Brand brand) {
      ImageButton button = new ImageButton(context, brand.image, brand.name);
      button.toggle = true;
      button.index = brand.id;
      if (brand.image != null) {
         button.labelView.setEnabled(false);
         button.setFramed(brand.framed);
      }

      return button;
   }

   /**
    * One brand's view: a horizontal strip holding every brand's button, a divider, and a grid of
    * that brand's models. The strip buttons are bound to the shared selection, so switching brands
    * here also goes through dataChanged.
    */
   static final class MixerPage extends Effect implements ChangeListener {
      private final ScrollPane mixerHeader = new HorizontalScroller(this.context);
      private final Button[] mixerButtons;
      private final Divider spinner = new Divider(this.context);
      private final ModelGrid mixerList;
      private final List<Brand> selections;

      MixerPage(ScreenManager context, List<Brand> listData, ValueModel<Integer> selectedId, Attachable selectionHandler) {
         super(context);
         this.mixerList = new ModelGrid(context, selectionHandler);
         this.selections = listData;
         this.mixerButtons = new Button[this.selections.size()];

         for (int i = 0; i < this.mixerButtons.length; i++) {
            Brand category = this.selections.get(i);
            ImageButton button = createBrandButton(context, category);
            // Binds the toggle to the shared selectedId, with this brand's id as the value it
            // stands for.
            button.bind(new IntToggleProperty(selectedId, category.id));
            this.mixerHeader.addChild(button);
            this.mixerButtons[i] = button;
         }

         this.addChild(this.mixerHeader);
         this.addChild(this.spinner);
         this.addChild(this.mixerList);
         // The listener is registered last, so a change arriving after construction finds the
         // buttons and the model grid already built.
         selectedId.addListener(this);
      }

      @Override
      public final LayoutNode buildLayout() {
         ListLayout buttons = new ListLayout(0, Dimens.gap * 3.0F);

         for (Button btn : this.mixerButtons) {
            buttons.addChild(btn);
         }

         // The strip is sized to the page width and 1.1 unit heights. Its buttons are laid out
         // with a very large width so they are never squeezed, and the horizontal scroller handles
         // the overflow.
         this.mixerHeader.setSize(this.boundsWidth, Dimens.unitHeight * 1.1F);
         buttons.getLayout().layout(this.boundsX, this.boundsY, 2.1474836E9F, this.mixerHeader.getSize().y);
         this.spinner.setLineCount(1);
         ListBuilder header = new ListBuilder(0, Dimens.gap);
         header.addChild(this.mixerHeader);
         header.addChild(this.spinner);
         DockLayout dock = new DockLayout(Dimens.gap);
         dock.setTop(header.getLayout());
         dock.center = this.mixerList;
         dock.getLayout();
         return dock;
      }

      @Override
      public final void dataChanged(Object value, Object source) {
         // value is read as a brand id. If no brand in the list has it, the method returns without
         // touching the grid.
         Integer id = (Integer)value;

         for (Brand subcategory : this.selections) {
            if (subcategory.id == id.intValue()) {
               Button[] buttons = this.mixerButtons;
               int len = buttons.length;

               for (int index = 0; index < len; index++) {
                  Button prevButton = buttons[index];
                  if (prevButton.index == id.intValue()) {
                     // The header button of the chosen brand is scrolled into view, and only the
                     // first button with that code.
                     this.mixerHeader.scrollTo(prevButton);
                     break;
                  }
               }

               // The grid lists the brand's models first, then its variants. For example, two
               // models and one variant give three buttons in that order.
               List<MixerModel> items = ListUtil.toList(subcategory.models);
               items.addAll(Arrays.asList(subcategory.variants));

               for (MixerModel item : items) {
               }

               this.mixerList.setItems(items);
               return;
            }
         }
      }
   }

   /**
    * The picker is used both as the body when no mixer exists and inside AddMixerDialog. It puts
    * the title on top and pairs the brand selector with the logo below it.
    */
   static final class SelectMixerPanel extends Effect {
      private final Chart logo = new Chart(this.context);
      private final TextLabel title = new TextLabel(this.context, "Select your Mixer");
      private final MixerScreen.MixerSelector mixerPicker;

      public SelectMixerPanel(ScreenManager context, Attachable selectionHandler) {
         super(context);
         this.addChild(this.logo);
         this.title.setSizeIndex(TextRenderer.smallSize);
         this.addChild(this.title);
         List<Brand> listData = MixerFamily.createBrands().getBrands();
         Context ctx = new Context(context);
         // An extra brand with id -1 holding one SimpleMixer is appended when the launch option rm
         // equals "1" or the account's flags are set.
         boolean withMixingStation = "1".equals(ctx.app.launchOptions.values.get("rm")) || ctx.services.engine.getAccount().getFlags().isSet();
         if (withMixingStation) {
            Brand ms = new Brand("Mixing Station", -1, new MixerFamily[]{new MixerFamily.SimpleMixer(-1, -1, "Mixing Station Anywhere", "ms_any")});
            ms.image = "ms_any";
            listData.add(ms);
         }

         this.mixerPicker = new MixerSelector(context, listData, selectionHandler);
         this.addChild(this.mixerPicker);
      }

      @Override
      public final void onBoundsChanged() {
         super.onBoundsChanged();
      }

      @Override
      public final LayoutNode buildLayout() {
         DockLayout root = new DockLayout(Dimens.gap * 2.0F);
         root.setTop(this.title);
         root.center = new PairLayout(new Extractor(this.mixerPicker).getLayout(), this.logo).getLayout();
         return root.getLayout();
      }
   }

   /**
    * The layout used once mixers exist. The Add Mixer button sits in a top bar above the card
    * list, and CompositeLayout combines the title, the frame and that area.
    */
   static final class MixersPanel extends Effect {
      private final TextLabel mixersTitle = new TextLabel(this.context, "Mixers", 0, 1);
      private final IndexedButton addMixerButton = new IndexedButton(this.context, "Add Mixer", 3);
      private final Chart mixerFrame = new Chart(this.context);
      private final MixerScreen.MixerListView mixerList;

      public MixersPanel(ScreenManager context, MixerConfig mixers, MixerController selectionListener, Attachable addMixerListener, MixerController licenseChecker) {
         super(context);
         this.mixerList = new MixerScreen.MixerListView(context, mixers, selectionListener, licenseChecker);
         // The button's target is the listener MixerScreen passes in, which opens an
         // AddMixerDialog.
         this.addMixerButton.target = addMixerListener;
         this.addChild(this.mixerFrame);
         this.addChild(this.addMixerButton);
         this.mixersTitle.setSizeIndex(TextRenderer.smallSize);
         this.addChild(this.mixersTitle);
         this.addChild(this.mixerList);
      }

      @Override
      public final void onBoundsChanged() {
         DockLayout mixerAreaLayout = new DockLayout(Dimens.gap);
         ListBuilder topBar = new ListBuilder(0, Dimens.gap);
         topBar.sizeMode = 1;
         topBar.addChild(this.addMixerButton);
         mixerAreaLayout.setTop(topBar.getLayout());
         mixerAreaLayout.center = this.mixerList;
         mixerAreaLayout.expand();
         LayoutNode mixerArea = mixerAreaLayout.getLayout();
         LayoutNode root = new CompositeLayout(this.mixersTitle, this.mixerFrame, mixerArea).getLayout();
         root.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }
   }

   /**
    * Scrolling list holding one MixerItem for each saved entry, and the click handler for those
    * cards. Code 0 is handled here, and every other code goes to the selection listener together
    * with the entry.
    */
   static final class MixerListView extends Effect implements ClickHandler {
      private final ScrollPane mixerLayout = new VerticalScroller(this.context);
      private final ClickHandler<MixerEntry> selectionListener;
      private final MixerConfig mixers;
      private final MixerScreen.LicenseChecker addMixerListener;

      public MixerListView(ScreenManager context, MixerConfig mixers, MixerController selectionListener, MixerController addMixerListener) {
         super(context);
         this.mixers = mixers;
         this.selectionListener = selectionListener;
         this.addMixerListener = addMixerListener;
         this.addChild(this.mixerLayout);
         this.loadMixers();
      }

      private void loadMixers() {
         // Every call clears the scroller and builds all cards again from the config, so it is
         // rerun after any change to the entries.
         Runnable reloadTask = () -> {
            this.mixerLayout.clearWidgets();
            MixerCatalog catalog = MixerFamily.createBrands();
            Iterator<MixerEntry> iterator = this.mixers.entries.iterator();

            while (iterator.hasNext()) {
               MixerEntry entry = iterator.next();
               MixerFamily family;
               // entries whose mixer family is no longer known are dropped from the config
               if ((family = catalog.find(entry.id)) == null) {
                  // Removing through the iterator edits mixers.entries while it is being walked,
                  // without breaking the loop.
                  iterator.remove();
                  continue;
               }

               this.mixerLayout.addChild(new MixerItem(this.context, family, entry, this, this.addMixerListener));
            }

            // A zero width means the view has not been laid out yet; the first bounds change will
            // place the new cards, so relaying out is skipped.
            if (this.boundsWidth > 0.0F) {
               this.reset();
               this.onBoundsChanged();
            }
         };
         new MainThreadTask(reloadTask).postAndWait();
      }

      @Override
      public final void onBoundsChanged() {
         LayoutNode node = this.buildLayout();
         // The cards are stacked with an effectively unbounded height so each gets its full size.
         // The scroller is then fitted to the real bounds, which it clips and scrolls.
         node.layout(this.boundsX, this.boundsY, this.boundsWidth, 2.1474836E9F);
         this.mixerLayout.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
      }

      @Override
      public final LayoutNode buildLayout() {
         ListBuilder b = new ListBuilder(0, Dimens.gap);

         for (Widget item : this.mixerLayout.children) {
            b.addChild(item);
         }

         Extractor extractor = new Extractor(b.getLayout());
         return extractor.setInset(0.0F).padding(Dimens.gap).getLayout();
      }

      @Override
      public final void onClick(int code, Object data) {
         // data is expected to be the MixerEntry the clicked card was built for.
         MixerEntry mixer = (MixerEntry)data;
         // code 0 toggles the star and puts the entry back into the config
         if (code == 0) {
            MixerConfig config = this.mixers;
            mixer.starred = !mixer.starred;
            // The entry is removed and passed through config.add again with its new starred value,
            // and the cards are rebuilt to show it.
            config.entries.remove(mixer);
            config.add(mixer);
            this.loadMixers();
         } else {
            this.selectionListener.onClick(code, mixer);
         }
      }
   }

   /**
    * Card for one saved mixer. The star and the connection icon send code 0, while the gear and a
    * long press anywhere on the card send code 6. Connect, Offline and the license label pass the
    * value they receive to the list, together with the entry.
    */
   static final class MixerItem extends Effect {
      private final Chart background = new Chart(this.context);
      private final TextLabel infoLabel;
      private final Button connectButton = new Button(this.context, "Connect");
      private final Button offlineButton = new Button(this.context, "Offline");
      private final IndexedButton licenseLabel = new IndexedButton(this.context, "", 4);
      private final Label mixerIcon;
      private final IconButton<Frame> connectionIcon = new IconButton<>(this.context, new Frame(this.context), 0);
      private final IconButton<Label> starButton;
      private final IconButton<Label> gearButton;
      private final ClickRelay swipeArea = new ClickRelay(this.context);
      /**
       * Counts taps within a touch: touchDown sets it to 1 and touchUp sets it to 0.
       */
      private int clickCount = 0;
      private final ClickHandler<MixerEntry> listener;

      public MixerItem(ScreenManager context, MixerFamily mixer, MixerEntry entry, MixerScreen.MixerListView listener, MixerScreen.LicenseChecker licenseChecker) {
         super(context);
         this.listener = listener;
         this.swipeArea.longClickTarget = c -> this.onTap(6, entry);
         this.background.highlighted = true;
         this.addChild(this.background);
         this.addChild(this.swipeArea);
         this.licenseLabel.setEnabled(false);
         this.addChild(this.licenseLabel);
         // The license label stays disabled unless the status code is 0, shown as loading, or 2,
         // shown as an error, or the mixer is supported but not unlocked, which offers Buy Pro.
         LicenseStatus status = licenseChecker.getLicenseStatus();
         if (status.code == 0) {
            this.licenseLabel.setText("Loading license...");
            this.licenseLabel.setEnabled(true);
         } else if (status.code == 2) {
            this.licenseLabel.setText("License error");
            this.licenseLabel.setEnabled(true);
         } else if (!licenseChecker.isUnlocked(mixer) && mixer.isSupported()) {
            this.licenseLabel.setText("Buy Pro");
            this.licenseLabel.setEnabled(true);
         }

         Label star = new Label(context, "star");
         star.align = 2;
         if (entry.starred) {
            star.setColor(ColorPacking.rgbaToPackedFloat(255, 130, 0, 255));
         }

         this.starButton = new IconButton<>(context, star, 0);
         this.starButton.clickAction = c -> this.onTap(0, entry);
         Label gear = new Label(context, "gear");
         gear.align = 2;
         this.gearButton = new IconButton<>(context, gear, 0);
         this.gearButton.clickAction = c -> this.onTap(6, entry);
         this.mixerIcon = new Label(context, mixer.getModelName());
         this.connectionIcon.clickAction = c -> this.onTap(0, entry);
         // Indexes 1 and 2 tell Connect and Offline apart. Both buttons and the license label
         // forward the value they are given straight to the list.
         this.connectButton.index = 1;
         this.connectButton.target = v -> listener.onClick(v, entry);
         this.offlineButton.index = 2;
         this.offlineButton.target = v -> listener.onClick(v, entry);
         this.licenseLabel.target = v -> listener.onClick(v, entry);
         String info;
         // The first line is the entry's own name when it is non-empty; otherwise it is the brand
         // name and mixer name.
         if (entry.name != null && !entry.name.isEmpty()) {
            info = entry.name + "\n";
         } else {
            info = mixer.getBrand().name + " " + mixer.getName() + "\n";
         }

         // Only the last line of the formatted mix text is kept; for example, text "a\nb"
         // contributes just "b".
         String details = LabelFormat.format(entry.mixes, mixer.getMixes());
         String[] lines = details.split("\n");
         info = info + lines[lines.length - 1] + "\n";
         // Without an address, or with search on, "Search" appears as the third line and the
         // connect button is relabelled "Search".
         if (entry.host != null && !entry.search) {
            info = info + entry.host;
         } else {
            info = info + "Search";
            this.connectButton.setText("Search");
         }

         this.infoLabel = new TextLabel(context, info, 1, 3);
         this.addChild(this.infoLabel);
         this.addChild(this.mixerIcon);
         this.addChild(this.starButton);
         this.addChild(this.gearButton);
         this.addChild(this.connectionIcon);
         this.addChild(this.connectButton);
         this.addChild(this.offlineButton);
      }

      // forwards at most one tap per touch; touchDown resets the counter to 1
      private void onTap(int code, MixerEntry mixer) {
         // Example: after touchDown the count is 1, so the first tap forwards and raises it to 2.
         // Later taps during that touch are ignored until touchUp sets it back to 0.
         if (this.clickCount <= 1) {
            this.clickCount++;
            this.listener.onClick(code, mixer);
         }
      }

      @Override
      public final boolean touchDown(int x, int y, int button, int pointer) {
         // The count is set before super.touchDown, so any tap delivered during that call is
         // already counted against this touch.
         this.clickCount = 1;
         return super.touchDown(x, y, button, pointer);
      }

      @Override
      public final boolean touchUp(int x, int y, int button, int pointer) {
         boolean result = super.touchUp(x, y, button, pointer);
         // The count is cleared only after super.touchUp, so a tap fired while the release is
         // being handled still sees this touch's count.
         this.clickCount = 0;
         return result;
      }

      @Override
      public final void layout(float x, float y, float width, float height) {
         super.layout(x, y, width, height);
         // The relay is laid over the whole card so a long press anywhere on it reaches
         // longClickTarget.
         this.swipeArea.layout(x, y, width, height);
      }

      @Override
      public final LayoutNode buildLayout() {
         // These sizes are set again on every build, so the info label and connection icon keep
         // their fixed sizes.
         this.infoLabel.setSize(Dimens.unitWidth * 2.0F, Dimens.unitHeight);
         this.connectionIcon.setSize(Dimens.unitWidth * 1.4F, Dimens.unitHeight * 1.5F);
         ListLayout mainLayout = new ListLayout(0, Dimens.gap);
         StackLayout dockLayout = new StackLayout();
         dockLayout.addAnchored(this.starButton, 0.0F, 0.0F, 0.2F, 0.2F);
         dockLayout.addAnchored(this.gearButton, 0.0F, 0.8F, 0.2F, 0.2F);
         PairLayout topRow = new PairLayout(this.connectionIcon, this.mixerIcon);
         mainLayout.addChild(topRow);
         mainLayout.addChild(this.infoLabel);
         // When the license label is visible, Offline and Connect share a row above it. Otherwise
         // both buttons join the main list directly.
         if (this.licenseLabel.isVisible()) {
            ListBuilder buttonStack = new ListBuilder(0, Dimens.gap);
            buttonStack.sizeMode = 2;
            ListLayout topRowLayout = new ListLayout(0, Dimens.gap);
            topRowLayout.addChild(this.offlineButton);
            topRowLayout.addChild(this.connectButton);
            buttonStack.addChild(topRowLayout.getLayout());
            buttonStack.addChild(this.licenseLabel);
            mainLayout.addChild(buttonStack.getLayout());
         } else {
            mainLayout.addChild(this.offlineButton);
            mainLayout.addChild(this.connectButton);
         }

         mainLayout.getLayout();
         CompositeLayout mainRow = new CompositeLayout(null, this.background, new PairLayout(mainLayout, dockLayout).getLayout());
         mainRow.spacing = Dimens.gap * 2.0F;
         return mainRow.getLayout();
      }

      @Override
      public final PointF getSize() {
         // The size comes from a fresh layout each call, so it follows the license label's current
         // visibility.
         return this.buildLayout().getSize();
      }
   }

   /**
    * Grid of brand buttons, each with the MixerSelector as its target.
    */
   static final class MixerGrid extends Effect {
      private final ScrollPane grid = new VerticalScroller(this.context);

      MixerGrid(ScreenManager context, List<Brand> listData, final MixerScreen.MixerSelector selectionHandler) {
         super(context);

         for (Brand category : listData) {
            Button button = createBrandButton(context, category);
            button.label.setFontSize(TextRenderer.smallSize);
            button.target = selectionHandler;
            this.grid.addChild(button);
         }

         this.addChild(this.grid);
      }

      @Override
      public final void onBoundsChanged() {
         FlowLayout flow = new FlowLayout(2);
         flow.gap = Dimens.gap * 2.0F;
         flow.lineGap = Dimens.gap * 2.0F;

         for (Widget kid : this.grid.children) {
            // Every button is forced to 1.5 unit widths by 1.5 unit heights before the flow places
            // it.
            kid.setSize(Dimens.unitWidth * 1.5F, Dimens.unitHeight * 1.5F);
            flow.addChild(kid);
         }

         // Unbounded height so every row is placed; the scroller clips it to the real bounds. The
         // flow places the buttons after the scroller has stacked them.
         this.grid.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
         flow.layout(this.boundsX, this.boundsY, this.boundsWidth, 2.1474836E9F);
      }
   }

   /**
    * Grid of model buttons for one brand. Each button's code is the model's getOutputs value, and
    * its target is the handler the picker was given.
    */
   static final class ModelGrid extends Effect {
      private final List<ImageButton> buttons = new ArrayList<>();
      private final ScrollPane scroller = new VerticalScroller(this.context);
      private final Attachable listener;

      ModelGrid(ScreenManager context, Attachable listener) {
         super(context);
         this.listener = listener;
         this.position.x = -1.0F;
         this.addChild(this.scroller);
      }

      public final void setItems(List<MixerModel> items) {
         Runnable task = () -> {
            // Only buttons from the previous call, tracked in the buttons list, are removed before
            // the list is refilled.
            this.scroller.removeChildren(this.buttons);
            this.buttons.clear();

            for (MixerModel item : items) {
               ImageButton button = new ImageButton(this.context, item.getModelName(), item.getModelId());
               button.labelView.renderMode = 3;
               button.setFramed(false);
               button.code = item.getOutputs();
               button.target = this.listener;
               button.setSize(Dimens.unitWidth * 1.4F, Dimens.unitHeight * 1.8F);
               this.buttons.add(button);
               this.scroller.addChild(button);
            }

            // With a zero width the grid has not been laid out yet, so placing the buttons is left
            // to the first bounds change.
            if (this.boundsWidth > 0.0F) {
               this.onBoundsChanged();
            }
         };
         new MainThreadTask(task).postAndWait();
      }

      @Override
      public final void onBoundsChanged() {
         FlowLayout tab = new FlowLayout(2);

         for (ImageButton button : this.buttons) {
            tab.addChild(button);
         }

         // The flow wraps at the current width and is placed with a very large height after the
         // scroller has been fitted to the real bounds.
         tab.wrap(this.boundsWidth);
         LayoutNode holder = tab.getLayout();
         this.scroller.layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
         holder.layout(this.boundsX, this.boundsY, this.boundsWidth, 2.1474836E9F);
      }
   }

   /**
    * Shows the brand grid until a brand is clicked, then the MixerPage for that brand.
    */
   public static final class MixerSelector extends Effect implements Attachable {
      /**
       * The value starts at Integer.MIN_VALUE and keeps it until a brand is clicked.
       */
      private final ValueModel<Integer> selection = ParamFactory.create(Integer.MIN_VALUE);
      private final MixerGrid grid;
      private final MixerPage selectionList;

      public MixerSelector(ScreenManager context, List<Brand> listData, Attachable selectionHandler) {
         super(context);
         this.grid = new MixerGrid(context, listData, this);
         this.selectionList = new MixerPage(context, listData, this.selection, selectionHandler);
         // The page starts disabled so only the grid shows at first; onClick swaps the two.
         this.selectionList.setEnabled(false);
         this.addChild(this.grid);
         this.addChild(this.selectionList);
      }

      @Override
      public final void onClick(int code) {
         // The update reaches MixerPage.dataChanged through the listener the page registered, so
         // the model grid is filled before the page is enabled.
         this.selection.update(code, null);
         this.grid.setEnabled(false);
         this.selectionList.setEnabled(true);
      }

      @Override
      public final LayoutNode buildLayout() {
         PairLayout root = new PairLayout(this.grid, this.selectionList);
         return root.getLayout();
      }
   }

   /**
    * Popup wrapping a SelectMixerPanel. Choosing a model passes it to the handler first and then
    * hides the popup.
    */
   static final class AddMixerDialog extends PopupBase {
      private final MixerScreen.SelectMixerPanel panel;

      public AddMixerDialog(final ScreenManager context, final Attachable selectionHandler) {
         super(context);
         this.setTitle("Add Mixer");
         this.panel = new MixerScreen.SelectMixerPanel(context, v -> {
            selectionHandler.onClick(v);
            this.hide();
         });
         this.addChild(this.panel);
      }

      @Override
      public final float fitWidth(float bounds) {
         // The popup size is fixed at 9.5 unit widths by 9 unit heights, whatever bounds are
         // offered.
         return Dimens.unitWidth * 9.5F;
      }

      @Override
      public final float computeHeight(float dialogHeight, float bounds) {
         return Dimens.unitHeight * 9.0F;
      }

      @Override
      public final void layoutContent(float x, float y, float width, float height) {
         this.panel.layout(x, y, width, height);
      }
   }

   /**
    * Tells whether a mixer family is unlocked and gives the overall license state, which each
    * MixerItem reads once when it is built.
    */
   public interface LicenseChecker {
      boolean isUnlocked(MixerFamily mixer);

      LicenseStatus getLicenseStatus();
   }
}
