/* Albums: a tap on an album link hands the link's path, ended by the marker albummark1234 that
   the album viewer cuts the page address at, and its photo count (the last number of its text,
   after the album's name; 1 where it holds none) to the Home bridge. */
(function () {
    var links = document.querySelectorAll("a[href*=\"/photos/a.\"], a[href*=\"/media/set/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        if (a.dataset.phoenixAlbum) continue;
        a.dataset.phoenixAlbum = "1";
        a.addEventListener("click", function (e) {
            e.preventDefault();
            var counts = (this.innerText || "").match(/\d[\d,.]*/g);
            Home.url_alurget(this.pathname + this.search + "albummark1234", counts ? counts.pop() : "1", "0", "0");
        });
    }
})();
