package blob.editor;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.error.RouteException;
import blob.lists.ListEditor;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.edit.EditContext;
import blob.mixer20.ChannelController;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.routing.SignalMux;
import blob.section.RestoreException;
import blob.state.StateExistsException;
import blob.storage.AppFolder;
import blob.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * The virtual soundcheck editor of a console's routing: the controller it routes, the edit
 * settings it was opened with, and the groups of the routing source it switches between.
 */
public class Editor {
    public final ChannelController<?> connection;
    public final EditContext context;
    public final int source;
    public final GroupList<SignalNode> groups;
    /**
     * The group and the item of the groups that the channels are switched to.
     */
    public final ListEditor.Selection destinations = new Destinations();
    /**
     * One switch per channel of the console: whether the channel is switched to the destination.
     */
    public final List<ValueModel<Boolean>> routes = new ArrayList<>();

    private static final String STATE = "virtualSoundcheck.json";

    public Editor(ChannelController<?> connection, EditContext context, int source) {
        this.connection = connection;
        this.context = context;
        this.source = source;
        this.groups = connection.getMeterBridge().nodesAt(source);
        for (int i = 0; i < strips().length; i++) {
            routes.add(ParamFactory.create(Boolean.FALSE));
        }
    }

    private Channel[] strips() {
        return connection.strips == null ? new Channel[0] : connection.strips;
    }

    /**
     * Keeps the input route (source kind and id) of every chosen channel in the folder, then routes
     * the chosen channels, one after another, from the destination node onwards in its group.
     * A state kept before is only overwritten when asked to.
     */
    public void store(AppFolder folder, boolean overwrite)
            throws StateExistsException, IOException, RouteException, InterruptedException, TimeoutException {
        File file = folder.file(STATE);
        if (file.exists() && !overwrite) {
            throw new StateExistsException("A virtual soundcheck state is stored already");
        }
        Pair<NodeGroup<SignalNode>, SignalNode> target = groups.find(destinations.getGroupIndex().getValue(), destinations.getItemIndex().getValue());
        if (target == null || target.first == null) {
            throw new RouteException("No source chosen");
        }
        ApplicationContext state = new ApplicationContext();
        Channel[] strips = strips();
        for (int i = 0; i < strips.length && i < routes.size(); i++) {
            Range range = SignalMux.rangeOf(strips[i]);
            if (range != null && Boolean.TRUE.equals(routes.get(i).getValue())) {
                state.putValue("ch" + i, new ConfigList().add(range.end().getValue()).add(range.start().getValue()));
            }
        }
        new ConfigFileWriter().write(state, file);

        List<SignalNode> nodes = target.first.nodes;
        int next = nodes.indexOf(target.second);
        for (int i = 0; i < strips.length && i < routes.size() && next >= 0 && next < nodes.size(); i++) {
            Range range = SignalMux.rangeOf(strips[i]);
            if (range != null && Boolean.TRUE.equals(routes.get(i).getValue())) {
                range.end().update(target.first.kind, this);
                range.start().update(nodes.get(next++).id, this);
            }
        }
    }

    /**
     * Routes every channel kept in the folder back to its stored source, and forgets the state.
     */
    public void restore(AppFolder folder) throws IOException, InterruptedException, TimeoutException, RestoreException {
        File file = folder.file(STATE);
        if (!file.exists()) {
            List<String> errors = new ArrayList<>();
            errors.add("No virtual soundcheck state is stored");
            throw new RestoreException(errors, new ArrayList<>());
        }
        ApplicationContext state = new ConfigFileWriter().read(file);
        Channel[] strips = strips();
        for (int i = 0; i < strips.length; i++) {
            ConfigList values = state.getList("ch" + i);
            Range range = SignalMux.rangeOf(strips[i]);
            if (values == null || range == null || values.size() < 2) {
                continue;
            }
            range.end().update(((Number) values.get(0)).intValue(), this);
            range.start().update(((Number) values.get(1)).intValue(), this);
        }
        file.delete();
    }

    /**
     * Drops the choices made in the editor: no channel chosen, the first destination.
     */
    public void revert() {
        for (ValueModel<Boolean> route : routes) {
            route.update(Boolean.FALSE, this);
        }
        destinations.getGroupIndex().update(0, this);
        destinations.getItemIndex().update(0, this);
    }

    /**
     * A choice of one item in one group, both counted from 0.
     */
    static final class Destinations implements ListEditor.Selection {
        private final ValueModel<Integer> group = ParamFactory.create(0);
        private final ValueModel<Integer> item = ParamFactory.create(0);

        @Override
        public ValueModel<Integer> getGroupIndex() {
            return group;
        }

        @Override
        public ValueModel<Integer> getItemIndex() {
            return item;
        }
    }
}
