package com.prirolia.interfaces;

/** Told the stored account a login screen fills in. */
public interface LoginListener {
    void onUserName(String userName);

    void onPassword(String password);

    void onRemember(boolean remember);
}
