/*
 * Pulls new message and notification entries out of a parsed jsoup page. Each method finds a
 * container, takes its child rows once each in page order, filters them, and keeps only rows newer
 * than a timestamp read from SharedPreferences, which defaults to 0 when unset. Kept rows become
 * MessageItem or NotificationItem objects and are inserted at index 0, so results come out in
 * reverse page order. The preferences are only read here.
 */
package app.dialog;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.jsoup.helper.Validate;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

import app.list.NotificationNode;
import app.model.MessageItem;
import app.model.NotificationItem;
import urls.UrlUtils;

public class NotificationParser {
    public static ArrayList<MessageItem> parseMessages(Element mbasic, SharedPreferences sp) {

        Element msgEle = mbasic.getElementsByClass("item messages-flyout-item acw abt").first();



        ArrayList<MessageItem> msgRecords = new ArrayList<>();
        // No container means an empty list, not null.
        if (msgEle != null) {
            // next().prevAll() yields every child but the last (the "see more" row), most of them
            // several times; the set keeps each row once, in page order.
            Elements elements = new Elements(new LinkedHashSet<>(msgEle.children().not("item messages-flyout-item aclb abt").next().prevAll()));

            if (elements.size() >= 3) {
                elements.size();
            }
            for (Element e: elements ) {
                NotificationNode node = new NotificationNode(e, 1);
                // A row is kept only when unread and strictly newer: with lastMsgsCheckedAt at
                // 1000, a row at time 1000 is skipped and one at 1001 is kept.
                if (!node.isRead() && node.getTime() > sp.getLong("lastMsgsCheckedAt", 0L)) {
                    MessageItem m = new MessageItem();
                    String id = node.element.select("li.item.messages-flyout-item.aclb.abt").first().attr("id");
                    try {
                        // Strips every non-digit, so an id like "abc_12_34" becomes "1234".
                        id = id.replaceAll("\\D+", "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    m.threadId = id;
                    m.message = node.element.select("div.mfss.fcg span.snippet").text();
                    String profLink = node.element.select("i.img.profpic").attr("style");
                    try {
                        // Takes the text between the first url(' and the last ') in the style.
                        // When ') is absent, lastIndexOf gives -1, substring throws, and the
                        // avatar becomes null.
                        profLink = profLink.substring(profLink.indexOf("url('") + 5, profLink.lastIndexOf("')"));
                        // Only links with that escaped prefix are unescaped; others are kept as
                        // found.
                        if (profLink.startsWith("https\\3a //")) {
                            profLink = UrlUtils.unescape(profLink);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        profLink = null;
                    }
                    m.avatar = profLink;
                    m.timestamp = node.getTime();

                    m.sender = node.element.select("div.thread-title strong").text();

                    // Reads the raw id again because threadId was already reduced to digits.
                    m.isGroup = node.element.select("li.item.messages-flyout-item.aclb.abt").first().attr("id").contains("msg_thread_fbid");

                    // Inserting at 0 reverses page order: rows A, B, C give C, B, A.
                    msgRecords.add(0, m);


                }
            }



        }
        return msgRecords;
    }

    /**
     * Tries three container selectors in order and uses the first that matches; with none, it
     * returns an empty list.
     */
    public static List<NotificationItem> parseNotifications(Element mbasic, SharedPreferences sp) {

        ArrayList<NotificationItem> ntfsRecords = new ArrayList<>();

        Element ntfsEle = mbasic.select(".acw.apm ~ .acw.apm").first();
        if (ntfsEle == null) {
            ntfsEle = mbasic.select("[id^=list_notif_][class=acw]").first();
        }
            if(ntfsEle == null) {
                ntfsEle = mbasic.select("#notifications_list > div.item.async_elem.acw").first();
        }


        if (ntfsEle != null) {

            // next().prevAll() yields every child but the last (the "see more" row), most of them
            // several times; the set keeps each row once, in page order.
            Elements elements = new Elements(new LinkedHashSet<>(ntfsEle.children().not("aclb").next().prevAll()));

            // collect every element matching ".acw.apm" inside the entries, each one only once
            Validate.notEmpty(".acw.apm");
            Evaluator evaluator = QueryParser.parse(".acw.apm");
            ArrayList<Element> matched = new ArrayList<>();
            // Keyed by reference, so an element reached from two rows is added once.
            IdentityHashMap<Element, Boolean> seen = new IdentityHashMap<>();
            for (Element root: elements) {
                for (Element found: Collector.collect(evaluator, root)) {
                    if (!seen.containsKey(found)) {
                        matched.add(found);
                        seen.put(found, Boolean.TRUE);
                    }
                }
            }
            Elements elements2 = new Elements(matched);

            Elements elements3 = new Elements();

            // Drops rows found in elements2. The collector also tests each row itself, so a row
            // carrying both the acw and apm classes is dropped, while a row with other classes is
            // kept.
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

            elements3.first();

            if (elements3.size() >= 2) {
                elements3.size();
            }
            for (Element e: elements3) {
                NotificationRow notification = new NotificationRow(e);
                // This is an exact class-name match: a row whose class is "_vqv" is skipped, but
                // one with "_vqv x" is not.
                if (!notification.element.className().equals("_vqv")) {
                    notification.getTime();
                    sp.getLong("lastNtfsCheckedAt", 0L);
                    // Unlike messages, there is no read check; a row only has to be strictly newer
                    // than lastNtfsCheckedAt.
                    if (notification.getTime() > sp.getLong("lastNtfsCheckedAt", 0L)) {
                        NotificationItem nfi = new NotificationItem();

                        String title = notification.element.text();
                        // Removes every occurrence of the span's text but keeps the spaces around
                        // it, so "A liked it 2h" minus "2h" is "A liked it ".
                        title = title.replace(notification.element.select("span.mfss.fcg").text(), "");
                        nfi.text = title;
                        String style = notification.element.select("i.img").attr("style");
                        String img = null;
                        try {
                            style = style.substring(style.indexOf("url('") + 5, style.lastIndexOf("')"));
                            // Unlike avatars, the URL is always unescaped; any failure leaves
                            // picture null.
                            img = UrlUtils.unescape(style);
                        } catch (Exception e2) {
                            // no usable image, leave it empty
                        }
                        nfi.picture = img;
                        boolean unread = notification.element.className().contains("aclb");
                        // jsoup attr gives an empty string, not null, when no a.touchable has an
                        // href.
                        nfi.link = notification.element.select("a.touchable").attr("href");
                        nfi.time = notification.getTime();

                        ntfsRecords.add(0, nfi);
                    }
                }
            }



        }
        return ntfsRecords;
    }
}
