/*
 * Serves the IDCA routes that list, reorder, create, modify and delete the channels in the
 * engine's linker, plus a settings save. Every handler first checks that a console is attached,
 * then works on dataModel.linker directly. Create and modify both go through resolveMembers, which
 * resets a channel and refills it from assignments resolved against the console's channel list.
 * List replies come from toDcaListDto, where an IDCA's index is its position in linker.channels.
 * Changes are persisted with autoSave, except reorder, which calls notifyChanged instead.
 */
package blob.api2;

import blob.assign.Assignment;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.dto.DcaDto;
import blob.dto.DcaRequest;
import blob.dto.ReorderRequest;
import blob.api.ApiException;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.router.Param;
import blob.router.Route;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import lombok.SneakyThrows;

public final class DcaController extends ControllerBase {

    @Route(path = "Returns all IDCAs", description = "This will return all currently defined IDCAs",
            type = DcaDto.DcaListDto.class
    )
    public ApiResponse getDcas(ApiRequest exchange) {
        requireConsole();
        final var linker = dataModel.linker;
        return exchange.respond().ok(toDcaListDto(linker));
    }

    @SneakyThrows
    @Route(path = "Updates the IDCAs order",
            description = "This will update the position of the IDCAs. " +
                    "The given list represents the source indices of the existing IDCAs",
            type = DcaDto.DcaListDto.class
    )
    public ApiResponse reorderDcas(ApiRequest exchange, ReorderRequest body) {
        requireConsole();
        final var linker = dataModel.linker;
        // The body must hold exactly one entry per existing channel.
        if (linker.channels.size() != body.newIndices.size()) {
            throw new ApiException("Requires " + linker.channels.size() + " indices");
        }
        // the new order must be a permutation of 0..n-1
        final var indices = new ArrayList<>(body.newIndices);
        // Sorting a copy and requiring the value at slot i to equal i rejects both duplicates and
        // out-of-range values: [2,0,1] sorts to [0,1,2] and passes, while [0,0,2] fails at index
        // 1.
        indices.sort(Comparator.comparingInt(i -> i));
        for (int i = 0; i < indices.size(); i++) {
            if (indices.get(i) != i) {
                throw new ApiException("Index " + i + " is missing");
            }
        }
        final var reordered = new ArrayList<MixChannel>();
        // Entry k of newIndices names the source channel that moves to slot k, so [2,0,1] puts old
        // channel 2 first.
        for (int newIndex : body.newIndices) {
            reordered.add(linker.channels.get(newIndex));
        }
        // Clearing and refilling keeps the same list object owned by linker.
        linker.channels.clear();
        linker.channels.addAll(reordered);
        // Each channel's position is reset to its new slot in the default group, so stored
        // positions match the list order.
        for (int i = 0; i < reordered.size(); i++) {
            reordered.get(i).position = new blob.channel.ChannelPosition(i, linker.defaultGroup);
        }
        linker.notifyChanged();
        return exchange.respond().ok(toDcaListDto(linker));
    }

    @Route(path = "Creates a new IDCA",
            description =
                    "This will add a new IDCA with the given members." +
                    "Afterwards the new IDCA " +
                    "will appear in the data tree as 'idca.X' " +
                    "where X is the index of the newly created IDCA returned in the reply.",
            type = DcaDto.class)
    @SneakyThrows public ApiResponse createDca(ApiRequest exchange, DcaRequest body) {
        requireConsole();
        final var linker = dataModel.linker;
        var dca = resolveMembers(linker.addChannel(), body.members);
        // The reply index is the list size after addChannel minus one, which is the new channel's
        // position in the list.
        dca.index = linker.channels.size() - 1;
        dataModel.autoSave();
        return exchange.respond().ok(dca);
    }

    @SneakyThrows
    @Route(path = "Modifies a IDCA", description = "Modifies the members of an existing IDCA with the given index.",
            type = DcaDto.class
    )
    public ApiResponse modifyDca(ApiRequest exchange, @Param("index") int index, DcaRequest body) {
        requireConsole();
        final var linker = dataModel.linker;
        if (index < 0 || index >= linker.saveStates().size()) {
            throw new ApiException("Invalid index");
        }
        // Members are rebuilt on the existing channel, so its index does not change.
        final var existing = linker.channels.get(index);
        var dca = resolveMembers(existing, body.members);
        dca.index = index;
        dca.members = existing.toState().channelRefs;
        dataModel.autoSave();
        return exchange.respond().ok(dca);
    }

    @SneakyThrows
    @Route(path = "Deletes an IDCA", description =
            "This will delete the existing IDCA with the given index. " +
            "Note that this might change the index of all IDCAs after the given index.")
    public ApiResponse deleteDca(ApiRequest exchange, @Param("index") int index) {
        requireConsole();
        final var linker = dataModel.linker;
        if (index < 0 || index >= linker.saveStates().size()) {
            throw new ApiException("Invalid index");
        }
        final var channel = linker.channels.get(index);
        // Removal shifts every later IDCA down by one; deleting index 1 of three turns the old
        // index 2 into 1.
        linker.removeChannel(channel);
        dataModel.autoSave();
        return exchange.respond().ok(null);
    }

    @Route(path = "Saves the current app settings", description = "This will persist all app settings")
    @SneakyThrows public ApiResponse saveSettings(ApiRequest exchange) {
        requireConsole();
        dataModel.autoSave();
        return exchange.respond().ok(null);
    }

    /**
     * Indices come from iteration order, so each one equals that channel's position in the list.
     */
    private static DcaDto.DcaListDto toDcaListDto(ChannelManager linker) {
        int index = 0;
        final var res = new DcaDto.DcaListDto();
        for (var link : linker.channels) {
            var dcaDto = new DcaDto();
            dcaDto.members = link.toState().channelRefs;
            dcaDto.index = index++;
            res.dcas.add(dcaDto);
        }
        return res;
    }

    @SneakyThrows
    private DcaDto resolveMembers(MixChannel link, List<Assignment> members) {
        // The channel is reset before any member is added, and an empty members list adds nothing
        // after the reset.
        link.reset();
        for (var assignment : members) {
            try {
                // The first assignment that fails to resolve aborts with an ApiException, and
                // members added before it stay on the channel.
                var channel = assignment.resolve(console.model.channelList, console);
                link.addChannel(console, channel, assignment);
            } catch (Assignment.ChannelResolveException | Assignment.ChannelNotFoundException e) {
                throw new ApiException("Could not resolve channel: " + e.getMessage());
            }
        }
        // Only members are filled in; callers set the index.
        var dcaDto = new DcaDto();
        dcaDto.members = link.toState().channelRefs;
        return dcaDto;
    }
}
