package com.prirolia.sdk.bean;

import java.io.Serializable;

/**
 * One history record of a device; the subclasses hold the readings of each device kind.
 */
public class HistoryLowBean implements Serializable {
}
