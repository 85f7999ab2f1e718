/*
 * Mirrors record-arm switches into a parameter group. The constructor adds a listener to the
 * chosen binding model of each bound strip. When a model turns true, the listener adds that
 * strip's parameter to the group. When it turns false, the listener removes the parameter by
 * rebuilding the group's child list. Each listener remembers the parameter it added, so repeated
 * true values add nothing more and a false value removes only what was added.
 */
package blob.mix2;

import java.util.ArrayList;
import java.util.List;

public final class RecordArmBinder {
    final blob.bound.ParameterGroup sink;

    public RecordArmBinder(blob.bound.ParameterGroup group, blob.mixer20.ChannelController<?> project, int model) {
        this.sink = group;
        for (int i = 0; i < project.strips.length; i++) {
            blob.channel.Channel channel;
            if ((channel = project.strips[i]).binding != null) {
                blob.model2.ValueModel[] bindings = channel.binding.models;
                // A strip with too few binding models ends the whole loop, so strips after it get
                // no listener.
                if (model >= bindings.length) return;
                bindings[model].addListener(new ArmListener(channel));
            }
        }
    }

    final class ArmListener implements blob.data.ValueListener {
        private final blob.channel.Channel track;
        private blob.bound.BoundedParameter attached;

        private ArmListener(blob.channel.Channel track) {
            this.track = track;
        }

        @Override
        public final void dataChanged(Object value, Object source) {
            // The value is unboxed as a Boolean, so anything else throws.
            boolean armed = (Boolean) value;
            if (armed) {
                // Adding only when nothing is attached keeps repeated true values from adding
                // duplicates.
                if (this.attached == null) {
                    this.attached = track.getParameter();
                    this.getOuter().sink.addChild(this.attached);
                }
            } else if (this.attached != null) {
                // Rebuild the child list without the detached parameter
                blob.bound.ParameterGroup group = this.getOuter().sink;
                List children = group.children;
                int remaining;
                // A group with one child or none becomes empty. Otherwise a new list keeps every
                // child except the attached parameter, compared by identity.
                if ((remaining = group.children.size() - 1) <= 0) {
                    group.children = new ArrayList<>(0);
                } else {
                    List kept = new ArrayList<>(remaining);
                    int size = children.size();
                    for (int i = 0; i < size; i++) {
                        blob.bound.BoundedParameter child = (blob.bound.BoundedParameter) children.get(i);
                        if (this.attached != child) {
                            kept.add(child);
                        }
                    }
                    group.children = kept;
                }
                // Forgetting the parameter lets the next true value add it again.
                this.attached = null;
            }
        }

        private RecordArmBinder getOuter() {
            return RecordArmBinder.this;
        }
    }
}
