/*
 * Wires the router's three parameter sections to message traffic. Incoming parameter messages
 * reach MixParamHandler, which stores their value and affix into the matching BoundNode through
 * writeParamPair with no source. When a node's start binding changes with a source, a listener
 * turns its (lane, slot) into a key and dispatches a "dsp" command whose path is messageBase
 * followed by that key. Nodes of the first section are handled in pairs so that the two sit on
 * adjacent lanes.
 */
package blob.input2;

import blob.model2.ChangeListener;
import blob.commands.CommandTarget;
import blob.handler2.HandlerRegistry;
import blob.message.KeyValue;
import blob.node2.BoundNode;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.noop.NullCallbacks;
import blob.project.Project;
import blob.protocol.ParamMessage;
import blob.text.CommandText;
import blob.util.BitUtil;

public final class RoutingController {
    final InputRouter routing;
    final HandlerRegistry bus;
    final int messageBase;

    public RoutingController(final Project project) {
        final var routing = (InputRouter) project.routing;
        this.routing = routing;
        this.bus = project.getRegistry();
        // messageBase is an int, so messageBase + key below is string concatenation; the handler
        // is registered with the same number as its label.
        this.messageBase = CommandText.sizeLimit();
        project.getRegistry().register(new MixParamHandler(String.valueOf(messageBase)));

        final var firstSection = routing.paramSections.getGroup(0);
        final var secondSection = routing.paramSections.getGroup(1);
        final var thirdSection = routing.paramSections.getGroup(2);

        // Takes nodes two at a time; the first section holds rowCount*2 nodes, so its count is
        // even.
        var i = 0;
        while (i < firstSection.nodes.size()) {
            final var first = firstSection.nodes.get(i++);
            final var second = firstSection.nodes.get(i++);
            // Both listeners of a pair hold the same two params; only isFirst tells which one
            // changed.
            first.getStartBinding().addListener(new LinkedParamListener(first, second, true, routing));
            second.getStartBinding().addListener(new LinkedParamListener(first, second, false, routing));
        }

        for (i = 0; i < secondSection.nodes.size(); ++i) {
            final var node = secondSection.nodes.get(i);
            node.getStartBinding().addListener(new SingleParamListener(node));
        }

        for (i = 0; i < thirdSection.nodes.size(); ++i) {
            final var node = thirdSection.nodes.get(i);
            node.getStartBinding().addListener(new SingleParamListener(node));
        }
    }

    final class LinkedParamListener implements ChangeListener {
        final BoundNode firstParam;
        final BoundNode secondParam;
        final boolean isFirst;
        final InputRouter routing;

        private LinkedParamListener(final BoundNode a, final BoundNode b, final boolean left, final InputRouter project) {
            firstParam = a;
            secondParam = b;
            isFirst = left;
            this.routing = project;
        }

        /**
         * Writes only when slot or lane differ, which ends the echo when the partner's listener
         * reacts to this write; end goes first so the start-binding listener sees both new values.
         */
        private static void applyPair(final BoundNode node, final ParamCursor cursor, final Object o) {
            if (node.getEndBinding().getValue() != cursor.slot || node.getStartBinding().getValue() != cursor.lane) {
                node.getEndBinding().update(cursor.slot, o);
                node.getStartBinding().update(cursor.lane, o);
            }
        }

        private RoutingController controller() {
            return RoutingController.this;
        }

        @Override
        public final void dataChanged(final Object value, final Object source) {
            final var force = source != null;

            // Changes made with a null source, as from writeParamPair or the corrective applyPair
            // calls, are ignored.
            if (force) {
                var thisCursor = new ParamCursor(firstParam);
                var otherCursor = new ParamCursor(secondParam);

                // The first param must sit on a primary lane and the second one lane after it.
                // Example: first on lane 5, slot 7, with no Ch out nodes of id 5 or 4, moves to
                // lane 4 and the second gets lane 5.
                if (isFirst) {
                    if (!thisCursor.isPrimaryLane()) {
                        thisCursor = thisCursor.previous(firstParam);
                        applyPair(firstParam, thisCursor, null);
                    }

                    applyPair(secondParam, thisCursor.next(secondParam), source);
                    final var target = new CommandTarget();
                    target.path = controller().messageBase + thisCursor.toKey();
                    controller().bus.dispatch("dsp", target);
                }
                else {
                    // Mirror case: the second param must not be on a primary lane, so if it is it
                    // moves one lane on, and the first param is set one lane before it.
                    if (otherCursor.isPrimaryLane()) {
                        otherCursor = otherCursor.next(secondParam);
                        applyPair(secondParam, otherCursor, null);
                    }

                    applyPair(firstParam, otherCursor.previous(firstParam), source);
                    final var target = new CommandTarget();
                    target.path = controller().messageBase + otherCursor.toKey();
                    controller().bus.dispatch("dsp", target);
                }
            }
        }

        final class ParamCursor extends ParamSlot {
            public ParamCursor(final BoundNode param) {
                super(param);
            }

