package unnamed;

/**
 * The source side of ReferenceEntry.serializer's binding; only its class is used.
 */
public final class BoundSourceType {
}
