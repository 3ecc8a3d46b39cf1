/* Sends the address of the largest image on the page to the IMAGE bridge (download). */
(function () {
    var best = null;
    var imgs = document.getElementsByTagName("img");
    for (var i = 0; i < imgs.length; i++) {
        if (!best || imgs[i].naturalWidth * imgs[i].naturalHeight > best.naturalWidth * best.naturalHeight) best = imgs[i];
    }
    if (best && best.src) IMAGE.getPhotoUrl(best.src);
})();
