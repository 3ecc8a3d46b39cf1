// A tap on a conversation opens it as a chat head through the Messages bridge.
(function () {
    var links = document.querySelectorAll("a[href*=\"/messages/read/\"], a[href*=\"/t/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        if (a.dataset.phoenixChat) continue;
        a.dataset.phoenixChat = "1";
        a.addEventListener("click", function (e) {
            e.preventDefault();
            var url = this.href;
            var m = url.match(/(?:tid=|\/t\/)([^&\/]+)/);
            var name = (this.innerText || "").trim().split("\n")[0];
            Messages.passURL(url, "[]", name, m ? decodeURIComponent(m[1]) : "", name);
        });
    }
})();
