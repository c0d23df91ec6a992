package if_;

import jf.b0_2;

// Marker symbols
public final class c_2 {
    /**
     * Three shared marker instances, each created once when this class loads.
     */
    public static final b0_2 a = new b0_2("NULL");
    public static final b0_2 b = new b0_2("UNINITIALIZED");
    public static final b0_2 c = new b0_2("DONE");
}
