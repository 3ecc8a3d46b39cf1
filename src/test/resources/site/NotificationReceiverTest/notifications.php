<html><body>
<div class="acw apm">Notifications</div>
<div class="acw apm">
<div class="aclb"><a class="touchable" href="/story.php?id=1">Ann commented on your photo.</a> <span class="mfss fcg"><abbr data-store='{"time":"1700000200"}'>2 min</abbr></span></div>
<div class="aclb"><a class="touchable" href="/events/2">Bob invited you to a game night, 100% fun.</a> <span class="mfss fcg"><abbr data-store='{"time":"1700000100"}'>5 min</abbr></span></div>
<div class="acw"><a class="touchable" href="/story.php?id=3">Cy liked your post.</a> <span class="mfss fcg"><abbr data-store='{"time":"1600000000"}'>3 y</abbr></span></div>
<div><a href="/notifications.php?more">See more</a></div>
</div>
</body></html>
