package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the themed screens. Each subclass picks its own theme before inflating its layout; this
 * class only supplies the AppCompat activity they build on.
 */
public class BaseThemedActivity extends AppCompatActivity {
}
