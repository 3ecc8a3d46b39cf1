/* Videos: a tap on a video opens it in the app player through the Home bridge. */
(function () {
    var items = document.querySelectorAll("[data-store*=\"src\"], video");
    for (var i = 0; i < items.length; i++) {
        var el = items[i];
        if (el.dataset.phoenixVideo) continue;
        el.dataset.phoenixVideo = "1";
        el.addEventListener("click", function (e) {
            var src = this.src || "";
            try { src = src || JSON.parse(this.dataset.store).src; } catch (ignored) { }
            if (!src) return;
            e.preventDefault();
            Home.mVideo(src, (src.split("/").pop() || "video") + "________");
        });
    }
})();
