package unnamed;

import java.util.Collection;

/**
 * Sizes for presizing lists.
 */
public final class CollectionSizes {
    // A collection's size; any other Iterable, such as an IntRange, gives the default.
    public static int collectionSizeOrDefault(Iterable<?> values, int defaultSize) {
        // For example, a list of 5 gives 5, while a range gives defaultSize.
        return values instanceof Collection ? ((Collection<?>) values).size() : defaultSize;
    }
}
