/*
 * Derives a display path from a string model and writes edits back to it. The displayed text is
 * recomputed from the source on each read. In the absolute mode it is the last segment after a
 * slash; otherwise it is the whole path with one leading slash and no trailing slash. The source
 * is watched only while listeners exist, and any change to the source triggers refresh.
 */
package blob.control;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * Binding for displaying a path and updating it
 */
public final class PathBinding extends ParamFactory<String> implements ChangeListener<String> {

    private final boolean absolute;
    private final ValueModel<String> source;

    public PathBinding(ValueModel<String> source, boolean absolute) {
        super("");
        this.source = source;
        this.absolute = absolute;
        String value = source.getValue();
        refresh();
    }

    /** path segment for display */
    private String path() {
        String path = source.getValue();
        if (absolute) {
            // Example: "a/b/c" gives "c", while "/" splits into no parts and gives "".
            String[] parts = path.split("/");
            if(parts.length==0) return "";
            return parts[parts.length-1];
        } else {
            // Example: "a/b/" becomes "/a/b"; a lone "/" is kept as it is because of the length
            // check.
            if(!path.startsWith("/")) path = "/"+path;
            if(path.endsWith("/") && (path.length()>1)) // ends with slash
                path = path.substring(0, path.length()-1);
            return path;
        }
    }

    private void applyPath(String newpath, Object ctx) {
        // Writes from elsewhere go to the source tagged with this object; refreshes, which use
        // this object as the context, only store the local value.
        if(ctx!=this) source.update(newpath,this);
        super.update(newpath, ctx);
    }

    @Override
    public final void addListener(ChangeListener<String> l) {
        if(listeners.size()==0) {
            source.addListener(this);
            String newpath = source.getValue();
            refresh();
        }
        super.addListener(l);
    }

    @Override
    public final void removeListener(ChangeListener<String> l) {
        super.removeListener(l);
        if(listeners.size()==0) {
            source.removeListener(this);
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        source.removeListener(this);
    }

    public final void refresh() {
        // This object is used as the context so that the computed path is not written back to the
        // source.
        applyPath(path(), this);
    }

    @Override
    public final void update(String value, Object ctx) {
        applyPath(value, ctx);
    }

    @Override
    public final String getValue() {
        return path();
    }

    @Override
    public final void dataChanged(String v, Object ctx) {
        refresh();
    }
}
