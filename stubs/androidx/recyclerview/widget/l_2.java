// Adapter: androidx.recyclerview.widget.l_2 is DefaultItemAnimator under its obfuscated name.
package androidx.recyclerview.widget;

public class l_2 extends DefaultItemAnimator {
}
