// Mobile pages: hands the conversation list shown so far to the Conversations bridge.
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
        list.push({
            userName: lines[0] || "",
            imageURL: img ? img.src : "",
            messageURL: tid ? "https://m.facebook.com/t/" + decodeURIComponent(tid[1]) + "/" : a.href,
            text: lines.length > 1 ? lines[1] : "",
            timeGoneBy: lines.length > 2 ? lines[lines.length - 1] : "",
            isRead: !!a.querySelector("strong, b")
        });
    }
    if (list.length > 0) Conversations.chatList(JSON.stringify(list));
})();
