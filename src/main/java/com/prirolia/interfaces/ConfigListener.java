package com.prirolia.interfaces;

/** Told how adding a configured device ended. */
public interface ConfigListener {
    void resultAddSuccess();

    void resultAdded();

    void resultNoRecord();

    void configTimeOut();

    void configFail();

    void notSupportedConfig();
}
