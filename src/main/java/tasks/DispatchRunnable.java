/*
 * Holds a kind code, a target and an argument, and run() switches on the kind to carry out one
 * deferred action on the target using the argument. Each constructor fixes the kind from its
 * parameter types, so the constructor used is the only thing that keeps the casts in run() matched
 * to the stored objects. The actions include finishing a scheduled job, forwarding events,
 * requests and responses to listeners, swapping a video surface, handing out provider values,
 * opening peek dialogs, updating views and building the whole settings screen. The fields never
 * change after construction, and the code that calls run() decides which thread it runs on.
 */
package tasks;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.about.DismissListener;
import app.about.FeedSortListener;
import app.about.LockTimeoutListener;
import app.about.SettingsCheckedListener;
import app.about.SettingsClickListener;
import app.about.SettingsFragment;
import app.about.SettingsSwitchListener;
import app.about.StorageClickListener;
import app.about.StoragePathResetListener;
import app.about.TextSizeListener;
import app.about.ThemeCheckListener;
import app.browser.HomeFragment;
import app.chat.ImageFragment;
import chat.ImageFragmentTarget;
import app.chat.SwitchAccountClickListener;
import app.chat.SearchDebounceWatcher;
import app.chat.AlbumPhotoLoadListener;
import app.dialog.DialogDismissHandler;
import app.dialog.PeekDialog;
import app.gallery.ChatTask;
import app.gallery.MessengerFragment;
import app.user.data.AccountEntity;

import components.PendingValueHolder;
import components.SingleValueProvider;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.norrivio.phoenix.Activities.DisplayActivity;
import com.norrivio.phoenix.Activities.MainActivity;
import com.norrivio.phoenix.Activities.PhotoActivity;
import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Service.ChatHeadService;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import compat.ContextColors;

import executors.ThreadPoolExecutorHolder;

import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

import media.DialogCallback;
import media.EventBusRegistry;
import media.EventListenerRegistry;
import media.NetworkRequest;
import media.RequestDispatcher;
import media.RequestException;
import media.ResponseEvent;
import media.SurfaceCallbackHolder;

import menu.MenuEvent;
import menu.MenuEventHandler;

import items.ItemHolder;

import inject.ProviderRegistry;
import inject.ProviderResult;

import video.VideoTextureHolder;

import events.ItemEvent;

import images.ImageLoader;

