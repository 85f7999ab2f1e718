/*
 * Screen for a WLIVE card with two SD card slots. On show it checks the card type, builds the
 * slots panel once and binds each slot to one of the two card states in the mixer settings. Each
 * slot shows a status header, session and marker lists, transport buttons, a mark button and
 * charts, all bound to fields of its state. A link flag in the channel setup is toggled from the
 * menu and heard by the slots panel. When the flag is true, the first slot is titled as covering
 * both cards and the second slot is disabled.
 */
package blob.wlive;

import blob.lists.MapAdapter;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.button.Button;
import blob.chart.Chart;
import blob.control.DurationText;
import blob.control.FormatBinding;
import blob.control.IntToggleProperty;
import blob.control.NumericControl;
import blob.frame.Frame;
import blob.geometry.PointF;
import blob.app.LauncherScreen;
import blob.scene2.LayoutNode;
import blob.layout6.CompositeLayout;
import blob.layout6.DockLayout;
import blob.layout6.Extractor;
import blob.layout6.Group;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout6.PairLayout;
import blob.listitem.ListItemView;
import blob.stage.ScreenManager;
import blob.menu.Handles;
import blob.meter.IndicatorToggle;
import blob.mixer.MixerSettings;
import blob.acu.LayoutPanel;
import blob.param.ParamFactory;
import blob.ratio.RatioSliderLabel;
import blob.screen.Screen;
import blob.act.TextLabel;
import blob.playerview.RatioSlider;
import blob.playerview.TransportButton;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBuilder;
import blob.validate.NameField;
import blob.effect.Effect;
import blob.widget.Widget;

public final class WLivePage extends Screen {
  /**
   * Marker list with an undo button and a delete button around its title row. Both buttons target
   * this page, and onClick treats id 0 as undo and id 1 as delete.
   */
  static final class MarkerListPage extends LayoutPanel implements Attachable {
    /**
     * Filled from state.markers in SdCardSlot.bind, with its selection bound to selectedMarker,
     * which onClick reads.
     */
    final
    MapAdapter<String, ListItemView> markerItems = new MapAdapter<>(context);
    private final Button undoButton = new Button(context, "undo", "");
    private final Button deleteButton = new Button(context, "trash", "");
    /**
     * Null until SdCardSlot.bind assigns it, and onClick reads it without a check, so bind must
     * run before any click.
     */
    MixerSettings.SettingsState settings;

    public MarkerListPage(ScreenManager g) {
      super (g, "Markers");
      undoButton.setEnabled(false);
      deleteButton.setEnabled(false);

      undoButton.target = this;
      deleteButton.target = this;
      deleteButton.style = 1;
      addChild(undoButton);
      addChild(deleteButton);
      addChild(markerItems);
    }

    @Override
    public final void onClick(int id) {
      int index = settings.selectedMarker.getValue();
      // A selection of -1, or one past the end (for example index 3 with 3 markers), ignores the
      // click.
      if (index < 0 || index >= settings.markers.size()) {
        return;
      }
      final String item = settings.markers.get(index);
      if (id == 0) {
        MixerSettings.SettingsState value = settings;
        // Listeners take one-based positions: the first marker, index 0, is reported as 1.
        value.undoListener.onStateChanged(index + 1, value);
      } else if (id == 1) {
        MessageDialog dialog = new MessageDialog(context,
            "Delete marker " + item + "?");
        // Deletion needs confirmation. Only "Yes" calls the delete listener, and "No" passes no
        // callback.
        dialog.setCancelButton("No", null)
            .setPositiveButton("Yes", which -> {
          // settings is read when "Yes" is pressed, while index was captured when the button was
          // clicked.
          MixerSettings.SettingsState values = settings;
          values.deleteMarkerListener.onStateChanged(index + 1, values);
        }).show();
      }
    }

    @Override
    public final LayoutNode buildLayout() {
      DockLayout wiring = new DockLayout(0);
      wiring.setLeft(undoButton);
      wiring.center = content;
      wiring.setRight(deleteButton);
      wiring.setSize(-1, Dimens.dim56);
      CompositeLayout c = new CompositeLayout(wiring, frame, markerItems);
      c.sizeMode = 1;
      return c.getLayout();
    }
  }

