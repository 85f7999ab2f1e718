/*
 * Panel that connects one Player's models to transport buttons, two level meters, a seek slider, a
 * source list, a track list and a channel strip. bind hides every part whose model the player does
 * not supply. onBoundsChanged then builds the layout from those visibility flags, so bind should
 * run before layout for hidden parts to be left out. Track rows come from the adapter's item
 * factory, which delegates to createView and bindView. Selections are forwarded to the bound
 * player through onItemSelected.
 */
package blob.playerview;

import blob.stage.ScreenManager;
import blob.assets.Asset;
import blob.control.FormatBinding;
import blob.control.SelectionProperty;
import blob.control.SignedNumberText;
import blob.button.Button;
import blob.list.ItemFactory;
import blob.channels.ChannelModel;
import blob.collections.ObservableList;
import blob.model2.ValueModel;
import blob.act.TextLabel;
import blob.layout.BackedLayout;
import blob.layout.CenterLayout;
import blob.layout6.DockLayout;
import blob.scene2.LayoutNode;
import blob.layout6.ListBuilder;
import blob.layout6.ListLayout;
import blob.layout.OverlayLayout;
import blob.layout.PaddedLayout;
import blob.layout6.SpacedLayout;
import blob.layout.WeightLayout;
import blob.meter.MeterValue;
import blob.lists.ItemViewFactory;
import blob.lists.MapAdapter;
import blob.lists.SimpleList;
import blob.player.Player;
import blob.media.Track;
import blob.meter2.DualMeter;
import blob.mixer.ChannelStripView;
import blob.chart.Chart;
import blob.rows.TrackRow;
import blob.screens.Panel;
import blob.screens.ScreenResources;
import blob.meter2.ColorScheme;
import blob.clrouting.Dimens;
import blob.table.SelectionListener;

public final class NodeView extends Panel implements SelectionListener<Object>, ItemViewFactory {

    private final TextLabel nameLabel = new TextLabel(context, "", 1, 1);

    private final TextLabel timeCaption = new TextLabel(context, "Time:", 1, 1);

    private final TextLabel statusLabel = new TextLabel(context, "", 2, 1);

    private final RatioSlider gainControl = new RatioSlider(context);

    private final Chart inputJack = new Chart(context);

    private final TransportButton playButton = new TransportButton(context);

    private final TransportButton stopButton = new TransportButton(context);

    private final TransportButton recButton = new TransportButton(context);

    private final TransportButton ffwButton = new TransportButton(context);

    private final TransportButton rewButton = new TransportButton(context);

    private final SimpleList progressBar = new SimpleList(context);

    private final Chart progressJack = new Chart(context);

    private final Chart levelJack = new Chart(context);

    /**
     * Track list adapter whose item factory delegates to createView and bindView.
     */
    private final MapAdapter<Track, TrackRow> trackList;

    private final DualMeter inPanel;

    private final DualMeter outPanel;

    private final ChannelStripView meter;

    private Player source;

    /**
     * String model from the player's title stream; each track row shares it as its selection
     * model.
     */
    private ValueModel<String> timeText;

    /**
     * App font from the screen resources, passed to both meters and to getChannel.
     */
    private final Asset<?> fontRef;

    public NodeView(ScreenManager main) {
        super(main);
        ScreenResources resources = new ScreenResources(main);
        this.fontRef = resources.app.font;
        ColorScheme colorScheme = resources.app.theme.colorScheme;
        rewButton.setTint("red");
        this.inPanel = new DualMeter(main, this.fontRef, "In");
        this.outPanel = new DualMeter(main, this.fontRef, "Out");
        this.meter = new ChannelStripView(main, this.fontRef, colorScheme);
        this.trackList = new MapAdapter<>(main);
        // An anonymous factory routes row creation and updates back to this panel's
        // ItemViewFactory methods.
        this.trackList.itemFactory = new ItemFactory<Button, Object>() {
            @Override
            public Button create(ScreenManager manager, Object value, int index) {
                return createView(manager, value, index);
            }

            @Override
            public void update(Button item, Object value, int index) {
                bindView(item, value, index);
            }
        };
        addChild(levelJack);
        addChild(progressJack);
        addChild(inputJack);
        addChild(inPanel);
        addChild(outPanel);
        addChild(trackList);
        addChild(gainControl);
        addChild(nameLabel);
        addChild(statusLabel);
        addChild(stopButton);
        addChild(playButton);
        addChild(recButton);
        addChild(ffwButton);
        addChild(rewButton);
        addChild(meter);
        addChild(timeCaption);
        addChild(progressBar);
    }

