package com.oblatix.ezvizlog;

/** An event stored by LogCore. The id is the database row id, set when the row is inserted. */
public abstract class BaseEvent {

    private long id;

    public final long getId() {
        return id;
    }

    final void setId(long id) {
        this.id = id;
    }

    public abstract String getSystemName();

    public abstract String toJson();
}
