// Reads the conversation rows of the page and hands each one to the Conversations bridge.
(function () {
    var links = document.querySelectorAll("a[href*=\"/t/\"], a[href*=\"/messages/read/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        var img = a.querySelector("img, [style*=\"background\"]");
        var image = !img ? "" : (img.src ? img.src : img.getAttribute("style"));
        var lines = (a.innerText || "").trim().split("\n");
        var tid = a.getAttribute("href").match(/(?:tid=|\/t\/)([^&\/]+)/);
        var id = tid ? decodeURIComponent(tid[1]) : "";
        var url = id ? "https://m.facebook.com/t/" + id + "/" : a.href;
        Conversations.NRC(url, image, lines[0] || "", lines.length > 1 ? lines[1] : "", url, id,
                !!a.querySelector("strong, b"), String(i));
    }
    Conversations.fbd(true);
})();
