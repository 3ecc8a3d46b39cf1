/*
 * Plain holder for one parsed notification; read is boxed and may be null.
 */
package app.list;

public class NotificationItem
{
	public String text;
	public String imageUrl;
	public Boolean read;
	public String link;
	public String time;
	public String notifId;
}