    public final void bind(Player player) {
        this.source = player;
        // Both meters and the channel strip start hidden and are shown again only when the player
        // supplies data, so a rebind does not keep parts from an earlier player.
        inPanel.setVisible(false);
        outPanel.setVisible(false);
        timeText = player.titleStream();
        statusLabel.bindText(player.labelStream());
        ObservableList sources;
        // A player with a source list gets it as the list model, with a selection that maps the
        // player's selected source onto it as String items; otherwise the list and its backing
        // chart are hidden.
        if ((sources = player.labelList()) != null) {
            progressBar.setModel(sources);
            SelectionProperty selection = new SelectionProperty<>(player.getSelectedSource(), sources, item -> (String) item);
            progressBar.setSelection(selection);
        } else {
            progressJack.setVisible(false);
            progressBar.setVisible(false);
        }
        gainControl.bind(player);
        MeterValue[] levels;
        if ((levels = player.getLevels()) != null) {
            // Two levels feed the input pair and four feed the output pair as well. For example,
            // three levels show only the input meter, taking levels 0 and 1.
            if (levels.length >= 2) {
                inPanel.setVisible(true);
                inPanel.setSource(0, levels[0]);
                inPanel.setSource(1, levels[1]);
            }
            if (levels.length >= 4) {
                outPanel.setVisible(true);
                outPanel.setSource(0, levels[2]);
                outPanel.setSource(1, levels[3]);
            }
        }
        playButton.bindState(player.playState());
        stopButton.bindState(player.stopState());
        ValueModel forwardState;
        // Fast-forward falls back to the player's secondary state and record to its tertiary
        // state; bindState hides a button if both are null.
        if ((forwardState = player.fastForwardState()) == null) {
            forwardState = player.secondaryState();
        }
        ffwButton.bindState(forwardState);
        ValueModel recordState;
        if ((recordState = player.recordState()) == null) {
            recordState = player.tertiaryState();
        }
        recButton.bindState(recordState);
        rewButton.bindState(player.rewindState());
        ObservableList tracks;
        // A player without items hides the track list, which also affects the layout choice in
        // onBoundsChanged.
        if ((tracks = player.itemsSource()) != null) {
            trackList.setItems(tracks);
        } else {
            trackList.setVisible(false);
        }
        ValueModel selectedTrack;
        if ((selectedTrack = player.getSelectedTrack()) != null) {
            trackList.bindSelection(selectedTrack);
        }
        meter.setVisible(false);
        ChannelModel channel;
        if ((channel = player.getChannel(fontRef)) != null) {
            meter.setModel(channel);
            meter.setVisible(true);
        }
        ValueModel position = player.getPosition();
        ValueModel endTime = player.getEndTime();
        // Position and end time are shown together through the "%s / %s" pattern. If either is
        // missing, the time caption and label are hidden instead.
        if (position != null && endTime != null) {
            FormatBinding timeFormat = new FormatBinding("%s / %s", new SignedNumberText(position), new SignedNumberText(endTime));
            nameLabel.bindText(timeFormat);
            return;
        }
        timeCaption.setVisible(false);
        nameLabel.setVisible(false);
    }

