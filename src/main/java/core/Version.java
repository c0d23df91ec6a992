package core;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;
import ranges.IntRange;

/**
 * Represents a general purpose version identifier.
 *
 * Version numbers have progressively significant [components] which are listed from the most to the least significant in
 * the string representation.
 */
public final class Version implements Comparable<Version> {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Major component of the version.
     */
    public final int major;

    /**
     * Minor component of the version.
     */
    public final int minor;

    /**
     * Patch component of the version.
     */
    public final int patch;

    /**
     * The full version as an integer: ((major * 256) + minor) * 256 + patch.
     * Components are supposed to be in the range from 0 to 255.
     */
    public final int code;

    @Override
    public int compareTo(Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // The subtraction cannot overflow because every code lies between 0 and 16777215.
        return code - other.code;
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.code = encode(major, minor, patch);
    }

    public final int encode(int major, int minor, int patch) {
        // Each component must be 0..255 so it fits in one byte; otherwise the
        // IllegalArgumentException message names all three.
        boolean validComponents = (new IntRange(0, 255)).contains(major)
                && (new IntRange(0, 255)).contains(minor)
                && (new IntRange(0, 255)).contains(patch);
        if (!validComponents) {
            String message = "Version components are out of range: " + major + '.' + minor + '.' + patch;

            throw new IllegalArgumentException(String.valueOf(message));
        }
        // Example: 1.8.10 encodes to 65536 + 2048 + 10 = 67594.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equality and hashCode use only code, which keeps them consistent with compareTo.
        return obj instanceof Version && code == ((Version) obj).code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.valueOf(major) + '.' + minor + '.' + patch;
    }

    public static final Version CURRENT = VersionDefaults.current();
}
