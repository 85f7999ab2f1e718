package blob.releases;

import java.util.ArrayList;
import java.util.List;

/**
 * The releases of an application, as the release server lists them.
 */
public final class ReleaseInfos {
    public List<Release> releases = new ArrayList<>();
}
