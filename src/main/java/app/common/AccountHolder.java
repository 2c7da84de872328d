/*
 * Holds an account with its extras and a volatile session reference.
 */
package app.common;

import android.accounts.Account;

public final class AccountHolder {

    public volatile AccountSession session;
    public Account account;
    public AccountExtra accountExtra;

}
