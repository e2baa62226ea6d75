package me.garrevo.cheshmakplussdk.eventlib.core.common;

import java.util.HashSet;
import java.util.Set;

import me.garrevo.cheshmakplussdk.core.PreferenceStore;

/**
 * When events are sent, and the batch in flight.
 */
public class EventSettings {

    private static final EventSettings INSTANCE = new EventSettings();

    private volatile boolean sending;
    private long lastSendTime;
    private boolean remoteRequested;
    private long remoteRequestTime;
    private long lastEventId;
    private Set<String> sentEventIds = new HashSet<>();
    private int eventCount;
    private long lastRequestId = -1L;

    public static EventSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * In seconds; 0 before the first batch went through.
     */
    public long getLastSendTime() {
        return lastSendTime;
    }

    public void setLastSendTime(long lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    /**
     * In milliseconds: stored events wait this long after a sent batch, unless they reach the
     * threshold first.
     */
    public long getSendInterval() {
        return 60000;
    }

    public int getEventThreshold() {
        return 10;
    }

    /**
     * Events go only from an initiated app (one that has its app key and device id).
     */
    public boolean canSendEvents() {
        return PreferenceStore.getExistingInstance().isInitiated();
    }

    public boolean needsInitiate() {
        return !canSendEvents();
    }

    public boolean isRemoteRequested() {
        return remoteRequested;
    }

    public void setRemoteRequested(boolean remoteRequested) {
        this.remoteRequested = remoteRequested;
    }

    public long getRemoteRequestTime() {
        return remoteRequestTime;
    }

    public void setRemoteRequestTime(long remoteRequestTime) {
        this.remoteRequestTime = remoteRequestTime;
    }

    /**
     * The id of the last event in the batch in flight.
     */
    public long getLastEventId() {
        return lastEventId;
    }

    public void setLastEventId(long lastEventId) {
        this.lastEventId = lastEventId;
    }

    public Set<String> getSentEventIds() {
        return sentEventIds;
    }

    public void setSentEventIds(Set<String> sentEventIds) {
        this.sentEventIds = sentEventIds;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public void setLastRequestId(long lastRequestId) {
        this.lastRequestId = lastRequestId;
    }
}
