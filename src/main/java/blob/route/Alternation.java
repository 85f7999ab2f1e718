/*
 * Routes a symbol through exactly one of several named branches and back. evaluate picks the first
 * branch that accepts the symbol and returns one context holding that branch's result under the
 * symbol's name. build reads the single key of an incoming context, finds the branch with that
 * name (searching nested alternations as well) and builds that branch's node. finish lifts the
 * branches of nested token-free alternations into this one, which changes the order firstMatch
 * scans.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;
import blob.symbol.SymbolGroup;

import java.util.ArrayList;

public final class Alternation extends RouteNode {
    /**
     * Mode 1 makes isTransparent return false for every branch added here, whatever the
     * selection's exclusive flag is.
     */
    public final Alternation appendBranch(Branch branch){
        /* A branch carrying its own token keeps this alternation from being flattened into its parent. */
        branch.mode = 1;
        branches.add(branch);
        if (branch.token != null)
            hasCapture = true;
        return this;
    }


    @Override
    public final ConfigList evaluate(Symbol o)
            throws ApiException {
        if (hasToken())
            o = o.unwrap();

        Branch   first = firstMatch(o);
        {
            if (first == null)
                throw new ApiException();
        }
        var       node = first.node;
        var ctx1       = node.evaluate(o);
        // A name already on the symbol wins over the branch name. That name becomes the only key
        // of the returned context, so a nameless symbol matched by branch "x" yields one context
        // mapping "x" to the branch's result.
        if (o.name == null)
            o.name = first.name;

        var ctx2 = new ApplicationContext();
        ctx2.putList(o.name, ctx1);

        var out = new ConfigList();
        out.add(ctx2);
        return out;
    }

    private boolean hasCapture = false;
    private Branch firstMatch(Symbol o) {
        // Kind 2 symbols are matched through Branch.accepts alone. For other kinds a tokened
        // branch can also be chosen when its node recognises the symbol. The first hit in list
        // order wins.
        if (o.kind == 2) {
            for (var branch : this.branches) {
                if (branch.accepts(o))
                    return branch;
            }

            return null;
        }

        for (var b : branches) {

            if (b.accepts(o))
                return b;
            if (b.node.matchesInput(o)) {
                return b;
            }
        }
        return null;
    }



    @Override
    protected final Symbol build(ConfigList l, SymbolFactory factory, boolean parentChoice)
            throws ApiException {
        if (l.size() != 1)
            throw new ApiException();

        for (var                e   : l.getContext(0).entries.entrySet()) {
            String          key = e.getKey();
            var matching = findBranches(key);
            if (matching.isEmpty())
                continue;
            // The path runs from this node downward, so its last entry owns the key: for a path
            // [outer, x], only x's node is built, and x's name and token are used.
            var  branch = matching.get(matching.size() - 1);
            var  node   = branch.node;
            var instance = node.build(e.getValue(), factory, false);

            // A tokened alternation wraps the result in a group carrying its own token and the
            // branch name, which is the form evaluate unwraps; branch tokens are not applied in
            // that case.
            if (hasToken()) {
                var group_token = new SymbolGroup();
                group_token.name = branch.name;
                group_token.setToken(token);
                group_token.children.add(instance);
                return group_token;
            }
            instance.name = branch.name;

            if (branch.token != null) {
                if (parentChoice) {
                    var branch_token = new SymbolGroup();
                    branch_token.setToken(branch.token);
                    branch_token.children.add(instance);
                    return branch_token;
                }
                instance.setToken(branch.token);
            }

            return instance;
        }

        throw new ApiException();
    }

    protected final boolean matchesInput(Symbol o) {
        if (hasToken())
            return super.matchesInput(o);

        for (var b : branches) {
            if (b.accepts(o))
                return true;
        }

        return false;
    }


    private boolean flattened = false;
    final protected void finish() {
        if (flattened) return;
        flattened = true;
        var branches = this.branches.iterator();
        var additions = new ArrayList<Branch>();
        while (branches.hasNext()) {
            var branch = branches.next();
            branch.node.finish();
            if (hasCapture || !(branch.node instanceof  Alternation)) continue;

            var nested = (Alternation)branch.node;
            if (nested.hasCapture) continue;

            // Lifted branches are appended after the loop, because adding to the list while
            // iterating it would fail. They therefore land after the rest, so [A, Nested(B, C), D]
            // becomes [A, D, B, C].
            additions.addAll(nested.branches);
            branches.remove();
        }

        this.branches.addAll(additions);
    }


    @Override
    public final RouteNode addBranch(Branch branch) {
        return appendBranch(branch);
    }
}
