/* A tap on a conversation opens it as a chat head through the Messages bridge, with the row's
   avatar; a row without one opens its thread in this bubble, as a messages/thread/<id> address
   that the bubble loads in place. The app joins the lines, so no line comments. */
(function () {
    var links = document.querySelectorAll("a[href*=\"/messages/read/\"], a[href*=\"/t/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        if (a.dataset.phoenixChat) continue;
        a.dataset.phoenixChat = "1";
        a.addEventListener("click", function (e) {
            var img = this.querySelector("img, [style*=\"url('\"]");
            var image = !img ? "" : (img.src ? img.src : img.getAttribute("style"));
            var m = this.getAttribute("href").match(/(?:tid=|\/t\/)([^&\/]+)/);
            var id = m ? decodeURIComponent(m[1]) : "";
            id = id.substring(id.lastIndexOf(":") + 1);
            if (!image && !id) return;
            e.preventDefault();
            var url = id ? "https://m.facebook.com/messages/thread/" + id : this.href;
            if (!image) {
                location.href = url;
                return;
            }
            var name = (this.innerText || "").trim().split("\n")[0];
            Messages.passURL(url, image, name, id, name);
        });
    }
})();
