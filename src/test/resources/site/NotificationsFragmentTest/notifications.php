<html><body><div id="notifications_list">
<div id="list_notif_1" class="aclb"><a class="touchable" href="/story.php?id=1" data-store='{"notif_id":11,"target_id":2}'>Ann commented on your photo.</a> <span class="mfss fcg"><abbr>2 min</abbr></span></div>
<div id="list_notif_2" class="aclb"><a class="touchable" href="https://m.facebook.com/events/2" data-store='{"notif_id":12,"target_id":3}'>Bob invited you to an event.</a> <span class="mfss fcg"><abbr>1 h</abbr></span></div>
</div></body></html>
