// Adapter: x.b_2 is androidx.core FileProvider under its obfuscated name.
package x;

import androidx.core.content.FileProvider;

public class b_2 extends FileProvider {
}
