/*
 * Custom numeric keypad that builds a PIN in the com.keijumt.passwordview PasswordView widget and
 * runs one of three flows, chosen by the static flags Constant.isMusicMode and Constant.isCached:
 * checking an old password, setting a new one with a confirming entry, or unlocking. Each
 * completed entry is judged in onCompleteInput, which stores the result and starts the correct or
 * incorrect animation. onEndJudgeAnimation then reads that stored result and either reports to
 * successListener or resets the input. setPassword must run before any entry completes, because it
 * installs the widget listener, and setSuccessListener must run before a flow can report.
 */
package com.ixvebex.net.core.myfile.vault;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.keijumt.passwordview.ActionListener;
import com.ixvebex.net.R;
import com.ixvebex.net.utils.Constant;

@SuppressLint("NonConstantResourceId")
public class PasswordView extends LinearLayout {
    @BindView(R.id.passwordView)
    com.keijumt.passwordview.PasswordView passwordView;
    @BindView(R.id.tv_number_0)
    TextView tv0;
    @BindView(R.id.tv_number_1)
    TextView tv1;
    @BindView(R.id.tv_number_2)
    TextView tv2;
    @BindView(R.id.tv_number_3)
    TextView tv3;
    @BindView(R.id.tv_number_4)
    TextView tv4;
    @BindView(R.id.tv_number_5)
    TextView tv5;
    @BindView(R.id.tv_number_6)
    TextView tv6;
    @BindView(R.id.tv_number_7)
    TextView tv7;
    @BindView(R.id.tv_number_8)
    TextView tv8;
    @BindView(R.id.tv_number_9)
    TextView tv9;
    /**
     * The expected PIN; in the new-password flow it starts empty and then holds the first entry.
     */
    String password = "";
    /**
     * Non-empty only after a confirming entry matched password; onEndJudgeAnimation tests its
     * length.
     */
    String confirmPassword = "";
    public PasswordCancel cancelListener;
    public PasswordSuccess successListener;
    /**
     * Results of the last verify and unlock checks, read later by onEndJudgeAnimation.
     */
    boolean passwordMatched, unlockMatched;
    /**
     * True until the first entry of the new-password flow has been taken.
     */
    boolean firstEntry = true;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Old-password check: the result is kept in passwordMatched, and the animation it starts leads
     * to onEndJudgeAnimation.
     */
    private void verifyPassword(String inputString) {
        passwordMatched = inputString.equals(password);
        if (passwordMatched) {
            passwordView.correctAnimation();
        } else {
            passwordView.incorrectAnimation();
        }
    }

    /**
     * Example trace: the first entry 1234 becomes password and the user is prompted to confirm. A
     * second 1234 plays the correct animation and leads to onConfirmed("1234"). A second 5678
     * clears confirmPassword, and the next entry is again compared with 1234, because firstEntry
     * stays false.
     */
    private void checkConfirmPassword(String inputString) {
        if (firstEntry) {
            firstEntry = false;
            successListener.onNewPasswordPrompt(getResources().getString(R.string.txt_confirm_password), getResources().getString(R.string.txt_message_confirm_password));
            // the first entry becomes the password that must be confirmed
            password = inputString;
            // The input is cleared without a judge animation, so the user can type the confirming
            // entry.
            passwordView.reset();
        } else {
            confirmPassword = inputString;
            if (confirmPassword.equals(password)) {
                passwordView.correctAnimation();
            } else {
                // Cleared on mismatch so onEndJudgeAnimation() will not accept this entry as confirmed.
                confirmPassword = "";
                passwordView.incorrectAnimation();
            }
        }
    }

