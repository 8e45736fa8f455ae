/*
 * Holds two analytics bundle keys that are set once in the constructor and then only read back
 * through the getters. The class does not check them, so either key may be null.
 */
package ru.taltavia.faktura.multibank.model;

/**
 * The keys under which a QR scan's analytics data is nested: the way of scanning (camera or
 * stored picture) and the scan result.
 */
public class QrBundleKeysAnalytics {

    private final String secondBundleKey;
    private final String thirdBundleKey;

    public QrBundleKeysAnalytics(String secondBundleKey, String thirdBundleKey) {
        this.secondBundleKey = secondBundleKey;
        this.thirdBundleKey = thirdBundleKey;
    }

    public String getSecondBundleKey() {
        return secondBundleKey;
    }

    public String getThirdBundleKey() {
        return thirdBundleKey;
    }
}
