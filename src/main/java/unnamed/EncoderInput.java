package unnamed;

/**
 * Marks a source that feeds an encoder.
 */
public interface EncoderInput {
}