  /**
   * One card slot. Its controls are created as fields and added as children in the constructor,
   * then wired to a state by bind. buildLayout stacks a header row, a sessions/markers group and a
   * bottom area of controls beside charts.
   */
  static final class SdCardSlot extends Effect {
    private final SessionListPage sessionsPage = new SessionListPage(context);
    private final MarkerListPage markersPage = new MarkerListPage(context);
    private final TransportButton transport1 = new TransportButton(context);
    private final TransportButton transport2 = new TransportButton(context);
    private final TransportButton transport3 = new TransportButton(context);
    private final TransportButton transport4 = new TransportButton(context);
    private final TransportButton transport5 = new TransportButton(context);
    private final Button newMarkButton = new Button(context, "new", "Mark");
    private final TextLabel titleLabel = new TextLabel(context, "");
    private final TextLabel channelsLabel = new TextLabel(context, "");
    private final TextLabel sizeLabel = new TextLabel(context, "");
    private final TextLabel remainingLabel = new TextLabel(context, "");
    private final CardStatusPanel statusPanel = new CardStatusPanel(context);
    private final RatioSlider ratioSlider = new RatioSlider(context);
    private final RatioSliderLabel ratioLabel = new RatioSliderLabel(context, ratioSlider);
    private final Chart primaryChart = new Chart(context);
    private final Chart secondaryChart = new Chart(context);
    /**
     * Zero-based; titles show slotIndex + 1.
     */
    private final int slotIndex;

    public SdCardSlot(ScreenManager g, int slotIndex) {
      super (g);
      transport1.setStyle("red");
      this.slotIndex = slotIndex;
      addChild(secondaryChart);
      addChild(primaryChart);
      addChild(titleLabel);
      addChild(ratioLabel);
      addChild(transport1);
      addChild(transport2);
      addChild(transport3);
      addChild(transport4);
      addChild(transport5);
      addChild(channelsLabel);
      addChild(sizeLabel);
      addChild(remainingLabel);
      addChild(statusPanel);
      addChild(newMarkButton);
      addChild(sessionsPage);
      addChild(markersPage);
      // The mark button takes the size of the transport buttons
      PointF transportPreferredSizes = transport5.getSize();
      // The size is copied once at construction, so later size changes of transport5 are not
      // followed.
      newMarkButton.setSize(transportPreferredSizes.x, transportPreferredSizes.y);
    }

    /**
     * For slot index 0, dual gives "SD Card 1 / 2" and single gives "SD Card 1".
     */
    final void updateLabel(boolean dual) {
      if (dual) {
        titleLabel.setText("SD Card " + (slotIndex + 1) + " / " + (slotIndex + 2));
      } else {
        titleLabel.setText("SD Card " + (slotIndex + 1));
      }
    }

    /**
     * Called from WLivePage.onShow on each show. Both list pages receive the state before any
     * click can reach their onClick.
     */
    public final void bind(MixerSettings.SettingsState state) {
      sessionsPage.settings = state;
      sessionsPage.sessionItems.setItems(state.sessions);
      sessionsPage.sessionItems.bindSelection(state.selectedSession);
      markersPage.settings = state;
      markersPage.markerItems.setItems(state.markers);
      markersPage.markerItems.bindSelection(state.selectedMarker);
      final IntToggleProperty markFlag = new IntToggleProperty(state.markFlag, 1);
      newMarkButton.bind(markFlag);
      transport5.bindState(state.transport5State);
      transport4.bindState(state.transport4State);
      transport1.bindState(state.transport1State);
      transport2.bindState(state.transport2State);
      transport3.bindState(state.transport3State);
      ratioSlider.bind(state);
      // The label turns an index from the ratio into text by looking it up in state.labels.
      ratioLabel.bindRatio(state.numerator, state.denominator, id -> state.labels[id]);
      statusPanel.statusSource = state.statusModel;
      // The status panel keeps the model in statusSource so its dispose can detach the same
      // listener added here.
      state.statusModel.addListener(statusPanel.statusListener);
      // Shows the current status right away rather than waiting for the next change.
      statusPanel.showStatus(state.statusModel.getValue());
      channelsLabel.bindText(new FormatBinding("%s ch", state.channels));
      sizeLabel.bindText(new FormatBinding("%s GB", state.capacity));
      // remaining is divided by 1000 before being shown as a duration; for example, 90000 becomes
      // 90.
      final DurationText durationText = new DurationText(new NumericControl.DivideOp(state.remaining, ParamFactory.create(1000)));
      remainingLabel.bindText(new FormatBinding("%s remaining", durationText));
    }

