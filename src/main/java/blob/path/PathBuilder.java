package blob.path;

/**
 * Builds the path of a console command from its numeric parts, joined by "/" (e.g. "84/8/0/0/0").
 */
public final class PathBuilder {

    private PathBuilder() {
    }

    public static String build(int... parts) {
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                path.append('/');
            }
            path.append(parts[i]);
        }
        return path.toString();
    }
}
