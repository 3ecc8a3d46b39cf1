package app.model;

/**
 * One unread message thread parsed from the messages jewel by NotificationParser.
 */
public class MessageItem {
    public String threadId;
    public String sender;
    public String message;
    public String avatar;
    public long timestamp;
    /**
     * True for a group thread (its row id holds "msg_thread_fbid"); the message notification hands
     * it to SendLike as isGrp.
     */
    public boolean isGroup;
}
