/* Albums: a tap on an album link hands its path, photo count and position to the Home bridge. */
(function () {
    var links = document.querySelectorAll("a[href*=\"/photos/a.\"], a[href*=\"/media/set/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        if (a.dataset.phoenixAlbum) continue;
        a.dataset.phoenixAlbum = "1";
        a.addEventListener("click", function (e) {
            e.preventDefault();
            var text = (this.innerText || "").trim();
            var count = text.match(/\d+/);
            Home.url_alurget(this.getAttribute("href"), count ? count[0] : "0", "0", "0");
        });
    }
})();
