// Adapter: m1.c_2 is Glide's Key under its obfuscated name.
package m1;

import com.bumptech.glide.load.Key;

public interface c_2 extends Key {
}
