package base;

import app.base.BaseThemedActivity;

/**
 * The themed activity base under the name CrossPromo extends; it adds nothing to it.
 */
public class ResultCallback extends BaseThemedActivity {
}
