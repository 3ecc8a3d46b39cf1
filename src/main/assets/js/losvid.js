/* Videos: a tap on a video opens it in the app player through the Home bridge, and a long-press
   hands its data-store text (videoID, src, width, height) to Home.peek; the app ends the peek
   when the finger is lifted. Each only where the page's Home bridge has that method. */
(function () {
    var items = document.querySelectorAll("[data-store*=\"src\"], video");
    for (var i = 0; i < items.length; i++) {
        var el = items[i];
        if (el.dataset.phoenixVideo) continue;
        el.dataset.phoenixVideo = "1";
        el.addEventListener("click", function (e) {
            var src = this.src || "";
            try { src = src || JSON.parse(this.dataset.store).src; } catch (ignored) { }
            if (!src || !Home.mVideo) return;
            e.preventDefault();
            Home.mVideo(src, (src.split("/").pop() || "video") + "________");
        });
        el.addEventListener("contextmenu", function (e) {
            var store = this.getAttribute("data-store") || "";
            if (store.indexOf("\"videoID\"") < 0 || !Home.peek) return;
            e.preventDefault();
            Home.peek(store);
        });
    }
})();
