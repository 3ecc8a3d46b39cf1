/*
 * Shows the notifications page as a list with pull-to-refresh. On the first resume,
 * loadNotifications posts LoadTask kind 0, which turns on the spinner and hands a DeferredTask to
 * the shared executor. fetchPage downloads the page with the stored web cookies, and
 * parseNotifications builds items from it. It then swaps them into the list shared with the
 * adapter on the UI thread, where LoadTask kind 1 refreshes the adapter and stops the spinner. A
 * gesture detector decides whether the parent view may take over scroll gestures.
 */
package app.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bookmarks.BackKeyListener;
import app.dialog.StateListener;
import app.refresh.SwipeRefreshListener;
import parsing.CookieParser;

import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Element;

@SuppressLint("InflateParams")
public class NotificationsFragment extends Fragment implements StateListener
{

	public RecyclerView recyclerView;
	public SwipeRefreshLayout refreshLayout;
	public NotificationAdapter adapter;

	public final static int defaultMode = 0;
	/**
	 * The adapter receives this same list, so changing it here changes what the adapter shows.
	 */
	public final List<NotificationItem> items = new ArrayList<>();
	public boolean loadStarted;
	public String tag = "NativeNotifications";
	/**
	 * Rebuilt alongside items on each parse and holds the notifIds of unread entries.
	 */
	public final ArrayList<String> unreadIds = new ArrayList<>();
	public GestureDetector gestureDetector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_notifications, null);
		recyclerView = rootView.findViewById(R.id.rv_live);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		adapter = new NotificationAdapter(requireActivity(), items, (MainActivity) getActivity());
		recyclerView.setAdapter(adapter);
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.setOnKeyListener(new BackKeyListener(this, linearLayoutManager));
		refreshLayout = rootView.findViewById(R.id.swipe_container);
		// The spinner is shown straight away, before the first load is posted from onResume.
		refreshLayout.setRefreshing(true);
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Every touch starts by keeping the parent from intercepting; onScroll may later
				// release it.
				recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
				return super.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				// distanceX 15 with distanceY 5 lets the parent intercept the horizontal move.
				// distanceX 3 with distanceY 12 keeps the gesture in the list. distanceX 3 with
				// distanceY 8 changes nothing, so the last request stays in effect.
				if (Math.abs(distanceX) > Math.abs(distanceY))
				{
					String part1 = tag;
					recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
				}
				else if (Math.abs(distanceY) > 10)
				{
					String part1 = tag;
					recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
				}

				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
		{
			@Override
			public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e)
			{
				// Calls the gesture detector
				gestureDetector.onTouchEvent(e);
				// Returning false means the detector only observes, and the RecyclerView still
				// handles every touch itself.
				return false;
			}
		});
		return rootView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The flag ensures only the first resume starts a load; later resumes do not reload.
		if (!loadStarted)
		{
			loadStarted = true;
			loadNotifications();
		}
	}

	public final Element fetchPage()
	{
		try
		{
			HttpConnection connection = (HttpConnection) HttpConnection.connect("https://m.facebook.com/notifications.php?more&refid=48");
			// In jsoup a limit of 0 means no body size limit, so long pages are not cut off; the
			// timeout is 10000 ms.
			connection.maxBodySize(0);
			connection.userAgent("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
			connection.timeout(10000);
			connection.cookie("https://m.facebook.com", utils.WebCookies.get());
			Element doc = connection.get();
			return doc;
		}
		catch (IllegalArgumentException e)
		{
			e.getMessage();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			e.getMessage();
		}
		// null on an argument or IO error, so callers must check before parsing.
		return null;
	}

	public final void parseNotifications(Element body)
	{
		ArrayList<NotificationItem> itms = new ArrayList<>();
		for (Element e : body.select("[id^=list_notif_]"))
		{
			Boolean bln = e.className().equals("_vqv _2mlb");
			// Elements whose class is exactly this pair of names are skipped and produce no item.
			if (!bln)
			{
				NotificationItem item = new NotificationItem();
				String text = e.text();
				item.text = text.replace(e.select("span.mfss.fcg").text(), "");
				String style = e.select("i.img").attr("style");
				String imgURL = null;
				try
				{
					// The +5 skips the five characters of url(' so the result is what lies between
					// that marker and the last '). If a marker is missing, substring throws, the
					// catch runs, and imgURL stays null.
					imgURL = style.substring(style.indexOf("url('") + 5, style.lastIndexOf("')"));
					if (imgURL.startsWith("https\\3a //"))
						imgURL = imgURL.replace("\\3a ", ":").replace("\\3d ", "=").replace("\\26 ", "&");
					imgURL = imgURL.replaceAll(" ", "");
					imgURL = imgURL.replace("\\25", "%");
				}
				catch (Exception et)
				{

				}
				item.imageUrl = imgURL;
				// Here read means the class contains acw, which is looser than the exact match in
				// NotificationNode.
				item.read = e.className().contains("acw");
				item.link = e.select("a.touchable").attr("href");
				item.time = e.select("span.mfss.fcg > abbr").first().text();
				String dataStore = e.select("a.touchable").attr("data-store");
				// The id is the text between the notif_id key and the target_id key in the link's
				// data-store attribute.
				item.notifId = CookieParser.substringBetween(dataStore, "notif_id\":", ",\"target_id\"");
				itms.add(item);
			}
		}
		// Clearing happens only after the whole page is parsed, so the old entries remain until
		// the new ones are ready. The adapter reads items on the UI thread, so they are replaced
		// there, and the spinner is stopped there too. The unread ids are those of the new list.
		requireActivity().runOnUiThread(() ->
		{
			items.clear();
			unreadIds.clear();
			for (NotificationItem i : itms)
			{
				items.add(i);
				if (!i.read)
				{
					unreadIds.add(i.notifId);
				}
			}
			new LoadTask(this, 1).run();
		});
	}

	public void loadNotifications()
	{
		// Posted to the UI thread because LoadTask kind 0 touches the refresh layout before it
		// hands work to the executor.
		getActivity().runOnUiThread(new LoadTask(this, 0));
	}

	@Override
	public void onStateChanged()
	{

	}
}
