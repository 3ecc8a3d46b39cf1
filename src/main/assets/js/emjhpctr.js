/* Pictures: a tap on a photo opens it in the photo viewer through the Home bridge. */
(function () {
    var links = document.querySelectorAll("a[href*=\"/photo.php\"], a[href*=\"/photos/\"]");
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        var img = a.querySelector("img, i[style*=\"background-image\"]");
        if (!img || a.dataset.phoenixPhoto) continue;
        a.dataset.phoenixPhoto = "1";
        a.addEventListener("click", function (e) {
            var pic = this.querySelector("img");
            e.preventDefault();
            Home.sendMeURL(pic ? pic.src : "null", this.href);
        });
    }
})();
