/* Pictures: a tap on a photo opens it in the photo viewer through the Home bridge. A tap on one of
   several photos that a post shows together opens them in the album's list mode where the bridge
   has it: Home.lbm for each photo, with the post's link, the photo's image, the tapped photo's
   position counted from 1 and the number of photos. Album links are alurget's. */
(function () {
    var selector = "a[href*=\"/photo.php\"], a[href*=\"/photos/\"]:not([href*=\"/photos/a.\"])";
    function image(a) {
        var pic = a.querySelector("img, i[style*=\"background-image\"]");
        if (!pic || pic.src) return pic ? pic.src : "";
        var url = pic.style.backgroundImage.match(/url\(["']?([^"')]+)/);
        return url ? url[1] : "";
    }
    var links = document.querySelectorAll(selector);
    for (var i = 0; i < links.length; i++) {
        var a = links[i];
        var img = a.querySelector("img, i[style*=\"background-image\"]");
        if (!img || a.dataset.phoenixPhoto) continue;
        a.dataset.phoenixPhoto = "1";
        a.addEventListener("click", function (e) {
            var post = this.closest("article, .story_body_container");
            var all = post && Home.lbm ? post.querySelectorAll("a") : [];
            var photos = [];
            for (var j = 0; j < all.length; j++) if (all[j].matches(selector) && image(all[j])) photos.push(all[j]);
            e.preventDefault();
            if (photos.length < 2) {
                Home.sendMeURL(image(this) || "null", this.href);
                return;
            }
            var story = post.querySelector("a[href*=\"story.php\"], a[href*=\"/posts/\"]");
            for (j = 0; j < photos.length; j++) {
                Home.lbm(story ? story.href : location.href, image(photos[j]), String(photos.indexOf(this) + 1), photos.length);
            }
        });
    }
})();
