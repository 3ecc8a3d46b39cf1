// Adapter: t2.b_2 is androidx AppCompatActivity under a second obfuscated name; the same as d.h_2.
package t2;

public class b_2 extends d.h_2 {
}
