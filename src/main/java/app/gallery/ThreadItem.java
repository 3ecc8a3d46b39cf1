package app.gallery;

/**
 * One row of the thread list.
 */
public class ThreadItem implements Comparable {
    public String userId,photoUrl,name,subtitle,profileUrl,message,callUrl;
    public int unreadCount;
    public boolean showIcon;
    public long timestamp;
    public boolean highlighted,flagged;
    /**
     * unreadCount is not a parameter; it keeps 0 until the field is set directly.
     */
    public ThreadItem (String userId,String photoUrl,String name,String subTitle,String profileUrl,String message,long timestamp,String callUrl,boolean showIcon,boolean highlighted,boolean isRead,boolean flagged){
        this.userId=userId;
        this.photoUrl=photoUrl;
        this.name=name;
        this.subtitle=subTitle;
        this.profileUrl=profileUrl;
        this.message=message;
        this.timestamp=timestamp;
        this.callUrl=callUrl;
        this.showIcon=showIcon;
        this.highlighted=highlighted;
        this.flagged=flagged;
    }

    /**
     * Newest first: a larger timestamp sorts earlier. Example: this 100 and other 200 gives a
     * positive result, so this sorts after.
     */
    @Override
    public int compareTo(Object t) {
        return Long.compare(((ThreadItem) t).timestamp, this.timestamp);
    }
}
