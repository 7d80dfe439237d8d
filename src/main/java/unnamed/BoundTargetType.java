package unnamed;

/**
 * The target side of ReferenceEntry.serializer's binding; only its class is used.
 */
public final class BoundTargetType {
}
