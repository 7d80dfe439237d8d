package unnamed;

/**
 * The device quirks that the camera layer consults; the same set as DeviceQuirks.all().
 */
public final class CameraQuirks {
    public static final QuirkSet quirks = DeviceQuirks.all();

    public static QuirkSet getQuirks() {
        return quirks;
    }
}
