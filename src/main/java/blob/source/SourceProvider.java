package blob.source;

import java.util.List;

/**
 * Offers a category of sources, with its name, description and sort weight.
 */
public interface SourceProvider {
    List<Source> getSources();

    boolean acceptsName(String name, int[] e);

    String getCategory();

    String getDescription();

    int getWeight();
}
