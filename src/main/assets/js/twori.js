/* GIFs: a tap on an animated image opens it in the photo viewer through the gif bridge, which is
   there only with the GIF setting on (without it the page is left alone). The bridge reads the
   address between "urld " and "cfsd"; an address inside an image proxy's url parameter is taken
   out of it. */
(function () {
    if (typeof gif === "undefined" || !gif.getLink) return;
    var items = document.querySelectorAll("img[src*=\".gif\"], [data-sigil*=\"gif\"]");
    for (var i = 0; i < items.length; i++) {
        var el = items[i];
        if (el.dataset.phoenixGif) continue;
        el.dataset.phoenixGif = "1";
        el.addEventListener("click", function (e) {
            var pic = this.querySelector("img, [style*=\"url(\"]") || this;
            var src = pic.src || (pic.style.backgroundImage.match(/url\(["']?([^"')]+)/) || [])[1];
            var inner = (src || "").match(/[?&]url=([^&]+)/);
            if (inner) src = decodeURIComponent(inner[1]);
            if (!src) return;
            e.preventDefault();
            gif.getLink("urld " + src + "cfsd", location.href);
        });
    }
})();
