// Adapter: d.h_2 is androidx AppCompatActivity under its obfuscated name.
package d;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class h_2 extends AppCompatActivity {

    /** getSupportFragmentManager */
    public FragmentManager p() {
        return getSupportFragmentManager();
    }

    /** getSupportActionBar */
    public ActionBar t() {
        return getSupportActionBar();
    }

    /** setSupportActionBar */
    public void v(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
