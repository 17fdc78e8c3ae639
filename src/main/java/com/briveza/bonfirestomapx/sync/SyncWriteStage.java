package com.briveza.bonfirestomapx.sync;

/**
 * Tracks whether a reconcile has started writing.
 *
 * <p>A failure before the first write leaves everything as it was; once writing has
 * begun, a failure means the record can no longer be trusted.
 */
public final class SyncWriteStage {
    private boolean writesStarted;

    public void beginWrite() {
        // One-way: once set it is never cleared, so a fresh instance is needed for each reconcile.
        writesStarted = true;
    }

    public boolean beforeFirstWrite() {
        return !writesStarted;
    }

    public boolean failureCorruptsRecord() {
        return writesStarted;
    }
}
