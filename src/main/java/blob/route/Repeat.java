/*
 * A record with a single branch that is applied to every child. evaluate returns one context per
 * child, in order. build turns each context of the list back into one child, so a three-context
 * list yields a group of three.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;
import blob.symbol.SymbolGroup;

public final class Repeat extends Record {
    public Repeat(Branch node) {
        addBranch(node);
    }

    @Override
    public final ConfigList evaluate(Symbol o)
            throws ApiException {
        {
            if (!(o instanceof SymbolGroup))
                throw new ApiException();
        }

        var out = new ConfigList();
        for (var child : ((SymbolGroup)o).children) {
            var ctx1 = evaluateChild(child);
            // Only the first context of each child's result is kept.
            out.add(ctx1.getContext(0));
        }
        return out;
    }


    @Override
    public final Branch findEntry(Symbol o) {
        // Every child is routed to the single branch without checking accepts.
        return branches.get(0);
    }

    @Override
    protected final Symbol build(ConfigList lst, SymbolFactory factory, boolean parentChoice)
            throws ApiException {
        var narrative = new SymbolGroup();
        narrative.name = label;

        narrative.setToken(token);

        var branch = branches.get(0);
        for (var i = 0; i < lst.size(); i++) {
            var ctx = lst.getContext(i);

            var ctx2 = new ConfigList();
            ctx2.add(ctx);

            var elem = buildEntry(branch, ctx2, factory);
            narrative.children.add(elem);
        }

        return narrative;
    }
}