    @Override
    public final LayoutNode buildLayout() {
      DockLayout slotLayout = new DockLayout(Dimens.FILL);
      Group tabGroup = new Group (1);
      // Sessions and markers get equal weight 1 in the centre group.
      tabGroup.add(sessionsPage, 1);
      tabGroup.add(markersPage, 1);
      slotLayout.center = tabGroup.getLayout();

      ListBuilder controlColumn = new ListBuilder(0, Dimens.FILL);
      controlColumn.sizeMode = 1;
      controlColumn.addChild(ratioLabel);
      ListLayout transportGroup = new ListLayout(0, Dimens.FILL);
      // Buttons are placed in the order 4, 5, 2, 3, 1, then mark, which differs from the order
      // they were added as children.
      transportGroup.addChild(transport4);
      transportGroup.addChild(transport5);
      transportGroup.addChild(transport2);
      transportGroup.addChild(transport3);
      transportGroup.addChild(transport1);
      transportGroup.addChild(newMarkButton);
      // The transport row sits beside primaryChart, and that pair, together with the ratio label
      // and remaining text, sits beside secondaryChart at the bottom.
      PairLayout chartPairLayout = new PairLayout(
          new Extractor(transportGroup.getLayout()).getLayout(), primaryChart);
      controlColumn.addChild(chartPairLayout.getLayout());
      controlColumn.addChild(remainingLabel);
      PairLayout sliderChartPairLayout = new PairLayout(
          new Extractor(controlColumn.getLayout()).getLayout(), secondaryChart);
      slotLayout.setBottom(sliderChartPairLayout.getLayout());

      // The height is set before the header list measures its children.
      statusPanel.setHeight(Dimens.dim56);
      ListLayout headerLayout = new ListLayout(4, Dimens.FILL);
      headerLayout.addChild(statusPanel);
      headerLayout.addChild(titleLabel);
      headerLayout.addChild(channelsLabel);
      headerLayout.addChild(sizeLabel);
      Frame jogFrame = new Frame(context, statusPanel);
      headerLayout.addChild(jogFrame);
      slotLayout.setTop(headerLayout.getLayout());
      return slotLayout;
    }
  }

  /**
   * Holds the two slots and lays them out. It is registered on the link flag in WLivePage.onShow,
   * so each flag change arrives through dataChanged.
   */
  static final class SlotsPanel extends Effect implements ChangeListener {
    final SdCardSlot firstSlot = new SdCardSlot(context, 0);
    final SdCardSlot secondSlot = new SdCardSlot(context, 1);

    public SlotsPanel(ScreenManager g) {
      super (g);
      // The second slot's title is set only here, always as a single card.
      secondSlot.updateLabel(false);
      addChild(firstSlot);
      addChild(secondSlot);
    }

    @Override
    public final void onBoundsChanged() {
      DockLayout dockLayout = new DockLayout(Dimens.FILL);
      ListBuilder buttonList = new ListBuilder(0, Dimens.FILL);
      dockLayout.setTop(buttonList.getLayout());
      Group group = new Group(1);
      group.spacing = Dimens.FILL;
      group.add(firstSlot, 1);
      if (secondSlot.isVisible()) {
        group.add(secondSlot, 1);
      }
      dockLayout.center = group;
      LayoutNode dockLayoutNode = dockLayout.getLayout();
      dockLayoutNode.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    /**
     * value is the link flag. True titles the first slot "SD Card 1 / 2" and disables the second;
     * false restores both. A null value throws on unboxing.
     */
    public final void applyEnabled(Boolean value) {
      boolean multi = !value;
      firstSlot.updateLabel(!multi);
      secondSlot.setEnabled(multi);
      // Layout waits until the panel has a width, since before that there are no bounds to place
      // into.
      if (boundsWidth > 0) {
        onBoundsChanged();
      }
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
      // The cast fails for any newValue that is not a Boolean.
      applyEnabled((Boolean) newValue);
    }
  }

  /**
   * Session list with an edit button and a delete button around its title row. onClick treats
   * index 0 as rename and 1 as delete.
   */
  static final class SessionListPage extends LayoutPanel implements Attachable {
    final
    MapAdapter<MixerSettings.SettingsSlot, ListItemView> sessionItems = new MapAdapter<>(context);
    private final Button deleteButton = new Button(context, "trash", "");
    private final Button editButton = new Button(context, "labels", "");
    /**
     * Null until SdCardSlot.bind assigns it, and onClick reads it unchecked.
     */
    MixerSettings.SettingsState settings;

    public SessionListPage(ScreenManager g) {
      super (g, "Sessions");
      editButton.setEnabled(false);
      deleteButton.setEnabled(false);

      editButton.target = this;
      deleteButton.target = this;
      deleteButton.style = 1;
      addChild(editButton);
      addChild(deleteButton);
      addChild(sessionItems);
    }

    @Override
    public final void onClick(int buttonIndex) {
      int index = settings.selectedSession.getValue();
      // Out-of-range selections, including -1 for none, ignore the click.
      if (index < 0 || index >= settings.sessions.size()) {
        return;
      }
      final MixerSettings.SettingsSlot item = settings.sessions.get(index);
      if (buttonIndex == 0) {
        PopupBuilder dialog = new PopupBuilder(context, context.game.appBridge);
        dialog.title = "Rename " + item.name;
        dialog.addItem(new NameField());
        dialog.addIcon(19);
        dialog.message = item.message;
        // Rename passes the new name to the listener, not the selected position.
        dialog.setOnConfirm(newName -> {
          MixerSettings.SettingsState values = settings;
          values.renameSessionListener.onStateChanged(newName, values);
          return true;
        });
      } else if (buttonIndex == 1) {
        MessageDialog dialog = new MessageDialog(context,
            "Delete session " + item + "?");
        dialog.setCancelButton("No", null)
            .setPositiveButton("Yes", which -> {
          MixerSettings.SettingsState values = settings;
          // One-based, as with markers: index 0 is reported as 1.
          values.deleteSessionListener.onStateChanged(index + 1, values);
        }).show();
      }
    }

