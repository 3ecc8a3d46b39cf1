// Adapter: ga.e_2 is OkHttp's Call under its obfuscated name; a0_2 carries the real call.
package ga;

public interface e_2 {
}