            private ParamCursor(final int lane, final int slot, final BoundNode param) {
                super(lane, slot, param);
            }

            /**
             * Steps through the node order of the channel-out group whose kind equals slot; if
             * lane is not found there or the step leaves the list, it falls back to lane minus one
             * (next uses plus one).
             */
            public final ParamCursor previous(final BoundNode param) {
                final var prev = this.neighbor(-1);

                return prev != null ?
                        new ParamCursor(prev.id, slot, this.param) :
                        new ParamCursor(lane - 1, slot, param);
            }

            public final ParamCursor next(final BoundNode param) {
                final var prev = this.neighbor(1);

                return prev != null ?
                        new ParamCursor(prev.id, slot, this.param) :
                        new ParamCursor(lane + 1, slot, param);
            }

            /**
             * Builds a fresh channel-out list on every call and matches a node whose id equals
             * lane.
             */
            private SignalNode neighbor(final int offset) {
                final NodeGroup<SignalNode> sec = routing.channelOutSection().findGroupByKind(slot);

                for (var i = 0; i < sec.nodes.size(); ++i) {
                    if (lane == sec.nodes.get(i).id) {
                        final var newIdx = i + offset;

                        if (newIdx >= 0 && newIdx < sec.nodes.size()) {
                            return sec.nodes.get(newIdx);
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Nodes of the second and third sections send their own key with no partner adjustment.
     */
    final class SingleParamListener implements ChangeListener {
        final BoundNode param2;

        private SingleParamListener(final BoundNode p2) {
            this.param2 = p2;
        }

        private RoutingController controller() {
            return RoutingController.this;
        }

        @Override
        public final void dataChanged(final Object value, final Object source) {
            final var force = source != null;

            if (force) {
                final var usbSd = new ParamSlot(param2);
                final var target = new CommandTarget();
                target.path = controller().messageBase + usbSd.toKey();
                controller().bus.dispatch("dsp", target);
            }
        }
    }

    final class MixParamHandler extends NullCallbacks {
        private final String key;

        private MixParamHandler(final String k) {
            key = k;
        }

        @Override
        public final String getLabel() {
            return key;
        }

        @Override
        public final void setKeyValue(final KeyValue m) {
            // args[0] must be a ParamMessage; end becomes the stored value and start the affix.
            final var message = (ParamMessage) m.args[0];
            final var start = message.start;
            final var end = message.end;
            final var paramId = message.paramId;

            // Each id span picks a group by index and a node by offset from the span's base, so
            // 0x1412 goes to node 2 of group 0; offsets past the group's size are dropped.
            if (paramId >= 0x1410 && paramId <= 0x1417) {
                final var group = routing.paramSections.getGroup(0);
                final var index = paramId - 0x1410;

                if (index < group.nodes.size()) {
                    InputRouter.writeParamPair(group.nodes.get(index), end, start);
                }
            }
            else if (paramId >= 0x1310 && paramId <= 0x1313) {
                final var group = routing.paramSections.getGroup(1);
                final var index = paramId - 0x1310;

                if (index < group.nodes.size()) {
                    InputRouter.writeParamPair(group.nodes.get(index), end, start);
                }
            }
            else if (paramId >= 0x130E && paramId <= 0x130F) {
                final var group = routing.paramSections.getGroup(2);
                final var index = paramId - 0x130E;

                if (index < group.nodes.size()) {
                    InputRouter.writeParamPair(group.nodes.get(index), end, start);
                }
            }
        }
    }

    /**
     * Snapshot of a node's start binding as lane and end binding as slot, taken when constructed.
     */
    static class ParamSlot {
        final int slot;
        final int lane;
        final BoundNode param;

        public ParamSlot(final BoundNode p2) {
            param = p2;
            this.lane = p2.getStartBinding().getValue();
            this.slot = p2.getEndBinding().getValue();
        }

        public ParamSlot(final int lane, final int slot, final BoundNode param) {
            this.lane = lane;
            this.slot = slot;
            this.param = param;
        }

        /**
         * A lane with bit 0x1f set is never primary; otherwise slot 14, the FX Rtn kind, makes any
         * lane primary, and for other slots even lanes are. Example: lane 4 slot 7 is primary,
         * lane 5 slot 7 is not, lane 5 slot 14 is.
         */
        public final boolean isPrimaryLane() {
            if (BitUtil.isSet(lane, 0x1f)) {
                return false;
            }
            else if (slot == 14) {
                return true;
            }
            else if (((lane) % 2) == 0) {
                return true;
            }

            return false;
        }

        /**
         * A set bit 0x1f moves into the slot: lane 0x80000003 with slot 7 gives "/3/8/" followed
         * by the param id in decimal.
         */
        public final String toKey() {
            var lane = this.lane;
            var slot = this.slot;

            if (BitUtil.isSet(lane, 0x1f)) {
                lane &= 0x7fffffff;
                ++slot;
            }

            return new StringBuilder().append("/").append(lane).append("/").append(slot).append("/").append(param.id).toString();
        }
    }
}
