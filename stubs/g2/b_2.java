// Adapter: g2.b_2 is Glide's Transition under its obfuscated name.
package g2;

import com.bumptech.glide.request.transition.Transition;

public interface b_2 extends Transition<Object> {
}
