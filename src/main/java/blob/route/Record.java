/*
 * Maps a group symbol to one context and back, with one named entry per child. evaluate finds the
 * first branch accepting each child and stores that child's result under the child's name. build
 * walks the branches in their own order and builds an entry for each branch name present in the
 * first input context. Subclasses change the container through newContainer and the lookup through
 * findEntry.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;
import blob.symbol.SymbolGroup;

public class Record extends RouteNode {
     public ConfigList evaluate(Symbol o)
            throws ApiException {
        {
            if (!(o instanceof SymbolGroup))
                throw new ApiException();
        }
        var ctx1 = new ApplicationContext();
        for (var child : ((SymbolGroup)o).children) {
            // evaluateChild may assign the child's name, so the key is read only after it returns.
            var ctx2 = evaluateChild(child);
            ctx1.putList(child.name, ctx2);
        }

        var contexts = new ConfigList();
        contexts.add(ctx1);
        return contexts;
    }

    protected final ConfigList evaluateChild(Symbol o)
            throws ApiException {
        var branch = findEntry(o);
        {
            if (branch == null)
                throw new ApiException();
        }

        // The branch name is set before unwrapping, so it stays on the outer child that evaluate
        // uses as the key.
        if (branch.isTransparent()) {
            o.name = branch.name;
            o = o.unwrap();
        }

        var ctx1 = branch.node.evaluate(o);

        if (o.name == null)
            o.name = branch.name;

        return ctx1;
    }

    protected Symbol build(ConfigList l, SymbolFactory factory, boolean parentChoice)
            throws ApiException {
        var record = newContainer();
        record.name = label;

        if (hasToken())
            record.setToken(token);

        var input = l.getContext(0);
        for (var b : branches) {var output = b;
            var ctx2 = input.getList(output.name);
            // Branches with no list in the input are skipped, and children follow branch order
            // rather than the input's key order.
            if (ctx2 == null)
                continue;

            var out = buildEntry(output, ctx2, factory);
            record.children.add(out);
        }

        return record;
    }

    static Symbol buildEntry(Branch output, ConfigList ctx2, SymbolFactory factory)
            throws ApiException {
        var out = output.node.build(ctx2, factory, output.isTransparent());
        // A transparent branch's token goes on a wrapping group, and the branch name is then set
        // on that outer group.
        if (output.isTransparent() && output.token != null) {
            var group = new SymbolGroup();
            group.setToken(output.token);
            group.children.add(out);
            out = group;
        }
        out.name = output.name;
        return out;
    }

    public Branch findEntry(Symbol o) {
        for (var branch : branches) {var branch2 = branch;
            if (branch2.accepts(o))
                return branch2;
        }

        return null;
    }

    protected SymbolGroup newContainer() {
        return new SymbolGroup();
    }
}
