/*
 * Holds a recorder's file list and its integer value models, and derives a record state from the
 * storage state of a StatusSource and from the value it receives. The constructor registers this
 * object on both the mode model and the source's state model, so a change to either reaches
 * dataChanged and then setRecordState. It also runs setRecordState once, so recordState is set
 * before any change arrives. Status packets and snapshots feed mode, volume and count, and
 * setItems appends entries, numbering them by position. An EntryTracker over the same list backs
 * create and replace.
 */
package blob.recorder;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.collections.ObservableList;
import blob.usbfile.FileEntry;
import blob.param.ParamFactory;
import blob.slots.Indexed;
import blob.status.StatusPacket;
import blob.status.StatusSnapshot;
import blob.tracking.EntryTracker;
import blob.player.TransportState;
import blob.player.StateBinder;
import blob.player.TextSource;

import java.util.List;

/**
 * Recorder - file management and recording mode control
 */
public abstract class AbstractRecorder implements ChangeListener, RecorderEvents {
	/**
	 * Shared with the tracker and exposed through itemsSource; subclasses clear it when their
	 * bindings fire, which restarts setItems numbering at 0.
	 */
	protected final ObservableList<FileEntry> items = new ObservableList<>();

	public final ValueModel<Integer> mode = ParamFactory.create(0);
	public final ValueModel<Integer> volume = ParamFactory.create(0);
	public final ValueModel<Integer> count = ParamFactory.create(0);
	public final ValueModel<Integer> total = ParamFactory.create(0);
	public final ValueModel<Integer> used = ParamFactory.create(0);
	public final ValueModel<Integer> free = ParamFactory.create(0);
	/**
	 * Its state value gates recordState: a state of 0 forces -1 whatever the mode, and its label
	 * backs labelStream.
	 */
	private final StatusSource source;
	private final ValueModel<TransportState> usbState = ParamFactory.create(new TransportState());
	private final ValueModel<TransportState> sdState = ParamFactory.create(new TransportState());
	/**
	 * Takes only -1, 0, 3 or 4, as chosen in setRecordState, and is handed to a StateBinder
	 * together with this recorder.
	 */
	private final ValueModel<Integer> recordState = ParamFactory.create(0);
	private final EntryTracker tracker;

	public AbstractRecorder(StatusSource source){
		// The tracker is built over the same items list, so entries it creates or tracks relate to
		// the list this recorder shows.
		this.tracker = new EntryTracker(items);
		this.source = source;
		mode.addListener(this);
		new StateBinder(this, recordState);
		source.getState().addListener(this);
		// The initial call uses mode's current value and a null context.
		setRecordState(mode.getValue(), null);
	}

	@Override
	public final ValueModel<String> labelStream(){
		return source.getLabel();
	}

	@Override
	public final ValueModel<TransportState> playState(){
		return null;
	}

	@Override
	public final ValueModel<TransportState> fastForwardState(){
		return null;
	}

	@Override
	public final ValueModel<TransportState> rewindState(){
		return null;
	}

	@Override
	public final ValueModel<TransportState> secondaryState(){
		return null;
	}

	@Override
	public final ValueModel<TransportState> tertiaryState(){
		return null;
	}

	@Override
	public final ValueModel<TransportState> recordState(){
		return sdState;
	}

	@Override
	public final ValueModel<TransportState> stopState(){
		return usbState;
	}

	@Override
	public final ValueModel<String> titleStream(){
		return null;
	}

	@Override
	public final ValueModel<Integer> modeStream(){
		return null;
	}

	@Override
	public final ObservableList<? extends TextSource> itemsSource(){
		return items;
	}

	@Override
	public final ValueModel<Integer> volumeStream(){
		return volume;
	}

	@Override
	public final ValueModel<Integer> countStream(){
		return count;
	}

	@Override
	public final boolean supportsSeek(){
		return false;
	}

	@Override
	public void seek(int index){
	}

	@Override
	public final ValueModel<Integer> meterStream(){
		return volume;
	}

	@Override
	public void setMode(int index){
	}

	@Override
	public final void onPacket(StatusPacket packet){
		// Masking keeps only the low 8 bits, so a value of -1 becomes 255 rather than staying
		// negative.
		mode.update(packet.mode & 0xFF, null);
	}

	@Override
	public final void onSnapshot(StatusSnapshot snapshot){
		mode.update(snapshot.mode, null);
		// The casts narrow the snapshot's volume and count to int before they are stored.
		volume.update((int) snapshot.volume, null);
		count.update((int) snapshot.count, null);
	}

	@Override
	public final void setItems(List<FileEntry> fileList){
		for(FileEntry item : fileList){
			// The id is the list size before the add, so ids continue from the current entries:
			// with 3 items present, two new files get ids 3 and 4.
			item.id = items.size();
			items.add(item);
		}
	}

	@Override
	public final String deviceName(){
		return "USB Recorder";
	}

	// --- State machine ---

	@Override
	public void dataChanged(Object value, Object context){
		// Both listeners land here and the value is cast to Integer, so any registered model must
		// hold an Integer.
		setRecordState((Integer) value, context);
	}

	private void setRecordState(Integer mode, Object context){
		// A source state of 0 wins over any mode, so recordState is -1 until the storage reports
		// another state.
		if(this.source.getState().getValue() == 0){
			recordState.update(-1, context);
			return;
		}

		switch(mode){
			// Values 1 and 2 both map to 0, and 3 and 4 pass through unchanged; anything else,
			// such as 0 or 5, gives -1.
			case 2, 1 -> recordState.update(0, context);
			case 3 -> recordState.update(3, context);
			case 4 -> recordState.update(4, context);
			default -> recordState.update(-1, context);
		}
	}

	@Override
	public final Indexed create(){
		return tracker.newEntry();
	}

	@Override
	public final Indexed replace(Indexed item){
		// The cast requires a FileEntry, so any other Indexed fails with ClassCastException; the
		// same instance is returned.
		tracker.track((FileEntry)item);
		return item;
	}
}