    /**
     * Called from setPassword, so the listener is replaced each time a password is set.
     */
    private void setActionListener() {
        passwordView.setListener(new ActionListener() {
            @Override
            public void onCompleteInput(String s) {
                // Music mode is checked before the cached flag, so it wins when both are set.
                if (Constant.isMusicMode) {
                    verifyPassword(s);
                } else if (Constant.isCached) {
                    checkConfirmPassword(s);
                } else {
                    checkUnlockPassword(s);
                }
            }

            // Acts on the result stored by onCompleteInput(), so it only reflects an entry already checked
            // there.
            @Override
            public void onEndJudgeAnimation() {
                if (Constant.isMusicMode) {
                    if (passwordMatched) {
                        // The flag is cleared before the callback, so the next entry on this view
                        // follows the unlock or new-password branch.
                        Constant.isMusicMode = false;
                        successListener.onOldPasswordVerified();
                    } else {
                        passwordView.reset();
                    }
                } else if (Constant.isCached) {
                    // check confirm password
                    if (confirmPassword.length() != 0) {
                        // Cleared before onConfirmed, so if the callback shows this view again,
                        // the entry is taken as an unlock instead of a new setup.
                        Constant.isCached = false;
                        successListener.onConfirmed(password);
                    } else {
                        passwordView.reset();
                    }
                } else {
                    if (unlockMatched) {
                        successListener.onUnlocked();
                    } else {
                        passwordView.reset();
                    }
                }
            }
        });

    }

    /**
     * Unlock check: an exact string match against password, kept in unlockMatched for
     * onEndJudgeAnimation.
     */
    private void checkUnlockPassword(String s) {
        unlockMatched = s.equals(password);
        if (unlockMatched) {
            passwordView.correctAnimation();
        } else {
            passwordView.incorrectAnimation();
        }
    }

    private void initView() {
        // The layout is inflated with attachToRoot false and then added by hand, so its root
        // becomes this LinearLayout's only child before ButterKnife binds into it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.password_view, this, false);
        addView(rootView);
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.tv_number_0, R.id.tv_number_1, R.id.tv_number_2, R.id.tv_number_3, R.id.tv_number_4, R.id.tv_number_5, R.id.tv_number_6, R.id.tv_number_7, R.id.tv_number_8, R.id.tv_number_9, R.id.im_backspace})
    public void clickPasswordView(View view) {
        // Each digit key appends its own character; backspace removes one character, and the
        // widget fires onCompleteInput when the PIN is full.
        switch (view.getId()) {
            case R.id.tv_number_1:
                passwordView.appendInputText("1");
                break;
            case R.id.tv_number_2:
                passwordView.appendInputText("2");
                break;
            case R.id.tv_number_3:
                passwordView.appendInputText("3");
                break;
            case R.id.tv_number_4:
                passwordView.appendInputText("4");
                break;
            case R.id.tv_number_5:
                passwordView.appendInputText("5");
                break;
            case R.id.tv_number_6:
                passwordView.appendInputText("6");
                break;
            case R.id.tv_number_7:
                passwordView.appendInputText("7");
                break;
            case R.id.tv_number_8:
                passwordView.appendInputText("8");
                break;
            case R.id.tv_number_9:
                passwordView.appendInputText("9");
                break;
            case R.id.tv_number_0:
                passwordView.appendInputText("0");
                break;
            case R.id.im_backspace:
                passwordView.removeInputText();
                break;
        }
    }

    public void setPassword(String password) {
        this.password = password;
        // In the new-password flow any given password is discarded, so the first entry defines it.
        if (Constant.isCached) {
            this.password = "";
        }
        setActionListener();
    }

    /**
     * Storing the listener also fires one of its callbacks at once, chosen by the same mode flags,
     * and in the cached mode it clears Constant.isCached first.
     */
    public void setCancelListener(PasswordCancel cancelListener) {
        this.cancelListener = cancelListener;
        if (Constant.isMusicMode) {
            // In music mode the cancel is reported only if the old password has not already
            // matched.
            if (!passwordMatched) {
                cancelListener.onCancelVerify();
            }
        } else if (Constant.isCached) {
            Constant.isCached = false;
            cancelListener.onRetry();
        } else {
            cancelListener.onCancelUnlock();
        }
    }

    public void setSuccessListener(PasswordSuccess successListener) {
        this.successListener = successListener;
    }

    /**
     * Cancel callbacks, one per flow: onRetry for new-password setup, onCancelUnlock for unlock,
     * onCancelVerify for old-password checking.
     */
    public interface PasswordCancel {
        void onRetry();

        void onCancelUnlock();

        void onCancelVerify();
    }

    /**
     * Success callbacks: old password verified, new password confirmed with its value, unlocked,
     * and a prompt with title and message text for the confirming entry.
     */
    public interface PasswordSuccess {
        void onOldPasswordVerified();

        void onConfirmed(String cachedPassword);

        void onUnlocked();

        void onNewPasswordPrompt(String title, String message);
    }
}
