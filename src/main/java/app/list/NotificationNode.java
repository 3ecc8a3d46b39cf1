/*
 * Wraps one parsed page element and reads its timestamp and read state; kind chooses which class
 * name counts as read.
 */
package app.list;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class NotificationNode
{
	public final Element element;
	public final int kind;

	/**
	 * Both branches store the element unchanged; kind matters only in isRead.
	 */
	public NotificationNode(Element n, int kind)
	{
		this.kind = kind;
		switch (kind)
		{
			case 1:
			{
				element = n;
				break;
			}
			default:
			{
				element = n;
				break;
			}
		}
	}

	public Long getTime()
	{
		// Takes the first abbr under the time container and parses its data-store attribute as
		// JSON. It returns null if that JSON is malformed.
		Element el = element.select("div.time.r.nowrap.mfss.fcl > abbr").first();
		String data_store = el.attr("data-store");
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject(data_store);
			return Long.valueOf(jsonObject.getString("time"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public Boolean isRead()
	{
		Boolean isRead = false;
		switch (kind)
		{
			case 0:
			{
				// The class name must match exactly, so any extra class on the element makes the
				// result false.
				isRead = element.className().equals("_vqv _2mlb");
				break;
			}
			default:
			{
				isRead = element.className().equals("acw");
				break;
			}
		}
		return isRead;
	}
}
