/* Taps are highlighted in the app theme colour (--theme). */
(function () {
    if (document.getElementById("phoenix-highlight")) return;
    var style = document.createElement("style");
    style.id = "phoenix-highlight";
    style.textContent = "a, button, [role=button] { -webkit-tap-highlight-color: var(--theme, #3f6673); }";
    (document.head || document.documentElement).appendChild(style);
})();
