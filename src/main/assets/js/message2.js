/* Mobile pages: hands the conversation list shown so far to the Conversations bridge. Thread
   links are paths /messages/t/<id>/: the bridge reads the id between "t/" and "/", and a tapped
   row opens them on www.facebook.com. The app joins the lines, so no line comments. */
(function () {
    if (!document.body) return;
    var list = [];
    var links = document.querySelectorAll("a[href*=\"/t/\"], a[href*=\"/messages/read/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        var img = a.querySelector("img");
        var lines = (a.innerText || "").trim().split("\n");
        var href = a.getAttribute("href");
        var tid = href.match(/(?:tid=|\/t\/)([^&\/]+)/);
        var id = tid ? decodeURIComponent(tid[1]) : "";
        id = id.substring(id.lastIndexOf(":") + 1);
        list.push({
            userName: lines[0] || "",
            imageURL: img ? img.src : "",
            messageURL: id ? "/messages/t/" + id + "/" : href,
            text: lines.length > 1 ? lines[1] : "",
            timeGoneBy: lines.length > 2 ? lines[lines.length - 1] : "",
            isRead: !!a.querySelector("strong, b")
        });
    }
    if (list.length > 0) Conversations.chatList(JSON.stringify(list));
})();
