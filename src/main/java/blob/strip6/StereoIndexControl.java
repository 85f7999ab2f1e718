/*
 * Pairs a channel with a neighbouring strip for stereo through an integer stereoIndex model. The
 * value -1 means unpaired, 0 means this channel leads a pair with the next strip, and 1 means it
 * follows the previous strip. Changes reach applyStereoMode through dataChanged. There, 0 posts
 * the start of a TrackLinker with the next strip to the device scheduler, and -1 posts its
 * teardown. ModeBinding shows the index as an on/off value and, when the view changes it, updates
 * the partner's index to match.
 */
package blob.strip6;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.channel.Channel;
import blob.link2.LinkRegistry;
import blob.link2.TrackLinker;
import blob.binding.DerivedBinding;
import blob.module.LinkedModule;
import blob.dw.ParamIds;
import blob.stripconfig.ChannelConfig;
import blob.util.Pair;

public class StereoIndexControl extends LinkedModule implements ChangeListener {

    public StereoIndexControl(ChannelConfig config) {
        super(config);
        // Index of the layout's last strip; offset 16 with length 8 gives 23, which has no next
        // strip.
        lastIndex = config.layout.offset + config.layout.length - 1;
        stereoIndex =
                controller.modelFactory.create(config.prefix + "stereoIndex", -1);
        config.bindings.register(stereoIndex);
        stereoIndex.addListener((ChangeListener) this);
        setLinkControl(new ModeBinding(stereoIndex));
    }

    /**
     * Keeps syncStereo from re-entering while its own updates fire listeners.
     */
    private boolean updating = false;

    public final void syncStereo() {
        if (!updating && getCurrentTrack().isActive()) {
            updating = true;
            // Pushing -1 and then 0 makes the listeners tear down and rebuild the link for a
            // channel that already leads a pair.
            if (stereoIndex.getValue() == 0) {
                stereoIndex.update(-1, null);
                stereoIndex.update(0, null);
            }
            updating = false;
        }
    }

    @Override
    public final Pair<Channel, Channel> getRange() {
        Channel next;
        // A strip with no next neighbour pairs backwards, so the range becomes previous then
        // current.
        if ((next = getNextTrack()) == null) {
            return new Pair<>(getPrevTrack(),
                    getCurrentTrack());
        } else {
            return new Pair<>(getCurrentTrack(), next);
        }
    }

    @Override
    public final void setStereoActive(boolean active) {
        super.setStereoActive(active);
        // Re-applies the stored index on activation, because applyStereoMode does nothing while
        // inactive.
        if (active) {
            applyStereoMode(this.stereoIndex.getValue());
        }
    }

    public final ValueModel<Integer> stereoIndex;
    protected TrackLinker activeSession;

    private boolean isMuted(Channel track) {
        return track.linkModule.muted.getValue();
    }

    private void applyStereoMode(Integer val) {
        if (!active) {
            return;
        }
        final Channel current = getCurrentTrack();
        // Only 0 and -1 act; a value of 1 does nothing here, since the leading partner runs the
        // session.
        if (val == 0) {
            final Channel next = getNextTrack();
            if (next == null) {
                return;
            }
            controller.deviceConfig.scheduler()
                    .post(() -> {
                        // Any earlier session is stopped first so one channel never drives two
                        // trackers.
                        if (activeSession != null) {
                            activeSession.stopLinking();
                        }
                        setPartner(current, true, next);
                        activeSession = new TrackLinker(controller,
                                current, next, new LinkRegistry(),
                                (source, controller) -> {
                                    int v;

                                    // only faders and gain stages stay linked
                                    return (((v = controller.getType()) == 14 || v == 10))
                                            || source.endsWith(ParamIds.Trim.gain.key)
                                            || source.endsWith(ParamIds.Output.gain.key)
                                            || source.equals("preamp." + ParamIds.Preamp.GAIN.key);
                                });
                        activeSession.setAllowRelink();
                        activeSession.setLinkFlags(
                                true, true);
                        activeSession.startLinking(true);
                    });

        } else if (val == -1) {
            controller.deviceConfig.scheduler()
                    .post(() -> {
                        setPartner(current, false, null);
                        if (activeSession != null) {
                            activeSession.stopLinking();
                            activeSession = null;
                        }
                    });
        }
    }

    final class ModeBinding extends DerivedBinding {

        public ModeBinding(ValueModel<Integer> model) {
            super(model);
        }

        @Override
        public final Object toView(Object sourceValue) {
            // True whenever the channel is paired in either role.
            return (int) sourceValue != -1;
        }

        @Override
        public final Object toModel(Object viewValue) {
            ModeBinding binding = this;
            Channel other;
            // Turning on prefers the next strip, setting the partner to 1 and this one to 0;
            // without a next strip the previous one is used, setting partner 0 and this 1. A muted
            // partner blocks pairing and yields -1.
            if ((boolean) viewValue) {
                if ((other = binding.owner().getNextTrack())
                        == null) {
                    if ((other = binding.owner()
                            .getPrevTrack()) == null) {
                        return -1;
                    }
                    if (isMuted(other)) {
                        return -1;
                    } else {
                        ((StereoIndexControl) other.linkModule).stereoIndex.update(0, binding);
                        return 1;
                    }
                }
                if (isMuted(other)) {
                    return -1;
                }
                ((StereoIndexControl) other.linkModule)
                        .stereoIndex.update(1, binding);
                return 0;
            } else {

                // Turning off uses this channel's own index to find the partner, 0 meaning next
                // and 1 meaning previous, and resets the partner to -1 as well.
                final int idx = binding.owner()
                        .stereoIndex.getValue();
                if (idx == -1) {
                    return -1;
                }
                other = null;
                if (idx == 0) {
                    other = binding.owner()
                            .getNextTrack();
                } else if (idx == 1) {
                    other = binding.owner()
                            .getPrevTrack();
                }
                if (other == null) {
                    return -1;
                }
                ((StereoIndexControl) other.linkModule).stereoIndex.update(-1, binding);
                return -1;
            }
        }

        private StereoIndexControl owner() {
            return StereoIndexControl.this;
        }
    }

    protected final Channel getNextTrack() {
        final Channel current = getCurrentTrack();
        int id = current.slot.index;
        // In group type 1, odd indices get no next strip, so pairs start only on even indices:
        // strip 4 may pair with 5, but 5 never with 6.
        if (current.slot.group.type == 1) {
            if (id % 2 != 0) {
                return null;
            }
        }

        return (id != lastIndex) ?
                controller.strips[id + 1] :
                null;
    }

    protected final Channel getPrevTrack() {
        final Channel current = getCurrentTrack();
        int id = current.slot.index;
        // The first strip of its group has no previous neighbour.
        return id != current.slot.group.offset ?
                controller.strips[id - 1] :
                null;
    }

    /**
     * Overridable so a subclass can redirect which strip counts as current for neighbours and
     * linking.
     */
    protected Channel getCurrentTrack() {
        return channel;
    }

    private final int lastIndex;

    @Override
    public void dataChanged(Object value, Object source) {
        // Uses the new value when applying the stereo mode.
        applyStereoMode((Integer) value);
    }
}
