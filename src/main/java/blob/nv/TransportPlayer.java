package blob.nv;

import blob.bound.BoundedParameter;
import blob.channel.Channel;
import blob.collections.ObservableList;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.nj.MixerRouting;
import blob.param.ParamFactory;
import blob.player.Player;
import blob.player.TextSource;
import blob.player.TransportState;

/**
 * A player of a routing controller's console: the state of its transport buttons, its title, mode,
 * volume and track list, as the console reports them, and the selection and seeking the user asks
 * for.
 */
public abstract class TransportPlayer implements Player {
   protected final MixerRouting routing;
   public final ValueModel<TransportState> play = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> stop = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> record = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> rewind = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> fastForward = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> previous = ParamFactory.create(new TransportState());
   public final ValueModel<TransportState> next = ParamFactory.create(new TransportState());
   public final ValueModel<String> title = ParamFactory.create("");
   public final ValueModel<Integer> mode = ParamFactory.create(0);
   public final ValueModel<Integer> volume = ParamFactory.create(0);
   public final ValueModel<Integer> count = ParamFactory.create(0);
   public final ValueModel<Integer> meter = ParamFactory.create(0);
   public final ValueModel<Integer> track = ParamFactory.create(-1);
   public final ObservableList<TextSource> items = new ObservableList<>();

   protected TransportPlayer(MixerRouting routing) {
      this.routing = routing;
   }

   @Override
   public ValueModel<TransportState> playState() {
      return play;
   }

   @Override
   public ValueModel<TransportState> fastForwardState() {
      return fastForward;
   }

   @Override
   public ValueModel<TransportState> rewindState() {
      return rewind;
   }

   @Override
   public ValueModel<TransportState> secondaryState() {
      return previous;
   }

   @Override
   public ValueModel<TransportState> tertiaryState() {
      return next;
   }

   @Override
   public ValueModel<TransportState> recordState() {
      return record;
   }

   @Override
   public ValueModel<TransportState> stopState() {
      return stop;
   }

   @Override
   public ValueModel<String> titleStream() {
      return title;
   }

   @Override
   public ValueModel<Integer> modeStream() {
      return mode;
   }

   @Override
   public ObservableList<? extends TextSource> itemsSource() {
      return items;
   }

   @Override
   public ValueModel<Integer> getSelectedTrack() {
      return track;
   }

   @Override
   public void setMode(int mode) {
      this.mode.update(mode, this);
   }

   @Override
   public BoundedParameter[] outputs() {
      return new BoundedParameter[0];
   }

   @Override
   public Channel createChannel(ChannelController<?> controller) {
      return null;
   }

   @Override
   public void setSelection(int i) {
      track.update(i, this);
   }

   @Override
   public ValueModel<Integer> volumeStream() {
      return volume;
   }

   @Override
   public ValueModel<Integer> countStream() {
      return count;
   }

   @Override
   public ValueModel<Integer> meterStream() {
      return meter;
   }

   @Override
   public boolean supportsSeek() {
      return false;
   }

   @Override
   public void seek(int index) {
   }
}
