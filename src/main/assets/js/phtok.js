/* Photo page: hands the full-size image link to the Photo bridge, or reports the page as lost. */
(function () {
    if (window.phoenixPhotoSent) return;
    var full = document.querySelector("a[href*=\"view_full_size\"], a[href*=\".jpg\"]");
    if (full) {
        window.phoenixPhotoSent = true;
        Photo.getLinkFromPage(full.href);
    } else if (document.readyState === "complete" && !document.querySelector("img")) {
        window.phoenixPhotoSent = true;
        Photo.pageLost();
    }
})();
