package app.dialog;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;
import org.jsoup.select.Selector;

import androidx.lifecycle.o_2;
import app.list.NotificationNode;
import app.model.MessageItem;
import app.model.NotificationItem;
import app.util.UrlUtils;

public class NotificationParser {
    public static ArrayList<MessageItem> parseMessages(Element mbasic, SharedPreferences sp) {

        Element msgEle = mbasic.A("item messages-flyout-item acw abt").c();



        ArrayList<MessageItem> msgRecords = new ArrayList<>();
        if (msgEle != null) {
            Elements elements = msgEle.F().A("item messages-flyout-item aclb abt").e(null, true, false).e(null, false, true);

            if (elements.size() >= 3) {
                elements.size();
            }
            for (Element e: elements ) {
                NotificationNode node = new NotificationNode(e, 1);
                if (!node.isRead() && node.getTime() > sp.getLong("lastMsgsCheckedAt", 0L)) {
                    MessageItem m = new MessageItem();
                    String id = node.element.G("li.item.messages-flyout-item.aclb.abt").c().b("id");
                    try {
                        id = id.replaceAll("\\D+", "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    m.id = id;
                    m.text = node.element.G("div.mfss.fcg span.snippet").f();
                    String profLink = node.element.G("i.img.profpic").a("style");
                    try {
                        profLink = profLink.substring(profLink.indexOf("url('") + 5, profLink.lastIndexOf("')"));
                        if (profLink.startsWith("https\\3a //")) {
                            profLink = UrlUtils.unescape(profLink);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        profLink = null;
                    }
                    m.imageUrl = profLink;
                    m.time = node.getTime();

                    m.title = node.element.G("div.thread-title strong").f();

                    m.isThread = node.element.G("li.item.messages-flyout-item.aclb.abt").c().b("id").contains("msg_thread_fbid");

                    msgRecords.add(0, m);


                }
            }



        }
        return msgRecords;
    }

    public static List<NotificationItem> parseNotifications(Element mbasic, SharedPreferences sp) {

        ArrayList<NotificationItem> ntfsRecords = new ArrayList<>();

        Element ntfsEle = mbasic.G(".acw.apm ~ .acw.apm").c();
        if (ntfsEle == null) {
            ntfsEle = mbasic.G("[id^=list_notif_][class=acw]").c();
        }
            if(ntfsEle == null) {
                ntfsEle = mbasic.G("#notifications_list > div.item.async_elem.acw").c();
        }


        if (ntfsEle != null) {

            Elements elements = ntfsEle.F().A("aclb").e(null, true, false).e(null, false, true);

            // collect every element matching ".acw.apm" inside the entries, each one only once
            Validate.d(".acw.apm");
            Evaluator evaluator = QueryParser.g(".acw.apm");
            ArrayList<Element> matched = new ArrayList<>();
            IdentityHashMap<Element, Boolean> seen = new IdentityHashMap<>();
            for (Element root: elements) {
                Selector selector = new Selector(evaluator, root);
                for (Element found: Collector.a(selector.a, selector.b)) {
                    if (!seen.containsKey(found)) {
                        matched.add(found);
                        seen.put(found, Boolean.TRUE);
                    }
                }
            }
            Elements elements2 = new Elements(matched);

            Elements elements3 = new Elements();

            for (Element e: elements) {
                boolean m = false;
                for (Element ee: elements2) {
                    if (e.equals(ee)) {
                        m=true;
                    }
                }
                if (!m) {
                    elements3.add(e);
                }
            }

            elements3.d();

            if (elements3.size() >= 2) {
                elements3.size();
            }
            for (Element e: elements3) {
                o_2 notification = new o_2(e);
                if (!((Element) notification.d).w().equals("_vqv")) {
                    notification.f();
                    sp.getLong("lastNtfsCheckedAt", 0L);
                    if (notification.f() > sp.getLong("lastNtfsCheckedAt", 0L)) {
                        NotificationItem nfi = new NotificationItem();

                        String title = ((Element) notification.d).H();
                        title = title.replace(((Element) notification.d).G("span.mfss.fcg").f(), "");
                        nfi.text = title;
                        String style = ((Element) notification.d).G("i.img").a("style");
                        String img = null;
                        try {
                            style = style.substring(style.indexOf("url('") + 5, style.lastIndexOf("')"));
                            img = UrlUtils.unescape(style);
                        } catch (Exception e2) {
                            // no usable image, leave it empty
                        }
                        nfi.imageUrl = img;
                        boolean unread = ((Element) notification.d).w().contains("aclb");
                        nfi.link = ((Element) notification.d).G("a.touchable").a("href");
                        nfi.time = notification.f();

                        ntfsRecords.add(0, nfi);
                    }
                }
            }



        }
        return ntfsRecords;
    }
}
