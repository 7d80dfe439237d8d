package unnamed;

import java.util.Collection;

/**
 * Sizes for presizing lists.
 */
public final class CollectionSizes {
    // A collection's size; anything else, such as an IntStepRange, gives the default.
    public static int collectionSizeOrDefault(Object values, int defaultSize) {
        return values instanceof Collection ? ((Collection<?>) values).size() : defaultSize;
    }
}
