package me.garrevo.cheshmakplussdk.eventlib.core.model;

/**
 * A stored event: its row id and its JSON text.
 */
public class Event {

    private final long id;
    private final String json;

    public Event(long id, String json) {
        this.id = id;
        this.json = json;
    }

    public long getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