    @Override
    public final void onBoundsChanged() {
        float spacing = Dimens.spacing;
        DockLayout root;
        (root = new DockLayout(spacing)).fitCenter = 1;
        DockLayout header = new DockLayout(spacing);
        SpacedLayout captionColumn;
        (captionColumn = new ListBuilder(0, spacing)).sizeMode = 1;
        // The time caption is added only when the time label is visible, so both appear together
        // or not at all.
        if (nameLabel.isVisible()) {
            captionColumn.addChild(timeCaption);
        }
        captionColumn.getLayout();
        header.setLeft(captionColumn);
        SpacedLayout timeColumn;
        (timeColumn = new ListBuilder(0, spacing)).sizeMode = 1;
        if (nameLabel.isVisible()) {
            timeColumn.addChild(nameLabel);
        }
        timeColumn.getLayout();
        // The header puts the caption left, the time in the center, the status on the right and
        // the gain slider along the bottom, each only if visible.
        header.center = timeColumn;
        if (statusLabel.isVisible()) {
            header.setRight(statusLabel);
        }
        if (gainControl.isVisible()) {
            header.setBottom(gainControl);
        }
        header.getLayout();
        root.setTop(header);
        // Transport buttons are added in a fixed order (stop, play, record, fast-forward, rewind),
        // skipping hidden ones.
        SpacedLayout buttonRow = new ListLayout(0, spacing);
        if (stopButton.isVisible()) {
            buttonRow.addChild(stopButton);
        }
        if (playButton.isVisible()) {
            buttonRow.addChild(playButton);
        }
        if (recButton.isVisible()) {
            buttonRow.addChild(recButton);
        }
        if (ffwButton.isVisible()) {
            buttonRow.addChild(ffwButton);
        }
        if (rewButton.isVisible()) {
            buttonRow.addChild(rewButton);
        }
        buttonRow.getLayout();
        // The button row is overlaid on the input chart, then padded with a margin and centered.
        LayoutNode controls = new CenterLayout(new PaddedLayout(new OverlayLayout(null, inputJack, buttonRow).build()).padding(0.0F).margin(Dimens.spacing).build()).build();
        // without any list the transport controls take the center instead of the bottom
        boolean noLists;
        // noLists is true when both lists are hidden; the controls then fill the body's center and
        // are not docked at the bottom.
        if (!(noLists = !progressBar.isVisible() && !trackList.isVisible())) {
            root.setBottom(controls);
        }
        if (meter.isVisible()) {
            SpacedLayout meterColumn;
            (meterColumn = new ListLayout(0, spacing)).sizeMode = 1;
            meterColumn.addChild(meter);
            meterColumn.getLayout();
            root.setRight(meterColumn);
        }
        DockLayout body;
        (body = new DockLayout(spacing * 2.0F)).setLeft(inPanel);
        // Each visible list sits on its own chart with weight 1, so two visible lists share the
        // space equally.
        WeightLayout lists = new WeightLayout(1);
        if (progressBar.isVisible()) {
            lists.addWeighted(new BackedLayout(new PaddedLayout(progressBar).build(), progressJack).build(), 1.0F);
        }
        if (trackList.isVisible()) {
            lists.addWeighted(new BackedLayout(new PaddedLayout(trackList).build(), levelJack).build(), 1.0F);
        }
        if (noLists) {
            body.center = controls;
        } else {
            body.center = lists.build();
        }
        // Input meters sit left of the lists and output meters to the right, spaced twice as wide
        // as elsewhere.
        body.setRight(outPanel);
        body.getLayout();
        root.center = body;
        root.getLayout();
        root.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }

    @Override
    public final void onItemSelected(int index, Object item) {
        // Needs bind to have run first, since the index is forwarded to the bound player.
        source.setSelection(index);
    }

    private static void bindRow(TrackRow row, Track track) {
        row.setTitle(track.getTitle());
    }

    @Override
    public final void bindView(Button view, Object item, int position) {
        bindRow((TrackRow) view, (Track) item);
    }

    @Override
    public final Button createView(ScreenManager appContext, Object item, int position) {
        Track track = (Track) item;
        TrackRow row = new TrackRow(appContext, track);
        // Every row shares the title-stream model. Without it the row's indicator is hidden; with
        // it the row listens for changes and is given the current value at once, cast to String.
        ValueModel selected = timeText;
        row.selection = selected;
        if (selected == null) {
            row.indicator.setVisible(false);
        } else {
            selected.addListener(row.selectionListener);
            row.selectionListener.update((String) selected.getValue());
        }
        row.owner = this;
        bindRow(row, track);
        return row;
    }
}
