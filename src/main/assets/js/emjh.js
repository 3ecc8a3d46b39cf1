/* Emoji shown as small images are replaced by their text, so the system font draws them. */
(function () {
    var imgs = document.querySelectorAll("img[src*=\"/emoji.php/\"]");
    for (var i = 0; i < imgs.length; i++) {
        var img = imgs[i];
        if (img.alt) img.parentNode.replaceChild(document.createTextNode(img.alt), img);
    }
})();
