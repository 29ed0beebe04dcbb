package com.keijumt.passwordview;

/**
 * Stand-in for the listener of the password-view library (com.keijumt.passwordview), which no
 * served repository has: the members that core/myfile/vault/PasswordView calls.
 */
public interface ActionListener {
    /**
     * Called when as many digits as the view holds have been entered.
     */
    void onCompleteInput(String input);

    /**
     * Called when the correct or incorrect animation has ended.
     */
    void onEndJudgeAnimation();
}
