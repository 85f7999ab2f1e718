package blob.ir;

import blob.dw.Link;
import blob.node2.Range;
import blob.param.ParamFactory;
import blob.util.Pair;

/**
 * The link between two channels: its on state, and the insert value whose bits choose which
 * sections the linked channels share.
 */
public final class LinkEmitter extends Link {
    public final ParamFactory<Boolean> linked;
    public final ParamFactory<Integer> insertValue;
    private final Pair<Integer, Integer> pair;

    public LinkEmitter(Pair<Integer, Integer> pair, ParamFactory<Boolean> linked, ParamFactory<Integer> insertValue) {
        super(new Range[0], "");
        this.pair = pair;
        this.linked = linked;
        this.insertValue = insertValue;
    }

    /**
     * The numbers of the two linked channels.
     */
    public Pair<Integer, Integer> getPair() {
        return pair;
    }
}
