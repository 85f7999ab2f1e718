/*
 * Base of a tree of route nodes that turn symbols into context lists (evaluate) and context lists
 * back into symbols (build). Each node holds named branches to child nodes, a token matched
 * against a symbol's kind and value, and the Selection it belongs to. attachTo spreads that
 * selection down the tree, and finish recurses through the branches.
 */
package blob.route;

import blob.api.ApiException;
import blob.config.ConfigList;
import blob.symbol.Symbol;
import blob.symbol.SymbolFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RouteNode {

    public static final class Branch {
        public String name;
        public RouteNode  node;
        public Token  token;
        public int    mode      = 0;
        /* 0: transparent when the parent selection is exclusive; 1: branch of an Alternation; 2: always transparent. */

        public Branch(String name, RouteNode node) {
            this.name = name;
            this.node = node;
        }

        public Branch(String name, RouteNode node, int v) {
            this.name = name;
            this.node = node;
            token = new Token();
            token.kind = 2;
            token.value = v;
        }

        /**
         * Without a token the child node decides. With one, both kind and value must equal the
         * symbol's: a branch built by the three-argument constructor with v=5 accepts only kind 2,
         * value 5.
         */
        public final boolean accepts(Symbol o) {
            if (token == null)
                return node.matchesInput(o);
            if (token.kind == o.kind && token.value == o.value)
                return true;
            return false;
        }

        public final boolean isTransparent() {
            // Mode 0 needs the node to be attached to a selection, because it reads the exclusive
            // flag through parent.
            if (mode == 0)
                return node.parent.exclusive;
            if (mode == 2)
                return true;
            return false;
        }
    }

    public String label;
    public List<Branch> branches = new ArrayList<>();
    public final Token token = new Token();

    public int      depth = 0;
    Selection parent;

    public abstract ConfigList evaluate(Symbol o)
            throws ApiException;

    protected Symbol build(ConfigList l, SymbolFactory factory, boolean parentChoice)
            throws ApiException {
        return null;
    }

    /**
     * With branches [A: an Alternation containing x, x], a search for "x" first records [A, x] and
     * then returns just the direct [x]. With no direct match the result would be [A, x].
     */
    protected final List<Branch> findBranches(String name) {
        var out = new ArrayList<Branch>();
        for (var branch : branches) {var node        = branch.node;
            var name2_ = branch.name;
            if (name2_.equals(name))
                return Collections.singletonList(branch);
            // Only alternations are searched recursively. Records and other nodes hide their
            // branches. The first deeper path is kept while later branches are checked by name.
            if (!(node instanceof Alternation) || !out.isEmpty()) continue;

            var sub = node.findBranches(name);
            if (sub.isEmpty()) continue;

            out.add(branch);
            out.addAll(sub);
        }
        return out;
    }

    protected boolean matchesInput(Symbol o) {
        if (token.kind == o.kind && token.value == o.value)
            return true;
        return false;
    }

    protected final boolean hasToken() {
        // Kind -1, the Token default, means no token.
        if (token.kind != -1)
            return true;
        return false;
    }

    protected void finish() {
        for (var b : branches) {
            b.node.finish();
        }
    }

    public final void attachTo(Selection parent) {
        // The first selection wins; a subtree that is already attached is not revisited.
        if (this.parent != null)
            return;
        this.parent = parent;

        for (var branch : branches) {branch.node.attachTo(parent);
        }
    }

    public RouteNode addBranch(Branch branch) {
        branches.add(branch);
        if (parent != null)
            branch.node.attachTo(parent);
        return this;
    }
}