import surfaces.SurfaceViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runnable that performs one of several deferred actions; the constructor used selects the action.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch of run(). Constructors set values 0 through 24. Value 24 (ViewGroup plus
     * MotionEvent) has no case label and is handled by the default branch. Any kind without its
     * own case label also falls into default and is cast to ViewGroup there.
     */
    public final int kind;
    /**
     * The object the action works on. Its runtime type must match the cast in the case for kind,
     * or run() throws ClassCastException. The typed constructors keep that match.
     */
    public final Object target;
    /**
     * The second value the action needs, such as a payload, parameter or event. It is cast in
     * run() according to kind, just as target is.
     */
    public final Object argument;

    @Override
    public final void run() {
        // Each case first restores the typed view of target and argument through casts, then does
        // its work. No case reads fields of this object other than kind, target and argument.
        switch (kind) {
            case 0: {
                final JobInfoSchedulerService self = (JobInfoSchedulerService) target;
                final JobParameters jobParameters = (JobParameters) argument;
                // JobService.jobFinished with wantsReschedule set to false tells the job scheduler
                // that the job is done and should not be run again for these parameters.
                self.jobFinished(jobParameters, false);
                break;
            }
            case 1: {
                // The subscriber and the listener list are handed to the static dispatcher. A
                // CopyOnWriteArrayList is iterated over a snapshot, so listeners added or removed
                // during dispatch do not disturb the current pass.
                EventBusRegistry.dispatchToListeners((CopyOnWriteArrayList) target, (EventListenerRegistry.EventSubscriber) argument);
                break;
            }
            case 2: {
                final RequestDispatcher self = (RequestDispatcher) target;
                final NetworkRequest request = (NetworkRequest) argument;
                // RequestException is a checked exception, and Runnable.run cannot declare it. It
                // is therefore wrapped below and surfaces as an unchecked exception on whatever
                // thread runs this.
                try {
                    self.dispatch(request);
                } catch (RequestException ex) {
                    // The original exception is kept as the cause, so its stack trace stays
                    // available to whoever catches the RuntimeException.
                    throw new RuntimeException(ex);
                }
                break;
            }
            case 3: {
                final ItemHolder.ItemSelector self = (ItemHolder.ItemSelector) target;
                final ResponseEvent resp = (ResponseEvent) argument;
                // The response goes straight to the selector's listener field. That field must be
                // set before this runs, or the call throws NullPointerException.
                self.listener.onResponse(resp);
                break;
            }
            case 4: {
                final VideoTextureHolder self = (VideoTextureHolder) target;
                final SurfaceTexture texture = (SurfaceTexture) argument;
                // The previous texture and surface are captured before the fields are overwritten,
                // so they can still be released after the new pair is installed.
                final SurfaceTexture oldTexture = self.texture;
                final Surface oldSurface = self.surface;
                self.texture = texture;
                // Wraps the new SurfaceTexture in a Surface that producers can draw into. The
                // holder then owns both the texture and this surface until a later swap releases
                // them.
                final Surface surface = new Surface(texture);
                self.surface = surface;
                SurfaceCallbackHolder.Callback callback = self.callback;
                // The callback receives the new surface before the old objects are released, so it
                // has a live surface to switch to before the old one goes away. With no callback
                // set, only the fields change.
                if (callback != null) {
                    ((DialogCallback) callback).onSurfaceAvailable(surface);
                }
                // On the first run both old references are null and nothing is released. On each
                // later run the pair replaced by this call is freed.
                if (oldTexture != null) {
                    oldTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                break;
            }
            case 5: {
                final ItemEvent.ItemEventHandler self = (ItemEvent.ItemEventHandler) target;
                final ItemEvent event = (ItemEvent) argument;
                self.handle(event);
                break;
            }
            case 6: {
                final ImageLoader.ImageLoadHandler self = (ImageLoader.ImageLoadHandler) target;
                final ImageLoader.ImageLoadRequest entry = (ImageLoader.ImageLoadRequest) argument;
                // The cancelled flag is read when the runnable executes, not when it was created.
                // A cancel that lands in between still stops the result from being delivered.
                if (!self.cancelled) {
                    entry.deliver(self.result);
                }
                break;
            }
            case 7: {
                final SurfaceViewModel.SurfaceEventHandler self = (SurfaceViewModel.SurfaceEventHandler) target;
                final Surface surface = (Surface) argument;
                // Forwards the surface to the handler's listener. The ResponseEvent variant below
                // uses the same handler type, and only the argument type chosen at construction
                // tells the two apart.
                self.listener.onSurfaceChanged(surface);
                break;
            }
            case 8: {
                final SurfaceViewModel.SurfaceEventHandler self = (SurfaceViewModel.SurfaceEventHandler) target;
                final ResponseEvent resp = (ResponseEvent) argument;
                // Same handler type as kind 7, but this case forwards a ResponseEvent to onEvent
                // instead of a surface change.
                self.listener.onEvent(resp);
                break;
            }
            case 9: {
                final SingleValueProvider self = (SingleValueProvider) target;
                final ProviderResult provider = (ProviderResult) argument;
                // EMPTY_PROVIDER marks "nothing provided yet". A second run against the same
                // SingleValueProvider finds a real provider here and throws IllegalStateException
                // instead of replacing it.
                if (self.provider != SingleValueProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderRegistry.Handler handler;
                // Reading and clearing pendingHandler and storing the provider happen under one
                // lock on the holder, so code synchronized on the same object sees either the old
                // pair or the new pair, never a mix.
                synchronized (self) {
                    handler = self.pendingHandler;
                    self.pendingHandler = null;
                    self.provider = provider;
                }
                // The handler is called after the lock is released, so its work does not hold the
                // holder's monitor. A pending handler must already be registered, because a null
                // one throws NullPointerException here.
                handler.handle(provider);
                break;
            }
            case 10: {
                final PendingValueHolder self = (PendingValueHolder) target;
                final ProviderResult provider = (ProviderResult) argument;
                // The lock on the holder guards both lists, so this choice between queuing and
                // resolving cannot interleave with other code locking the same object.
                synchronized (self) {
                    // While values is null the provider is only queued and get() is not called.
                    // Once values exists, the provider is resolved at once. For example, two runs
                    // before values is set leave two entries in pendingProviders, and each run
                    // after that adds one resolved value.
                    if (self.values == null) {
                        self.pendingProviders.add(provider);
                    } else {
                        self.values.add(provider.get());
                    }
                }
                break;
            }
            case 11: {
                final Map.Entry entry = (Map.Entry) target;
                final MenuEvent event = (MenuEvent) argument;
                ((MenuEventHandler) entry.getKey()).onMenuEvent(event);
                break;
            }
            case 12: {
                final DisplayActivity self = (DisplayActivity) target;
                final String videoJson = (String) argument;
                // This is single-shot while a dialog exists: later runs do nothing as long as
                // peekDialog is non-null. Swipe refresh is disabled before the dialog is shown.
                if (self.peekDialog == null) {
                    self.swipeRefresh.setEnabled(false);
                    // The dialog receives the activity, the raw video JSON string, the header and
                    // footer views and the storage permission launcher. The reference is kept in
                    // peekDialog, which is what blocks later runs.
                    self.peekDialog = new PeekDialog(self, videoJson, self.headerView, self.footerView, self.storagePermissionLauncher);
                    self.peekDialog.show();
                }
                break;
            }
            case 13: {
                final ImageFragment self = (ImageFragment) target;
                final String url = (String) argument;
                // getContext() returns null once the fragment is detached. In that case nothing is
                // loaded and the URL is dropped.
                if (self.getContext() != null) {
                    // Glide is bound to the fragment's context and asked for a Bitmap.
                    // AlbumPhotoLoadListener is told whether the load failed or succeeded, and
                    // ImageFragmentTarget receives the decoded bitmap.
                    final com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(self.getContext()).asBitmap().load(url)
                            .listener(new AlbumPhotoLoadListener(self));
                    request.into(new ImageFragmentTarget(self));
                }
                break;
            }
            case 14: {
                final MainActivity self = (MainActivity) target;
                final AccountEntity account = (AccountEntity) argument;
                // The menu row is shown, labelled with the account's name, and given a click
                // listener that carries this account. Running this again with another account
                // replaces both the text and the listener.
                self.menuLayout.setVisibility(View.VISIBLE);
                self.menuStatusText.setText(account.name);
                self.menuLayout.setOnClickListener(new SwitchAccountClickListener(self, account));
                break;
            }
            case 15: {
                final SearchDebounceWatcher.EditTextWatcher self = (SearchDebounceWatcher.EditTextWatcher) target;
                final Editable text = (Editable) argument;
                // The Editable is turned into a String only when this runs, so the search uses the
                // text as it is at that moment, not as it was when the runnable was created. The
                // activity comes from the watcher's outer object.
                MainActivity.searchFacebook(self.outer.activity, text.toString());
                break;
            }
            case 16: {
                final PhotoActivity self = (PhotoActivity) target;
                final String path = (String) argument;
                // The path is passed on unchanged, so checks on it are up to loadImage.
                self.loadImage(path);
                break;
            }
            case 17: {
                final HomeFragment self = (HomeFragment) target;
                final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) argument;
                // Applies the prepared CoordinatorLayout parameters to the swipe-refresh view.
                // This takes effect through the normal layout pass of that view.
                self.swipeRefresh.setLayoutParams(layoutParams);
                break;
            }
            case 18: {
                final HomeFragment self = (HomeFragment) target;
                final String videoJson = (String) argument;
                // Same guard as for the activity: peekDialog being non-null blocks a second
                // dialog.
                if (self.peekDialog == null) {
                    self.swipeRefresh.setEnabled(false);
                    ((MainActivity) self.getActivity()).pager.setUserInputEnabled(false);
                    // Unlike the activity case, the dialog is anchored to the main activity's
                    // coordinator layout and content view rather than to this fragment's own
                    // views.
                    self.peekDialog = new PeekDialog(self.getActivity(), videoJson, ((MainActivity) self.getActivity()).coordinatorLayout,
                            ((MainActivity) self.getActivity()).contentView, self.storagePermissionLauncher);
                    self.peekDialog.show();
                }
                break;
            }
            case 19: {
                // the captured values are not used
                break;
            }
            case 20: {
                final MessengerFragment self = (MessengerFragment) target;
                final List newThreads = (List) argument;
                // New thread lists are applied only after the list has been scrolled to the
                // bottom. Until then each run leaves the shown list untouched.
                if (self.didScrollToBottom) {
                    newThreads.size();
                    // The backing list is cleared and refilled in place, and then the adapter is
                    // notified, so the adapter keeps pointing at the same list object.
                    self.threads.clear();
                    self.threads.addAll(newThreads);
                    self.threadAdapter.notifyDataSetChanged();
                    // An empty result still clears the list, but it skips the scroll, leaves
                    // pendingRefresh unchanged and schedules nothing.
                    if (newThreads.size() > 0) {
                        // The scroll happens only once. The first non-empty list focuses the
                        // WebView and runs a JavaScript snippet that scrolls the last child of the
                        // thread-list container into view. Setting pendingRefresh afterward makes
                        // every later non-empty list skip this step.
                        if (!self.pendingRefresh) {
                            self.webView.requestFocus();
                            self.webView.evaluateJavascript("var div = document.querySelector('[data-testid=\"MWJewelThreadListContainer\"]');\n" +
                                    "div.lastElementChild.scrollIntoView(false);", null);
                        }
                        self.pendingRefresh = true;
                        // If the loading container exists and is not GONE, a ChatTask with code 3
                        // is posted on it to run 500 ms later. A null or GONE container means
                        // nothing is scheduled.
                        if (self.loadingContainer != null && self.loadingContainer.getVisibility() != View.GONE) {
                            self.loadingContainer.postDelayed(new ChatTask(self, 3), 500);
                        }
                    }
                }
                break;
            }
            case 21: {
                final ChatHeadService self = (ChatHeadService) target;
                final String s = (String) argument;
                // The service instance is not read here. Both calls go through the static
                // bubbleManager shared across the service class: update is called with the string
                // first, then set receives the wrapped form of the same string.
                ChatHeadService.bubbleManager.update(s, false, true);
                ChatHeadService.bubbleManager.set(ChatHeadService.bubbleManager.wrap(s));
                break;
            }
            case 22: {
                final ChatHeadService.PageLoader self = (ChatHeadService.PageLoader) target;
                final String url = (String) argument;
                // A long toast is shown using the outer service as its context, and then the URL
                // is loaded in the loader's WebView. The message is shown on every run, before the
                // load starts.
                Toast.makeText(self.outer, "Your Region is experiencing some issues with Facebook mobile messages. " +
                        "Loading times can be more than usual.", Toast.LENGTH_LONG).show();
                self.webView.loadUrl(url);
                break;
            }
            case 23: {
                final SettingsFragment self = (SettingsFragment) target;
                final LayoutInflater inflater = (LayoutInflater) argument;
                // This row gets its click listener (StorageClickListener code 1) only near the end
                // of this case, after all the switches are wired.
                final LinearLayout layout = (LinearLayout) self.rootView.findViewById(R.id.layoutSetting);

                // Every icon below uses this same size. It is passed through DpUtils before
                // setSize, so changing the number here resizes all eighteen icons at once.
                Integer iconSize = 24;
                // Each icon block follows the same four steps: find the image view in rootView,
                // build an IconDrawable with one Material Design Iconic glyph, tint it with
                // iconTint resolved through ColorHelper, then size it and set it. A new row needs
                // all four steps.
                AppCompatImageView layoutIcon = (AppCompatImageView) self.rootView.findViewById(R.id.layoutIcon);
                IconDrawable layoutDrawable = new IconDrawable(self.getContext());
                layoutDrawable.setIcon(MaterialDesignIconic.Icon.gmi_view_carousel);
                layoutDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                layoutDrawable.setSize(DpUtils.dp(iconSize));
                layoutIcon.setImageDrawable(layoutDrawable);

                AppCompatImageView themeIcon = (AppCompatImageView) self.rootView.findViewById(R.id.themeIcon);
                IconDrawable themeDrawable = new IconDrawable(self.getContext());
                themeDrawable.setIcon(MaterialDesignIconic.Icon.gmi_palette);
                themeDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                themeDrawable.setSize(DpUtils.Companion.dp(iconSize));
                themeIcon.setImageDrawable(themeDrawable);

                AppCompatImageView textSizeIcon = (AppCompatImageView) self.rootView.findViewById(R.id.textSizeIcon);
                IconDrawable textSizeDrawable = new IconDrawable(self.getContext());
                textSizeDrawable.setIcon(MaterialDesignIconic.Icon.gmi_format_size);
                textSizeDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                textSizeDrawable.setSize(DpUtils.Companion.dp(iconSize));
                textSizeIcon.setImageDrawable(textSizeDrawable);

                AppCompatImageView copyIcon = (AppCompatImageView) self.rootView.findViewById(R.id.copyIcon);
                IconDrawable copyDrawable = new IconDrawable(self.getContext());
                copyDrawable.setIcon(MaterialDesignIconic.Icon.gmi_copy);
                copyDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                copyDrawable.setSize(DpUtils.Companion.dp(iconSize));
                copyIcon.setImageDrawable(copyDrawable);

                AppCompatImageView networkIcon = (AppCompatImageView) self.rootView.findViewById(R.id.networkIcon);
                IconDrawable networkDrawable = new IconDrawable(self.getContext());
                networkDrawable.setIcon(MaterialDesignIconic.Icon.gmi_network);
                networkDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                networkDrawable.setSize(DpUtils.Companion.dp(iconSize));
                networkIcon.setImageDrawable(networkDrawable);

                AppCompatImageView swapIcon = (AppCompatImageView) self.rootView.findViewById(R.id.swapIcon);
                IconDrawable swapDrawable = new IconDrawable(self.getContext());
                swapDrawable.setIcon(MaterialDesignIconic.Icon.gmi_swap);
                swapDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                swapDrawable.setSize(DpUtils.Companion.dp(iconSize));
                swapIcon.setImageDrawable(swapDrawable);

                AppCompatImageView archiveIcon = (AppCompatImageView) self.rootView.findViewById(R.id.archiveIcon);
                IconDrawable archiveDrawable = new IconDrawable(self.getContext());
                archiveDrawable.setIcon(MaterialDesignIconic.Icon.gmi_archive);
                archiveDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                archiveDrawable.setSize(DpUtils.Companion.dp(iconSize));
                archiveIcon.setImageDrawable(archiveDrawable);

                AppCompatImageView httpIcon = (AppCompatImageView) self.rootView.findViewById(R.id.httpIcon);
                IconDrawable httpDrawable = new IconDrawable(self.getContext());
                httpDrawable.setIcon(MaterialDesignIconic.Icon.gmi_http);
                httpDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                httpDrawable.setSize(DpUtils.Companion.dp(iconSize));
                httpIcon.setImageDrawable(httpDrawable);

                AppCompatImageView invertColorsIcon = (AppCompatImageView) self.rootView.findViewById(R.id.invertColorsIcon);
                IconDrawable invertColorsDrawable = new IconDrawable(self.getContext());
                invertColorsDrawable.setIcon(MaterialDesignIconic.Icon.gmi_invert_colors);
                invertColorsDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                invertColorsDrawable.setSize(DpUtils.Companion.dp(iconSize));
                invertColorsIcon.setImageDrawable(invertColorsDrawable);

                AppCompatImageView refreshIcon = (AppCompatImageView) self.rootView.findViewById(R.id.refreshIcon);
                IconDrawable refreshDrawable = new IconDrawable(self.getContext());
                refreshDrawable.setIcon(MaterialDesignIconic.Icon.gmi_refresh);
                refreshDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                refreshDrawable.setSize(DpUtils.Companion.dp(iconSize));
                refreshIcon.setImageDrawable(refreshDrawable);

                AppCompatImageView lockIcon = (AppCompatImageView) self.rootView.findViewById(R.id.lockIcon);
                IconDrawable lockDrawable = new IconDrawable(self.getContext());
                lockDrawable.setIcon(MaterialDesignIconic.Icon.gmi_lock);
                lockDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                lockDrawable.setSize(DpUtils.Companion.dp(iconSize));
                lockIcon.setImageDrawable(lockDrawable);

                AppCompatImageView gifIcon = (AppCompatImageView) self.rootView.findViewById(R.id.gifIcon);
                IconDrawable gifDrawable = new IconDrawable(self.getContext());
                gifDrawable.setIcon(MaterialDesignIconic.Icon.gmi_gif);
                gifDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                gifDrawable.setSize(DpUtils.Companion.dp(iconSize));
                gifIcon.setImageDrawable(gifDrawable);

                AppCompatImageView portraitLockIcon = (AppCompatImageView) self.rootView.findViewById(R.id.portraitLockIcon);
                IconDrawable portraitLockDrawable = new IconDrawable(self.getContext());
                portraitLockDrawable.setIcon(MaterialDesignIconic.Icon.gmi_smartphone_portrait_lock);
                portraitLockDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                portraitLockDrawable.setSize(DpUtils.Companion.dp(iconSize));
                portraitLockIcon.setImageDrawable(portraitLockDrawable);

                AppCompatImageView webIcon = (AppCompatImageView) self.rootView.findViewById(R.id.webIcon);
                IconDrawable webDrawable = new IconDrawable(self.getContext());
                webDrawable.setIcon(MaterialDesignIconic.Icon.gmi_view_web);
                webDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                webDrawable.setSize(DpUtils.Companion.dp(iconSize));
                webIcon.setImageDrawable(webDrawable);

                AppCompatImageView timerIcon = (AppCompatImageView) self.rootView.findViewById(R.id.timerIcon);
                IconDrawable timerDrawable = new IconDrawable(self.getContext());
                timerDrawable.setIcon(MaterialDesignIconic.Icon.gmi_timer);
                timerDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                timerDrawable.setSize(DpUtils.Companion.dp(iconSize));
                timerIcon.setImageDrawable(timerDrawable);

                AppCompatImageView volumeOffIcon = (AppCompatImageView) self.rootView.findViewById(R.id.volumeOffIcon);
                IconDrawable volumeOffDrawable = new IconDrawable(self.getContext());
                volumeOffDrawable.setIcon(MaterialDesignIconic.Icon.gmi_volume_off);
                volumeOffDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                volumeOffDrawable.setSize(DpUtils.Companion.dp(iconSize));
                volumeOffIcon.setImageDrawable(volumeOffDrawable);

                AppCompatImageView eyeOffIcon = (AppCompatImageView) self.rootView.findViewById(R.id.eyeOffIcon);
                IconDrawable eyeOffDrawable = new IconDrawable(self.getContext());
                eyeOffDrawable.setIcon(MaterialDesignIconic.Icon.gmi_eye_off);
                eyeOffDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                eyeOffDrawable.setSize(DpUtils.Companion.dp(iconSize));
                eyeOffIcon.setImageDrawable(eyeOffDrawable);

                AppCompatImageView storageIcon = (AppCompatImageView) self.rootView.findViewById(R.id.storageIcon);
                IconDrawable storageDrawable = new IconDrawable(self.getContext());
                storageDrawable.setIcon(MaterialDesignIconic.Icon.gmi_storage);
                storageDrawable.setColor(ColorHelper.resolve(R.color.iconTint));
                storageDrawable.setSize(DpUtils.Companion.dp(iconSize));
                storageIcon.setImageDrawable(storageDrawable);

                // The label keeps its layout text unless a non-empty storagePath is saved. An
                // empty string counts as unset.
                self.extraLabel = (TextView) self.rootView.findViewById(R.id.extra);
                final LinearLayout storageLayout = self.rootView.findViewById(R.id.chatdownload);
                // A tap on the download row goes to StorageClickListener with code 0, and a long
                // press goes to the path-reset listener.
                storageLayout.setOnClickListener(new StorageClickListener(self, 0));
                storageLayout.setOnLongClickListener(new StoragePathResetListener(self));
                if (!self.prefs.getString("storagePath", "").isEmpty()) {
                    self.extraLabel.setText(self.prefs.getString("storagePath", ""));
                }
                ((LinearLayout) self.rootView.findViewById(R.id.backup)).setOnClickListener(new StorageClickListener(self, 2));
                ((LinearLayout) self.rootView.findViewById(R.id.about)).setOnClickListener(new SettingsClickListener(self, 6));
                self.themeLabel = (TextView) self.rootView.findViewById(R.id.themeText);
                self.bottomBarLabel = (TextView) self.rootView.findViewById(R.id.bottombarText);
                // If no theme is saved, the label shows the literal "Phoenix Layout". The
                // bottom-bar label below falls back to the menubottom string resource instead.
                self.themeLabel.setText(self.prefs.getString(self.getString(R.string.theme), "Phoenix Layout"));
                self.bottomBarLabel.setText(self.prefs.getString(self.getString(R.string.bottombar), self.getString(R.string.menubottom)));
                // Both dialog layouts are inflated with no parent and used as dialog content.
                // Despite the field names, lockDialog (lock_dialog) holds the five theme radio
                // buttons and themeDialog (options_dialog) holds the five bottom-bar radio
                // buttons.
                View bottomMenuLayoutView = inflater.inflate(R.layout.lock_dialog, null);
                View optionsView = inflater.inflate(R.layout.options_dialog, null);
                self.lockDialog = new Dialog(self.getContext());
                self.lockDialog.setContentView(bottomMenuLayoutView);
                // These lookups search the dialog's content view, not rootView, so the IDs must
                // exist in lock_dialog. A missing ID leaves the field null, and the later
                // setChecked or listener calls then throw.
                self.themeRadio1 = (AppCompatRadioButton) self.lockDialog.findViewById(R.id.light);
                self.themeRadio2 = (AppCompatRadioButton) self.lockDialog.findViewById(R.id.dark_and);
                self.themeRadio3 = (AppCompatRadioButton) self.lockDialog.findViewById(R.id.blue_and);
                self.themeRadio4 = (AppCompatRadioButton) self.lockDialog.findViewById(R.id.grey_and);
                self.quietTimeLabel = (AppCompatRadioButton) self.lockDialog.findViewById(R.id.quiet);

                self.themeDialog = new Dialog(self.getContext());
                self.themeDialog.setContentView(optionsView);
                // These five radios are found in options_dialog. They are later matched against
                // the bottombar preference, not the theme preference.
                self.themeRadio5 = (AppCompatRadioButton) self.themeDialog.findViewById(R.id.menubottom);
                self.bottomBarRadio = (AppCompatRadioButton) self.themeDialog.findViewById(R.id.grey_input);
                self.themeRadio6 = (AppCompatRadioButton) self.themeDialog.findViewById(R.id.algnleft_big);
                self.themeRadio7 = (AppCompatRadioButton) self.themeDialog.findViewById(R.id.algnleft_small);
                self.bottomBarRadioAlt = (AppCompatRadioButton) self.themeDialog.findViewById(R.id.bio_group_radiobutton);

                // Each dialog gets its own dismiss handler, and both receive the fragment.
                self.themeDialog.setOnDismissListener(new DialogDismissHandler(self));
                self.lockDialog.setOnDismissListener(new DismissListener(self));

                // This label comes from a separately inflated dropdown_layout with no parent, not
                // from rootView. Its text colour is set in the lock block at the end of this case.
                self.lockHintLabel = (TextView) inflater.inflate(R.layout.dropdown_layout, null).findViewById(R.id.dropdown_item);
                self.lockLayout = (LinearLayout) self.rootView.findViewById(R.id.lock);
                self.lockStatusLabel = (TextView) self.rootView.findViewById(R.id.lockstatus);

                // Code 7 selects the lock row's click behaviour inside SettingsClickListener.
                self.lockLayout.setOnClickListener(new SettingsClickListener(self, 7));
                self.lockTimeSpinner = (AppCompatSpinner) self.rootView.findViewById(R.id.dropdown);

                // Spinner positions 0 to 5 map to these labels in order. The position saved as
                // LockPosition is applied directly, with 0 ("Immediate") as the default.
                String[] lockTimes = new String[]{"Immediate", "1 minute", "5 minutes", "10 minutes", "15 minutes", "30 minutes"};

                // The array is copied into an ArrayList, so the adapter holds a list it can grow
                // or shrink, not a fixed-size Arrays.asList view.
                List<String> timeValues = new ArrayList<>(Arrays.asList(lockTimes));
                ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(self.getContext(), R.layout.dropdown_layout, timeValues);

                timeAdapter.setDropDownViewResource(R.layout.dropdown_layout);
                self.lockTimeSpinner.setAdapter(timeAdapter);
                // lockPosition is kept on the fragment as well as shown in the spinner, so other
                // code can read the stored index without asking the spinner.
                self.lockPosition = self.prefs.getInt("LockPosition", 0);
                self.lockTimeSpinner.setSelection(self.lockPosition);
                self.lockTimeSpinner.setOnItemSelectedListener(new LockTimeoutListener(self));

                self.firstSpinner = (AppCompatSpinner) self.rootView.findViewById(R.id.textSizeDropdown);
                // Five size labels. The default index 2 selects "Standard" when textPosition has
                // never been saved.
                String[] textSizes = new String[]{"Extra Small", "Small", "Standard", "Big", "Huge!"};

                List<String> sizeValues = new ArrayList<>(Arrays.asList(textSizes));
                ArrayAdapter<String> sizeAdapter = new ArrayAdapter<String>(self.getContext(), R.layout.dropdown_layout, sizeValues);
                sizeAdapter.setDropDownViewResource(R.layout.dropdown_layout);

                self.firstSpinner.setAdapter(sizeAdapter);
                self.firstSpinner.setSelection(self.prefs.getInt("textPosition", 2));
                self.firstSpinner.setOnItemSelectedListener(new TextSizeListener(self));
                self.secondSpinner = self.rootView.findViewById(R.id.switch4);
                // Two sort labels. The default index 1 selects "Most Recent" when feedSorting has
                // never been saved.
                String[] sortModes = new String[]{"Top Stories", "Most Recent"};

                List<String> sortValues = new ArrayList<>(Arrays.asList(sortModes));
                ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(self.getContext(), R.layout.dropdown_layout, sortValues);

                sortAdapter.setDropDownViewResource(R.layout.dropdown_layout);
                self.secondSpinner.setAdapter(sortAdapter);
                self.secondSpinner.setSelection(self.prefs.getInt("feedSorting", 1));
                self.secondSpinner.setOnItemSelectedListener(new FeedSortListener(self));

                SwitchCompat doNotDownloadSwitch = self.rootView.findViewById(R.id.downloadImages);
                // The switch is forced off, then the listener is attached, then the saved value is
                // applied. Because CompoundButton notifies only on a real change, a saved true
                // calls SettingsSwitchListener code 9 with true during setup, and a saved false
                // calls nothing.
                doNotDownloadSwitch.setChecked(false);
                doNotDownloadSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 9));
                boolean doNotDownload = self.prefs.getBoolean("pref_doNotDownloadImages", false);
                doNotDownloadSwitch.setChecked(doNotDownload);
                // The saved theme is compared against string resources, and light or an empty
                // value checks the first radio. These setChecked calls run before any radio
                // listener is attached further down, so they do not trigger theme-change handling.
                if (self.prefs.getString(self.getString(R.string.theme), "").equals(self.getString(R.string.light))
                        || self.prefs.getString(self.getString(R.string.theme), "").isEmpty()) {
                    self.themeRadio1.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.theme), "").equals(self.getString(R.string.dark_and))) {
                    self.themeRadio2.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.theme), "").equals(self.getString(R.string.blue))) {
                    self.themeRadio3.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.theme), "").equals(self.getString(R.string.grey))) {
                    self.themeRadio4.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.theme), "").equals(self.getString(R.string.quiet))) {
                    self.quietTimeLabel.setChecked(true);
                }
                // The bottom-bar preference reuses the theme string resources (dark_and, blue,
                // grey, quiet) but maps them to the bottom-bar radios. menubottom or an empty
                // value checks themeRadio5.
                if (self.prefs.getString(self.getString(R.string.bottombar), "").equals(self.getString(R.string.menubottom))
                        || self.prefs.getString(self.getString(R.string.bottombar), "").isEmpty()) {
                    self.themeRadio5.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.bottombar), "").equals(self.getString(R.string.dark_and))) {
                    self.bottomBarRadio.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.bottombar), "").equals(self.getString(R.string.blue))) {
                    self.themeRadio6.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.bottombar), "").equals(self.getString(R.string.grey))) {
                    self.themeRadio7.setChecked(true);
                }
                if (self.prefs.getString(self.getString(R.string.bottombar), "").equals(self.getString(R.string.quiet))) {
                    self.bottomBarRadioAlt.setChecked(true);
                }
                // From here each switch gets its listener before setChecked. The listener
                // therefore runs during setup whenever the saved value (or its default, true for
                // swipingOn, G_I_F and forceDark) differs from the switch's state in the layout.
                self.firstSwitch = self.rootView.findViewById(R.id.switch0);
                boolean immersiveModeEnabled = self.prefs.getBoolean(self.getString(R.string.immersiveMode), false);
                self.firstSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(self, 8));
                self.firstSwitch.setChecked(immersiveModeEnabled);

                SwitchCompat swipingSwitch = self.rootView.findViewById(R.id.switchswiping);
                boolean swipingEnabled = self.prefs.getBoolean("swipingOn", true);
                swipingSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 10));
                swipingSwitch.setChecked(swipingEnabled);
                SwitchCompat gifSwitch = self.rootView.findViewById(R.id.notpg);
                boolean gifEnabled = self.prefs.getBoolean("G_I_F", true);
                gifSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(self, 0));
                gifSwitch.setChecked(gifEnabled);
                self.quietHoursSwitch = self.rootView.findViewById(R.id.quietSwitch);
                boolean quietTimeEnabled = self.prefs.getBoolean(self.getString(R.string.quietTime), false);
                self.quietHoursSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 0));
                self.quietHoursSwitch.setChecked(quietTimeEnabled);
                // Like the download switch, this one is forced off first, so the listener fires
                // during setup exactly when loadAllTabs is saved as true.
                SwitchCompat loadAllTabsSwitch = self.rootView.findViewById(R.id.switch2);
                loadAllTabsSwitch.setChecked(false);
                boolean loadAllTabs = self.prefs.getBoolean("loadAllTabs", false);
                loadAllTabsSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(self, 1));
                loadAllTabsSwitch.setChecked(loadAllTabs);
                SwitchCompat option4Switch = self.rootView.findViewById(R.id.forceDark);
                boolean forceDark = self.prefs.getBoolean(self.getString(R.string.forceDark), true);
                option4Switch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 1));
                option4Switch.setChecked(forceDark);
                SwitchCompat option5Switch = self.rootView.findViewById(R.id.digi);
                // This value is read once and also handed to both ThemeCheckListener instances
                // below, so they keep this setup-time value even if the switch is toggled later.
                boolean darkMode = self.prefs.getBoolean(self.getString(R.string.dark), false);
                option5Switch.setOnCheckedChangeListener(new SettingsCheckedListener(self, 2));
                option5Switch.setChecked(darkMode);
                SwitchCompat rtscSwitch = self.rootView.findViewById(R.id.planall);
                boolean rtscEnabled = self.prefs.getBoolean("rtsc", false);
                rtscSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 2));
                rtscSwitch.setChecked(rtscEnabled);
                SwitchCompat hideStoriesSwitch = self.rootView.findViewById(R.id.hideStories);
                boolean hideStories = self.prefs.getBoolean("hideStories", false);
                hideStoriesSwitch.setOnCheckedChangeListener(new SettingsCheckedListener(self, 3));
                hideStoriesSwitch.setChecked(hideStories);
                SwitchCompat option8Switch = self.rootView.findViewById(R.id.swipeBottomBar);
                boolean swipeBottomBar = self.prefs.getBoolean(self.getString(R.string.swipeBottomBar), false);
                option8Switch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 3));
                option8Switch.setChecked(swipeBottomBar);
                // optionsLayout is not looked up in this case, so it must already be assigned on
                // the fragment before this runs, or the call throws NullPointerException.
                self.optionsLayout.setOnClickListener(new SettingsClickListener(self, 0));

                layout.setOnClickListener(new StorageClickListener(self, 1));
                // Every radio in both dialogs gets a check-change listener and a click listener.
                // The check-change listeners are attached only after the initial checks above, so
                // those initial checks do not reach them.
                self.themeRadio5.setOnCheckedChangeListener(new ThemeCheckListener(self, darkMode, 0));
                self.bottomBarRadioAlt.setOnCheckedChangeListener(new SettingsSwitchListener(self, 4));
                self.bottomBarRadio.setOnCheckedChangeListener(new ThemeCheckListener(self, darkMode, 1));
                self.themeRadio7.setOnCheckedChangeListener(new SettingsCheckedListener(self, 4));
                self.themeRadio6.setOnCheckedChangeListener(new SettingsSwitchListener(self, 5));
                self.themeRadio1.setOnCheckedChangeListener(new SettingsCheckedListener(self, 5));
                self.quietTimeLabel.setOnCheckedChangeListener(new SettingsSwitchListener(self, 6));
                self.themeRadio3.setOnCheckedChangeListener(new SettingsCheckedListener(self, 6));
                self.themeRadio2.setOnCheckedChangeListener(new SettingsSwitchListener(self, 7));
                self.themeRadio4.setOnCheckedChangeListener(new SettingsCheckedListener(self, 7));
                // The click listeners alternate between SettingsClickListener and
                // StorageClickListener, each with its own code. Changing one code changes which
                // behaviour inside the shared listener class that radio triggers.
                self.themeRadio1.setOnClickListener(new SettingsClickListener(self, 1));
                self.quietTimeLabel.setOnClickListener(new StorageClickListener(self, 3));
                self.themeRadio2.setOnClickListener(new SettingsClickListener(self, 2));
                self.themeRadio3.setOnClickListener(new StorageClickListener(self, 4));
                self.themeRadio4.setOnClickListener(new SettingsClickListener(self, 3));
                self.themeRadio5.setOnClickListener(new StorageClickListener(self, 5));
                self.bottomBarRadioAlt.setOnClickListener(new SettingsClickListener(self, 4));
                self.themeRadio6.setOnClickListener(new StorageClickListener(self, 6));
                self.bottomBarRadio.setOnClickListener(new SettingsClickListener(self, 5));
                self.themeRadio7.setOnClickListener(new StorageClickListener(self, 7));
                self.lockSwitch = (SwitchCompat) self.rootView.findViewById(R.id.lockSwitch);
                boolean lockEnabled = self.prefs.getBoolean("Lock", false);
                // The lock row, the spinner and both lock labels follow the saved Lock flag. When
                // it is on, they are enabled and drawn gray and black. When it is off, they are
                // disabled and both labels are set to the white colour resource.
                if (lockEnabled) {
                    self.lockSwitch.setChecked(true);
                    self.lockLayout.setEnabled(true);
                    self.lockTimeSpinner.setEnabled(true);
                    self.lockHintLabel.setTextColor(Color.GRAY);
                    self.lockStatusLabel.setTextColor(Color.BLACK);
                } else {
                    self.lockSwitch.setChecked(false);
                    self.lockLayout.setEnabled(false);
                    self.lockTimeSpinner.setEnabled(false);
                    self.lockHintLabel.setTextColor(ContextColors.getColor(self.getActivity(), R.color.white));
                    self.lockStatusLabel.setTextColor(ContextColors.getColor(self.getActivity(), R.color.white));
                }
                // This listener is attached after the initial setChecked above, so restoring the
                // saved lock state never calls it. Only later user toggles reach it.
                self.lockSwitch.setOnCheckedChangeListener(new SettingsSwitchListener(self, 8));
                break;
            }
            default: {
                // Reached by kind 24 and by any other kind without a case label. It replays the
                // stored MotionEvent through the ViewGroup's normal touch dispatch.
                final ViewGroup self = (ViewGroup) target;
                final MotionEvent ev = (MotionEvent) argument;
                self.dispatchTouchEvent(ev);
                break;
            }
        }
    }

    /**
     * Kind 24 has no case label of its own and is served by the default branch of run().
     */
    public DispatchRunnable(ViewGroup target, MotionEvent argument) {
        kind = 24;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 10 either queues the provider or resolves it at once, depending on whether the holder's
     * values list exists yet.
     */
    public DispatchRunnable(PendingValueHolder target, ProviderResult argument) {
        kind = 10;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 9 may run only once per SingleValueProvider. A second run throws IllegalStateException.
     */
    public DispatchRunnable(SingleValueProvider target, ProviderResult argument) {
        kind = 9;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 0 finishes the given job and asks for no reschedule.
     */
    public DispatchRunnable(JobInfoSchedulerService target, JobParameters argument) {
        kind = 0;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The String is the video JSON passed to PeekDialog. Only the target type separates this
     * overload from the PhotoActivity and ImageFragment ones that also take a String.
     */
    public DispatchRunnable(DisplayActivity target, String argument) {
        kind = 12;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 14 shows the account's name in the menu row and attaches a click listener that carries
     * this account.
     */
    public DispatchRunnable(MainActivity target, AccountEntity argument) {
        kind = 14;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(PhotoActivity target, String argument) {
        kind = 16;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The argument is the URL that the loader's WebView loads after the toast is shown.
     */
    public DispatchRunnable(ChatHeadService.PageLoader target, String argument) {
        kind = 22;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The string is passed to the static bubbleManager. The service instance itself is stored but
     * not read.
     */
    public DispatchRunnable(ChatHeadService target, String argument) {
        kind = 21;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 23 builds the whole settings screen. It needs rootView, prefs and optionsLayout already
     * set on the fragment.
     */
    public DispatchRunnable(SettingsFragment target, LayoutInflater argument) {
        kind = 23;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 19's branch reads neither of the two strings.
     */
    public DispatchRunnable(String target, String argument) {
        kind = 19;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The entry's key must be a MenuEventHandler, or the cast in run() throws.
     */
    public DispatchRunnable(Map.Entry target, MenuEvent argument) {
        kind = 11;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The list is passed to the dispatcher as a raw CopyOnWriteArrayList, so its element type is
     * not checked at compile time.
     */
    public DispatchRunnable(CopyOnWriteArrayList target, EventListenerRegistry.EventSubscriber argument) {
        kind = 1;
        this.target = target;
        this.argument = argument;
    }

    /**
     * A RequestException thrown while dispatching is rethrown from run() wrapped in a
     * RuntimeException.
     */
    public DispatchRunnable(RequestDispatcher target, NetworkRequest argument) {
        kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(ItemHolder.ItemSelector target, ResponseEvent argument) {
        kind = 3;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 4 makes the holder the owner of this texture and of a new Surface built from it. It
     * then releases whatever pair the holder had before.
     */
    public DispatchRunnable(VideoTextureHolder target, SurfaceTexture argument) {
        kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(ItemEvent.ItemEventHandler target, ItemEvent argument) {
        kind = 5;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(ImageFragment target, String argument) {
        kind = 13;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(SearchDebounceWatcher.EditTextWatcher target, Editable argument) {
        kind = 15;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Delivery is skipped if the handler is cancelled by the time run() executes.
     */
    public DispatchRunnable(ImageLoader.ImageLoadHandler target, ImageLoader.ImageLoadRequest argument) {
        kind = 6;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same target type as the next constructor. The LayoutParams argument selects kind 17 and a
     * String selects kind 18.
     */
    public DispatchRunnable(HomeFragment target, CoordinatorLayout.LayoutParams argument) {
        kind = 17;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(HomeFragment target, String argument) {
        kind = 18;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Same target type as the next constructor. A Surface argument selects kind 7 and a
     * ResponseEvent selects kind 8.
     */
    public DispatchRunnable(SurfaceViewModel.SurfaceEventHandler target, Surface argument) {
        kind = 7;
        this.target = target;
        this.argument = argument;
    }

    public DispatchRunnable(SurfaceViewModel.SurfaceEventHandler target, ResponseEvent argument) {
        kind = 8;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The raw List replaces the fragment's thread list, but only once the list has been scrolled
     * to the bottom.
     */
    public DispatchRunnable(MessengerFragment target, List argument) {
        kind = 20;
        this.target = target;
        this.argument = argument;
    }
}
