/* Links that would open a new window open in the same WebView instead. */
(function () {
    var links = document.querySelectorAll("a[target]");
    for (var i = 0; i < links.length; i++) links[i].removeAttribute("target");
})();
