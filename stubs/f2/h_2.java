// Adapter: f2.h_2 is Glide's Target under its obfuscated name.
package f2;

import com.bumptech.glide.request.target.Target;

public interface h_2<R> extends Target<R> {
}
