/*
 * Turns incoming meter messages from the mixer into per-channel level, gain-reduction and spectrum
 * readings, and resets meters that stop getting data. The constructor registers a fixed set of
 * subscriptions, each keyed by meter id, channel and meter index. handleMessage counts hits on
 * those keys before dispatch routes the message by meter id to the level, reduction or spectrum
 * handler. Each handler reuses one MeterReader, setting its message, entry, sample index and floor
 * before MeterProcessor pulls converted dB values through nextValue. The PeriodicTimer calls
 * timeout, which compares hit counts with the previous snapshot and dispatches an empty message
 * for each idle subscription so its meters fall to their floor.
 */
package blob.mixer15;

import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.aou.MessageHeader;
import blob.aou.MeterMessage;
import blob.meter.MeterProcessor;
import blob.meter.ParamValue;
import blob.meter.ValueSource;
import blob.metering.MeterSource;
import blob.context.MixerContext;
import blob.channel.ChannelInfo;
import blob.dw.ParamIds;
import blob.timer.PeriodicTimer;
import blob.timeout.TimeoutListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeterController extends MeterSource implements TimeoutListener {

    private final ParamValue levelDefault = new ParamValue.Level();
    private final ParamValue reduceDefault = new ParamValue.Reduction();
    private final ParamValue levelPre = new ParamValue.PreLevel();
    private final ParamValue reduceLow = new ParamValue.LowReduction();
    private final ParamValue levelAux = new ParamValue.AuxLevel();
    /**
     * Built in the constructor from every strip's METER_SOURCE parameter; used for reduction meter
     * 4, while the secondary filter serves level meter 4.
     */
    private final ParamValue meterFilter;
    private final ParamValue meterFilterSecondary;
    private final ParamValue levelTalkback = new ParamValue.TalkbackLevel();
    private final MixerContext config;

    /**
     * Shared by every message handled through handleMessage; its fields are overwritten for each
     * entry, so a handler must finish reading one entry before setting up the next.
     */
    private final MeterReader reader = new MeterReader();

    private final MeterProcessor processor;

    /**
     * Keys join meter id, channel, a dash and meter index, e.g. "levl3-2"; handleMessage must
     * build keys the same way or hits are never counted.
     */
    private final Map<String, Subscription> subscriptions = new HashMap<>();

    /**
     * Drives timeout; the constructor registers this controller as its listener.
     */
    final PeriodicTimer worker = new PeriodicTimer(1500);

    public MeterController(MixerContext config) {
        this.config = config;
        this.processor = new MeterProcessor(config);
        worker.listener = this;

        // Nine channels times seven meters gives 63 subscriptions, plus one for the spectrum
        // stream, 64 in all.
        for (int i = 0; i < 9; i++) {
            addSubscription("levl", i, 0);
            addSubscription("levl", i, 1);
            addSubscription("levl", i, 2);
            addSubscription("levl", i, 6);
            addSubscription("redu", i, 1);
            addSubscription("redu", i, 2);
            addSubscription("redu", i, 4);
        }
        addSubscription("rtan", 0, 0);

        // One entry per strip, in strip order; the cast requires each strip's METER_SOURCE
        // parameter to be a ParamControl, or construction fails with ClassCastException.
        List<ParamControl> plist = new ArrayList<>();
        for (Channel channel : config.strips) {
            plist.add((ParamControl) channel.params.get(ParamIds.METER_SOURCE));
        }
        this.meterFilter = new ParamValue.Filter(plist).build();
        this.meterFilterSecondary = new ParamValue.SecondaryFilter(plist).build();
    }

    @Override
    public void start() {
        worker.start();
    }


    @Override
    public void stop() {
        worker.stop();
    }

    /**
     * Entries with no matching subscription are not counted but are still dispatched below.
     */
    public void handleMessage(MeterMessage message) {
        for (int i = 0; i < message.entries.size(); i++) {
            MeterMessage.Entry atok = message.entries.get(i);
            String key = message.meterId + atok.channel + "-" + atok.meter;
            // All spectrum entries count against the single key "rtan0-0", whatever channel or
            // meter they carry.
            if ("rtan".equals(message.meterId)) {
                key = message.meterId + "0-0";
            }
            Subscription sub = subscriptions.get(key);
            if (sub != null) {
                sub.hits++;
            }
        }
        dispatch(message, reader);
    }

    private void dispatch(MeterMessage message, MeterReader reader) {
        // Only level messages are followed by flushLevels; a meter id matching none of the three
        // branches is ignored.
        if ("levl".equals(message.meterId)) {
            processLevels(message, reader);
            flushLevels();
            return;
        }
        if ("redu".equals(message.meterId)) {
            processReduction(message, reader);
            return;
        }
        if ("rtan".equals(message.meterId)) {
            processTalkback(message, reader);
            return;
        }

    }

    private void processTalkback(MeterMessage message, MeterReader reader) {
        // With no spectrum source configured the message is dropped.
        if (config.rtaSource == null) {
            return;
        }

        reader.message = message;
        float[] buffer = config.rtaSource.spectrum.getValue();
        for (int i = 0; i < message.entries.size(); i++) {
            MeterMessage.Entry atok = message.entries.get(i);
            reader.item = atok;
            // Each entry restarts at its first sample; any sample missing from the entry's slice
            // reads as -127.
            reader.sampleIndex = 0;
            reader.minValue = -127;

            // the first value is skipped
            reader.nextValue();
            for (int j = 0; j < buffer.length; j++) {
                buffer[j] = reader.nextValue();
            }
        }
        // Publishes the filled array back to the spectrum source.
        config.rtaSource.spectrum.update(buffer, null);
    }

    private void processReduction(MeterMessage message, MeterReader reader) {
        reader.message = message;
        for (int i = 0; i < message.entries.size(); i++) {
            MeterMessage.Entry atok = message.entries.get(i);
            reader.item = atok;
            reader.sampleIndex = 0;
            // Reduction meters floor at 0 rather than the -127 used for levels and spectrum.
            reader.minValue = 0;

            final ChannelInfo channel;
            // Entries for channels findChannel cannot resolve are skipped; only reduction meters
            // 1, 2 and 4 are mapped, others are ignored.
            if ((channel = config.findChannel(atok.channel) == null ? null : config.findChannel(atok.channel).info) != null) {
                if (atok.meter == 1) {
                    processor.process(channel, reduceDefault, reader);
                } else if (atok.meter == 2) {
                    processor.process(channel, reduceLow, reader);
                } else if (atok.meter == 4) {
                    processor.process(channel, meterFilter, reader);
                }
            }
        }
    }

    private void processLevels(MeterMessage message, MeterReader reader) {
        reader.message = message;
        for (int i = 0; i < message.entries.size(); i++) {
            MeterMessage.Entry atok = message.entries.get(i);
            reader.item = atok;
            reader.sampleIndex = 0;
            reader.minValue = -127;
            final ChannelInfo channel;
            if ((channel = config.findChannel(atok.channel) == null ? null : config.findChannel(atok.channel).info) != null) {
                // Channel types 4, 5 and 6 remap meters 0 and 2 and skip the general table; their
                // other meter indices still use it, e.g. type 5 meter 1 goes to levelPre.
                if ((channel.type == 4 || channel.type == 5 || channel.type == 6)) {
                    if (atok.meter == 0) {
                        processor.process(channel, levelTalkback, reader);
                        continue;
                    } else if (atok.meter == 2) {
                        processor.process(channel, levelDefault, reader);
                        continue;
                    }
                }
                if (atok.meter == 0) {
                    processor.process(channel, levelDefault, reader);
                } else if (atok.meter == 1) {
                    processor.process(channel, levelPre, reader);
                } else if (atok.meter == 2) {
                    processor.process(channel, levelAux, reader);
                } else if (atok.meter == 4) {
                    processor.process(channel, meterFilterSecondary, reader);
                } else if (atok.meter == 6) {
                    processor.process(channel, levelTalkback, reader);
                }
            }
        }
    }

    /**
     * Both are empty: the set of subscribed meters is fixed by the constructor.
     */
    @Override
    public void addMeters(int channel, int... meters) {
    }

    @Override
    public void removeMeters(int channel, int... meters) {
    }

    @Override
    public void timeout() {
        // meters that received no data since the last check are reset with an empty message
        for (Subscription sub : subscriptions.values()) {
            // Unchanged hits since the last tick mean idle; lastSeen is left equal, so the reset
            // repeats on every tick until data arrives again.
            if (sub.lastSeen == sub.hits) {
                // A fresh reader keeps the shared one's state untouched.
                MeterReader reader = new MeterReader();
                MeterMessage message = new MeterMessage(new MessageHeader());
                message.meterId = sub.path;
                MeterMessage.Entry item = new MeterMessage.Entry();
                item.channel = sub.type;
                item.meter = sub.index;
                // A zero-length entry makes every nextValue return the floor, -127 for levels, 0
                // for reductions.
                item.length = 0;
                item.offset = 0;
                message.entries.add(item);
                message.values = new float[0];
                dispatch(message, reader);
                continue;
            }
            sub.lastSeen = sub.hits;
        }
    }

    /**
     * Adding a key that already exists replaces the earlier subscription.
     */
    private void addSubscription(String path, int type, int index) {
        String key = path + type + "-" + index;
        subscriptions.put(key, new Subscription(path, type, index));
    }

    final static class Subscription {

        public final String path;
        final int type;
        final int index;
        /**
         * Snapshot of hits taken at the previous timeout; the two are only compared for equality,
         * so int wraparound does not change the idle test.
         */
        int lastSeen;
        int hits;

        public Subscription(String path, int type, int index) {
            this.path = path;
            this.type = type;
            this.index = index;
        }
    }

    /**
     * Reads one entry's slice of the message's shared values array and converts each linear sample
     * to decibels.
     */
    final static class MeterReader implements ValueSource {

        float minValue;
        MeterMessage.Entry item;
        int sampleIndex = 0;
        MeterMessage message;

        @Override
        public float nextValue() {
            int va = item.offset + sampleIndex;
            // Reading stops at the entry's length or the array end, whichever comes first; past
            // that the index is not advanced and minValue is returned.
            if (sampleIndex < item.length && va < message.values.length) {
                float value = message.values[va];
                sampleIndex++;
                // Zero maps to -128 instead of log10(0), which is negative infinity.
                if (value == 0) {
                    return -128;
                }
                // 20·log10 of the sample, e.g. 1.0 gives 0 dB, 0.5 about -6.02 dB, 0.1 gives -20
                // dB.
                return (float) (Math.log10(value) * 20.);
             }
            return minValue;
        }

    }

}
