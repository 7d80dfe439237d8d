package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The one shared empty set; it is immutable, so every caller may hand it out.
 */
public final class EmptySet {
    public static final Set<Object> INSTANCE = Collections.emptySet();
}
