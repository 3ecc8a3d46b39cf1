/* Reads the conversation rows of the page and hands each one to the Conversations bridge, the
   last row first: the bridge puts each new row at the top, so the list keeps the page's order.
   The app joins the lines, so no line comments. */
(function () {
    var links = document.querySelectorAll("a[href*=\"/t/\"], a[href*=\"/messages/read/\"]");
    for (var i = links.length - 1; i >= 0; i--) {
        var a = links[i];
        var img = a.querySelector("img, [style*=\"background\"]");
        var image = !img ? "" : (img.src ? img.src : img.getAttribute("style"));
        var lines = (a.innerText || "").trim().split("\n");
        var tid = a.getAttribute("href").match(/(?:tid=|\/t\/)([^&\/]+)/);
        var id = tid ? decodeURIComponent(tid[1]) : "";
        id = id.substring(id.lastIndexOf(":") + 1);
        var url = id ? "https://m.facebook.com/messages/thread/" + id : a.href;
        Conversations.NRC(url, image, lines[0] || "", lines.length > 1 ? lines[1] : "", url, id,
                !!a.querySelector("strong, b"), lines.length > 2 ? lines[lines.length - 1] : "");
    }
    Conversations.fbd(true);
})();
