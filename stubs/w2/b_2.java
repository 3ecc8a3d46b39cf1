// Stand-in for the PIN-lock library (LolliPin, not served): w2.b_2 = AppLockActivity, the PIN screen; a() = getContentView, k() = showForgotDialog, f(int) = onPinFailure, g(int) = onPinSuccess. The layout a() returns holds the pin_code_* views.
package w2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrivio.phoenix.R;

import applock.AppLockManager;
import applock.LockSession;
import applock.LockStorage;

public abstract class b_2 extends AppCompatActivity {
    public static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};

    protected LockStorage lock;
    protected int type;
    protected String pinCode = "";
    protected String oldPinCode = "";
    protected int attempts = 1;
    protected TextView stepTextView;
    protected TextView roundView;
    protected TextView forgotTextView;

    public abstract int a();

    public abstract void k();

    public abstract void f(int attempts);

    public abstract void g(int attempts);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(a());
        lock = (LockStorage) AppLockManager.appLock;
        type = getIntent().getIntExtra(LockSession.EXTRA_TYPE, LockSession.UNLOCK_PIN);
        stepTextView = findViewById(R.id.pin_code_step_textview);
        roundView = findViewById(R.id.pin_code_round_view);
        forgotTextView = findViewById(R.id.pin_code_forgot_textview);
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                k();
            }
        });
        ImageView logo = findViewById(R.id.pin_code_logo_imageview);
        if (lock.getLogoId() != LockSession.LOGO_ID_NONE) {
            logo.setImageResource(lock.getLogoId());
        } else {
            logo.setVisibility(View.GONE);
        }
        GridLayout keyboard = findViewById(R.id.pin_code_keyboard_view);
        for (final String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setEnabled(!key.isEmpty());
            if (key.equals("⌫")) {
                button.setContentDescription("Delete");
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            keyboard.addView(button);
        }
        refresh();
    }

    public int getType() {
        return type;
    }

    protected void onKey(String key) {
        if (key.equals("⌫")) {
            if (!pinCode.isEmpty()) {
                pinCode = pinCode.substring(0, pinCode.length() - 1);
            }
        } else if (pinCode.length() < PIN_LENGTH) {
            pinCode = pinCode + key;
        }
        refresh();
        if (pinCode.length() == PIN_LENGTH) {
            onPinCodeInputed();
        }
    }

    protected void onPinCodeInputed() {
        String entered = pinCode;
        pinCode = "";
        switch (type) {
            case LockSession.ENABLE_PINLOCK:
                oldPinCode = entered;
                type = LockSession.CONFIRM_PIN;
                break;
            case LockSession.CONFIRM_PIN:
                if (entered.equals(oldPinCode)) {
                    setResult(RESULT_OK);
                    lock.setPasscode(entered);
                    onPinCodeSuccess();
                    finish();
                } else {
                    oldPinCode = "";
                    type = LockSession.ENABLE_PINLOCK;
                    onPinCodeError();
                }
                break;
            case LockSession.DISABLE_PINLOCK:
                if (lock.checkPasscode(entered)) {
                    setResult(RESULT_OK);
                    lock.setPasscode(null);
                    onPinCodeSuccess();
                    finish();
                } else {
                    onPinCodeError();
                }
                break;
            default:
                if (lock.checkPasscode(entered)) {
                    setResult(RESULT_OK);
                    onPinCodeSuccess();
                    finish();
                } else {
                    onPinCodeError();
                }
                break;
        }
        refresh();
    }

    protected void onPinCodeError() {
        f(attempts++);
    }

    /** A right PIN counts as activity, so the screen below does not lock again at once. */
    protected void onPinCodeSuccess() {
        lock.setLastActiveMillis();
        g(attempts);
        attempts = 1;
    }

    protected void refresh() {
        if (type == LockSession.ENABLE_PINLOCK) {
            stepTextView.setText("Create your PIN");
        } else if (type == LockSession.CONFIRM_PIN) {
            stepTextView.setText("Confirm your PIN");
        } else if (type == LockSession.DISABLE_PINLOCK) {
            stepTextView.setText("Enter your PIN to disable the lock");
        } else {
            stepTextView.setText("Enter your PIN");
        }
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < pinCode.length() ? '●' : '○');
        }
        roundView.setText(dots);
        forgotTextView.setVisibility(lock.shouldShowForgot(type) ? View.VISIBLE : View.GONE);
    }

    /** Only the set-up and turn-off screens can be left with Back; the unlock screen stays. */
    @Override
    public void onBackPressed() {
        if (type != LockSession.UNLOCK_PIN) {
            super.onBackPressed();
        }
    }
}
