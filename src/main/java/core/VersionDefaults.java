/*
 * Supplies the fixed version 1.8.10 used for Version.CURRENT.
 */
package core;

public final class VersionDefaults {
    public static final VersionDefaults INSTANCE = new VersionDefaults();

    /**
     * Creates the version 1.8.10.
     */
    public static final Version current() {
        return new Version(1, 8, 10);
    }
}
