/* GIFs: a tap on an animated image opens it in the photo viewer through the gif bridge. */
(function () {
    var items = document.querySelectorAll("img[src*=\".gif\"], [data-sigil*=\"gif\"]");
    for (var i = 0; i < items.length; i++) {
        var el = items[i];
        if (el.dataset.phoenixGif) continue;
        el.dataset.phoenixGif = "1";
        el.addEventListener("click", function (e) {
            e.preventDefault();
            gif.getLink(this.outerHTML, location.href);
        });
    }
})();
