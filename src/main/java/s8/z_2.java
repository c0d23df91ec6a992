/*
 * Interface whose a(p0_2) returns a z_2 for chaining, and whose zzb() yields an a0.
 */
package s8;

public interface z_2 {

    z_2 a(p0_2 params);

    a0 zzb();
}
