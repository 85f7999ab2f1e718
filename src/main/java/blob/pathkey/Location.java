/*
 * Immutable holder of a host, a path and a query string, each stored as given, including null.
 */
package blob.pathkey;

public final class Location {    
    public final String host;
    
    public final String path;
    
    public final String query;    
    
    public Location(String host, String path, String query) {
        this.host = host;
        this.path = path;
        this.query = query;
    }
    
}
