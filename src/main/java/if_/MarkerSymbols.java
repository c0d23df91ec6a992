/*
 * Holds three shared marker constants, each a single b0_2 built once from its own name.
 */
package if_;

import jf.b0_2;

// Marker symbols
public final class MarkerSymbols {
    public static final b0_2 NULL = new b0_2("NULL");
    public static final b0_2 UNINITIALIZED = new b0_2("UNINITIALIZED");
    public static final b0_2 DONE = new b0_2("DONE");
}