    @Override
    public final LayoutNode buildLayout() {
      DockLayout wiring = new DockLayout(0);
      wiring.setLeft(editButton);
      wiring.center = content;
      wiring.setRight(deleteButton);
      wiring.setSize(-1, Dimens.dim56);
      CompositeLayout c = new CompositeLayout(wiring, frame, sessionItems);
      c.sizeMode = 1;
      return c.getLayout();
    }
  }

  /**
   * Status indicator fed from a string model. statusListener forwards each change to showStatus,
   * and dispose detaches it again.
   */
  static final class CardStatusPanel extends IndicatorToggle {
    ValueModel<String> statusSource;
    final StatusListener statusListener = new StatusListener();

    public CardStatusPanel(ScreenManager g) {
      super (g, "");
    }

    final class StatusListener implements ChangeListener {
      @Override
      public final void dataChanged(Object newValue, Object source) {
        String status = (String) newValue;
        showStatus(status);
      }
    }

    final void showStatus(String status) {
      // A switch on a String throws NullPointerException if status is null.
      switch (status) {
        // READY and ERROR switch the indicator on; only NONE switches it off.
        case "READY":
          setIconName("");
          view.setText("Ready");
          updateState(Boolean.TRUE);
          break;
        case "ERROR":
          setIconName("red");
          view.setText("Error");
          updateState(Boolean.TRUE);
          break;
        case "NONE":
          setIconName("");
          view.setText("No card");
          updateState(Boolean.FALSE);
          break;
        // Any unrecognised status is shown as erasing
        case "ERASE":
        default:
          setIconName("red");
          view.setText("Erase");
          updateState(Boolean.TRUE);
          break;
      }
    }

    @Override
    public final void dispose() {
      // statusSource stays null if bind never ran, and then removal is skipped.
      if (statusSource != null) {
        statusSource.removeListener(statusListener);
      }
    }
  }

  /**
   * Fetched in onShow; buildMenu and handleAction read it, so they rely on onShow having run
   * first.
   */
  private MixerSettings mixerSettings;
  /**
   * Built on the first show and reused on later shows. onClose disposes and clears it, so the next
   * show builds a new one.
   */
  private SlotsPanel slotPanel;

  public WLivePage(LauncherScreen game) {
    super(game, 108);
  }

  @Override
  public final void onShow() {
    mixerSettings = controller.lock.get (MixerSettings.class);
    // Leaves before any binding or title change when the card type is not WLIVE.
    if (!mixerSettings.card.getType().equals("WLIVE")) {
      MessageDialog.showError(screenManager, "Wrong card", "No WLIVE card detected in mixer").show();
      screenManager.navigateBack();
      return;
    }

    screenManager.setTitle("WLive");
    screenManager.showMessage("");
    if (slotPanel == null) {
      slotPanel = new SlotsPanel(screenManager);
    }
    // Registering before applyEnabled lets later flag changes relayout the slots, while
    // applyEnabled below handles the current value.
    mixerSettings.channelSetup.selection.addListener(slotPanel);
    // cardStates index 0 feeds the first slot and index 1 the second.
    slotPanel.firstSlot.bind(mixerSettings.cardStates[0]);
    slotPanel.secondSlot.bind(mixerSettings.cardStates[1]);
    slotPanel.applyEnabled(mixerSettings.channelSetup.selection.getValue());
    screenManager.activate(slotPanel);
  }

  @Override
  public final void buildMenu(Handles menu) {
    // Menu item 0 shows the link flag through its binding, and handleAction toggles it.
    menu.addItem(0, "Link", "link", 0).binding = mixerSettings.channelSetup.selection;
  }

  @Override
  public final boolean handleAction(int menuId, Widget h) {
    // Other menu ids return false, leaving them unhandled here.
    if (menuId == 0) {
      ValueModel<Boolean> model = mixerSettings.channelSetup.selection;
      // Updates the model with this page as source; listeners such as the slots panel receive it
      // through dataChanged.
      model.update((!model.getValue()), this);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void onClose() {
    // Guarded because onShow may have left before creating the panel.
    if (slotPanel != null) {
      slotPanel.dispose();
      slotPanel = null;
    }
  }
}
