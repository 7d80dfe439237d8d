package unnamed;

/**
 * A packet to encode and the JPEG quality to encode it at.
 */
public final class PacketInput {
    public final ImagePacket packet;
    /**
     * Not checked here; compressToJpeg takes a quality from 0 to 100.
     */
    public final int jpegQuality;

    public PacketInput(ImagePacket packet, int jpegQuality) {
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }
}
