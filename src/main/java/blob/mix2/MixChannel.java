/*
 * A channel that acts as a mix of other channels. It records one ChannelRef per attached channel
 * and hands each channel to its ChannelController processor. It also collects each attached
 * channel's parameter in its own parameter group. applyState and toState convert to and from
 * MixChannelState, and load reads that state from configuration first. Attaching goes through
 * insertRef, which updates the ref list, the controller and the parameter group together, and
 * clearRefs undoes all three.
 */
package blob.mix2;

import blob.config.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

public final class MixChannel extends blob.channel.Channel {
    public final List<ChannelRef> refs;
    public int mixId;
    public int excludeZeroLevel;
    public final ChannelManager manager;
    /** The holder of this mix's slots, the channel's processor. */
    public final ChannelController controller;
    /** The mix's name and colour. */
    private final IdentityParams attributes;

    MixChannel(blob.mixer20.ChannelController<?> project, ChannelManager manager) {
        super(project.deviceConfig.getMsgQueue());
        this.refs = new ArrayList(5);
        // -99 selects the controller's per-channel slot path until a state sets another mix id.
        this.mixId = -99;
        blob.routing.BusRouter session = project.busRouter;
        this.manager = manager;
        this.addComponent(this.attributes = new IdentityParams(session.colorValue));
        this.addComponent(new ChannelController(session, this));
        // The cast assumes that adding the controller made it this channel's processor.
        this.controller = (ChannelController) this.processor;
        this.parameters = new blob.bound.ParameterGroup();
    }

    @Override
    public final boolean isMix() {
        return true;
    }

    /**
     * Returns true only when a legacy channel list was converted into assignments during the load.
     */
    public final boolean load(blob.config.ApplicationContext ctx, blob.mixer20.ChannelController<?> controller) {
        MixChannelState state = new MixChannelState();
        blob.config.ConfigSerializer.load(state, ctx, false);
        boolean flag = state.resolveChannels(controller);
        this.applyState(state, controller);
        return flag;
    }

    public final void applyState(MixChannelState state, blob.mixer20.ChannelController<?> model) {
        this.attributes.nameAttribute.update(state.name, null);
        this.attributes.colorAttribute.update(state.color, null);
        this.mixId = state.mixId;
        this.excludeZeroLevel = state.excludeZeroLevel;
        ((ChannelController) this.processor).setMonitorMode(state.excludeZeroLevel);
        blob.routing5.ChannelList channelList = model.model.channelList;

        // Refs are appended to any already held, so callers apply a state to a new or cleared
        // channel. Assignments that fail to resolve are skipped.
        for (blob.assign.Assignment ref : state.channelRefs) {
            blob.channel.Channel channel;
            try {
                channel = ref.resolve(channelList, model);
            } catch (blob.assign.Assignment.ChannelResolveException | blob.assign.Assignment.ChannelNotFoundException e) {
                continue;
            }

            // Passing false suppresses the per-ref notification, so the whole state causes one
            // update at the end.
            this.insertRef(model, channel, ref, false);
        }

        this.manager.notifyChannelUpdated(this);
    }

    @Override
    public final boolean canRecord() {
        return true;
    }

    @Override
    public final boolean canMonitor() {
        return true;
    }

    /**
     * Searches by the position index stored when each channel was attached.
     */
    public final boolean hasChannelRef(int index) {
        for (ChannelRef ref : this.refs) {
            if (ref.index == index) return true;
        }
        return false;
    }

    public final ChannelRef[] toRefArray() {
        ChannelRef[] refs = new ChannelRef[this.refs.size()];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = this.refs.get(i);
        }
        return refs;
    }

    public final void attach(blob.mixer20.ChannelController<?> controller, blob.channel.Channel channel, blob.assign.Assignment assignment) {
        this.addChannel(controller, channel, assignment);
    }

    /**
     * Takes every channel out of the mix.
     */
    public final void deselectAll() {
        this.reset();
    }

    public final void addChannel(blob.mixer20.ChannelController<?> controller, blob.channel.Channel channel, blob.assign.Assignment assignment) {
        this.insertRef(controller, channel, assignment, true);
    }

    private void insertRef(blob.mixer20.ChannelController<?> controller, blob.channel.Channel channel, blob.assign.Assignment assignment, boolean flag) {
        // The ref keeps the channel's index at this moment; later renumbering does not change it.
        ChannelRef ref = new ChannelRef(channel.position.index, assignment);
        this.refs.add(ref);
        ((ChannelController) this.processor).attachChannel(channel, this.mixId, this.excludeZeroLevel, controller);
        blob.bound.BoundedParameter parameter;
        // A channel without a parameter gets an empty placeholder, so the group gains one child
        // per attached channel.
        if ((parameter = channel.getParameter()) == null) {
            parameter = new blob.bound.BoundedParameter();
        }

        this.parameters.addChild(parameter);
        if (flag) {
            this.manager.notifyChannelUpdated(this);
        }
    }

    public final void reset() {
        this.clearRefs();
        this.manager.notifyChannelUpdated(this);
    }

    /**
     * Package-private and silent: the manager calls it and then reapplies or drops the channel
     * itself.
     */
    final void clearRefs() {
        ((ChannelController) this.processor).clearSlots();
        this.parameters.clearChildren();
        this.refs.clear();
    }

    public final MixChannelState toState() {
        MixChannelState state = new MixChannelState();
        state.name = this.attributes.nameAttribute.getValue();
        state.color = this.attributes.colorAttribute.getValue();
        state.excludeZeroLevel = this.excludeZeroLevel;
        state.mixId = this.mixId;
        // Only the assignments are saved; the stored indices are rebuilt when the state is
        // applied.
        ChannelRef[] refs = this.toRefArray();

        for (int i = 0; i < refs.length; i++) {
            state.channelRefs.add(refs[i].channel);
        }

        return state;
    }

    @Override
    public final blob.effect.EffectHost createEffectHost(blob.mixer20.ChannelController project) {
        return null;
    }
}
