package unnamed;

/** Told when a channel group's selection status changes. */
public interface GroupStatusListener {
    void onGroupStatusChanged(int groupPosition, int oldStatus);
}
