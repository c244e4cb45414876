/*
 * Shared base of the app's screens. onCreate fills the public service fields through
 * DiComponentProvider before the superclass runs, and attachBaseContext applies the user's chosen
 * day or night mode to the context. onResume, onConfigurationChanged and onActivityResult fan out
 * to listeners that screens register in copy-on-write sets. It also provides helpers for launching
 * with a result callback and for starting the article list, whose returned position goes to
 * ArticleListStateListeners. Further helpers open links, sign-in and single videos, send
 * accessibility announcements, and switch the system bars and their colours for full screen.
 */
package com.fenbevex.newsapps.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.activity.loginprompt.LoginPromptActivity;
import com.fenbevex.newsapps.activity.webview.WebViewActivity;
import com.fenbevex.newsapps.activity.video.ContinuousPlaybackActivity;
import com.fenbevex.newsapps.dagger.DiComponentProvider;
import com.fenbevex.newsapps.db.NewsDatabase;
import com.fenbevex.newsapps.model.analytics.manager.Analytics;
import com.fenbevex.newsapps.model.configuration.v3.NewsConfiguration;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.news.v3.NewsItem3;
import com.fenbevex.newsapps.model.video.NewsVideoPlayerDestroyer;
import com.fenbevex.newsapps.model.userhub.manager.IUserhubManager;
import com.fenbevex.newsapps.repository.preferences.PreferenceRepository;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.service.configuration.ConfigUpdateService;
import com.fenbevex.newsapps.store.aggregate.NewsStore;
import com.fenbevex.newsapps.utils.configuration.remote.RemoteConfigurationManager;
import com.fenbevex.newsapps.utils.deeplink.StoryDeepLinker;

import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's activities: the injected services, the listeners the screens register, and the helpers
 * they share (launching for a result, web links, system bars, accessibility). Java, so that callers
 * can both read configuration and call getConfiguration().
 */
public abstract class BaseActivity extends ComponentActivity {
    // Set by DiComponent (BaseActivity_MembersInjector); must stay non-private.
    public SharedPreferences sharedPreferences;
    public Analytics analytics;
    public NewsConfiguration config;
    public RemoteConfigurationManager remoteConfiguration;
    public StoryDeepLinker storyDeepLinker;
    public IUserhubManager userHubManager;
    public ThemePreferenceRepository themePreferenceRepo;
    public ConfigUpdateService configUpdateService;
    public IUserhubManager userhubManager;
    public NewsStore store;
    public NewsDatabase db;
    public PreferenceRepository preferenceRepository;

    /**
     * Told on each onResume of this activity, after the superclass's onResume.
     */
    public interface LifecycleListener {
        void onResume();
    }

    /**
     * Told the pager position the article list returned with; see onActivityResult.
     */
    public interface ArticleListStateListener {
        void onArticleListPos(int pos);
    }

    /**
     * Told the new configuration after the superclass has handled the change.
     */
    public interface ConfigurationChangedListener {
        void onConfigurationChanged(@NonNull Configuration newConfig);
    }

    /**
     * Copy-on-write sets: a listener added twice is held once, and iteration runs over a snapshot.
     * A listener may therefore add or remove listeners while being notified without breaking the
     * loop.
     */
    private final CopyOnWriteArraySet<LifecycleListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ArticleListStateListener> articleListStateListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ConfigurationChangedListener> configurationChangedListeners = new CopyOnWriteArraySet<>();

    // Each launchIntent call hands its result to the callback it was given.
    private Function1<ActivityResult, Unit> pendingResult;
    /**
     * Registered as a field initialiser, during construction, which is before the activity starts,
     * as registerForActivityResult requires. The callback takes the pending callback and clears
     * the slot before invoking it, so each result runs a callback at most once, and a result with
     * an empty slot is dropped.
     */
    private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Function1<ActivityResult, Unit> onResult = pendingResult;
                pendingResult = null;
                if (onResult != null) onResult.invoke(result);
            });

    // The theme the user picked, over the device's day or night mode.
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int nightMode = ThemePreferenceRepository.nightModeIn(newBase);
        // UNDEFINED applies no override, so the device's own night mode stands.
        if (nightMode != Configuration.UI_MODE_NIGHT_UNDEFINED) {
            Configuration override = new Configuration();
            // Only the night bits change: the mask clears them and the picked mode is OR-ed in, so
            // the UI type bits of uiMode are kept.
            override.uiMode = (newBase.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | nightMode;
            // applyOverrideConfiguration has to run before the activity's resources are first
            // used, and attachBaseContext comes early enough for that.
            applyOverrideConfiguration(override);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the service fields are set by the time a
        // subclass's onCreate continues past its super call. Until then they are null.
        DiComponentProvider.get().inject(this);
        super.onCreate(savedInstanceState);
    }

    // Nullable, as the tab activity overrides it.
    @Override
    protected void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners run after super.onResume, in the order they were first added.
        for (LifecycleListener listener : lifecycleListeners) listener.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ConfigurationChangedListener listener : configurationChangedListeners) listener.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the article list's request code, with a result that carries ARTICLES_POS, is passed
        // on. A return with no data, or any other request, is ignored here.
        if (requestCode == ARTICLE_LIST_REQUEST && data != null && data.hasExtra(ARTICLES_POS)) {
            // The default 0 never applies, since hasExtra was checked above.
            int pos = data.getIntExtra(ARTICLES_POS, 0);
            for (ArticleListStateListener listener : articleListStateListeners) listener.onArticleListPos(pos);
        }
    }

    /**
     * Returns the injected config, which is null before onCreate has injected it.
     */
    public NewsConfiguration getConfiguration() {
        return config;
    }

    public boolean isTablet() {
        // Read from a resource boolean, so it follows whichever resource qualifiers the device
        // matches.
        return getResources().getBoolean(R.bool.isTablet);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The slot holds one callback at a time: a second call before the first result arrives
     * replaces it. The slot is a plain field, so after the activity is recreated the result
     * arrives with an empty slot and is dropped.
     */
    public void launchIntent(Intent intent, Function1<ActivityResult, Unit> onResult) {
        pendingResult = onResult;
        launcher.launch(intent);
    }

    /**
     * Passes through to the injected ThemePreferenceRepository, so it can be used only after
     * onCreate has injected it.
     */
    public void addThemePreferenceListener(ThemePreferenceRepository.Listener listener) {
        themePreferenceRepo.addListener(listener);
    }

    public void removeThemePreferenceListener(ThemePreferenceRepository.Listener listener) {
        themePreferenceRepo.removeListener(listener);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public void addArticleListStateListener(ArticleListStateListener listener) {
        articleListStateListeners.add(listener);
    }

    public void addConfigurationChangedListener(ConfigurationChangedListener listener) {
        configurationChangedListeners.add(listener);
    }

    public void removeConfigurationChangedListener(ConfigurationChangedListener listener) {
        configurationChangedListeners.remove(listener);
    }

    // The article pager answers with the position read last (ARTICLES_POS), which goes to the
    // ArticleListStateListeners.
    public void startArticleListActivity(Intent intent, NewsItem3 newsItem, String source) {
        intent.putExtra(SOURCE, source);
        // Started with ARTICLE_LIST_REQUEST so that onActivityResult can pick out its answer.
        startActivityForResult(intent, ARTICLE_LIST_REQUEST);
    }

    // An empty or missing link opens nothing; others open in the app's web view.
    public void openWebViewWithUrl(@Nullable String url) {
        if (url == null || url.isEmpty()) return;
        startActivity(new Intent(this, WebViewActivity.class).putExtra(WebViewActivity.URL, url));
    }

    // Asks a signed-out reader to sign in.
    public void openLoginPromptActivity() {
        startActivity(new Intent(this, LoginPromptActivity.class));
    }

    // The result an activity hands back to the one that started it.
    public Intent newResultIntent() {
        return new Intent();
    }

    public boolean isAccessibilityEnabled() {
        AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A null AccessibilityManager counts as disabled.
        return manager != null && manager.isEnabled();
    }

    public void sendAccessibilityEvent(String text) {
        AccessibilityManager manager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Nothing is built unless a service is enabled, so with accessibility off the call does
        // nothing.
        if (manager == null || !manager.isEnabled()) return;
        // TYPE_ANNOUNCEMENT asks the listening service, such as a screen reader, to speak the
        // added text.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }

    // The screen's video players; destroy() releases them all.
    private final NewsVideoPlayerDestroyer videoPlayerDestroyer = new NewsVideoPlayerDestroyer();

    /**
     * Returns the activity's single destroyer, so all players that a screen registers here are
     * released together.
     */
    public NewsVideoPlayerDestroyer getVideoPlayerDestroyer() {
        return videoPlayerDestroyer;
    }

    // Plays one video on the continuous playback screen.
    public void openSingleVideoItem(NewsItem newsItem) {
        startActivity(ContinuousPlaybackActivity.Companion.intentForItem(this, newsItem));
    }

    public void hideSystemUI() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Hidden bars reappear for a moment on a swipe from the edge and then hide again.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public void showSystemUI() {
        // Undoes hideSystemUI; the swipe behaviour set there stays on the controller.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }

    // Black bars around full-screen video; leaving it brings back the colours the bars had before.
    public void setBarColorsForFullscreen(boolean fullscreen) {
        // barColors doubles as the full-screen flag. Entering saves the colours only when none are
        // saved, and leaving restores only when a pair was saved. So entering twice and then
        // leaving once restores the colours from before the first enter, and leaving while not in
        // full screen does nothing.
        if (fullscreen && barColors == null) {
            barColors = new int[] {getWindow().getStatusBarColor(), getWindow().getNavigationBarColor()};
            getWindow().setStatusBarColor(Color.BLACK);
            getWindow().setNavigationBarColor(Color.BLACK);
        } else if (!fullscreen && barColors != null) {
            getWindow().setStatusBarColor(barColors[0]);
            getWindow().setNavigationBarColor(barColors[1]);
            barColors = null;
        }
    }

    /**
     * Status bar and navigation bar colours saved on entering full screen, in that order; null
     * while not in full screen.
     */
    private int[] barColors;

    // ArticleListActivity3.ARTICLES_POS: the pager position the reader ended on.
    static final String ARTICLES_POS = "pos";
    public static final String SOURCE = "source";
    /**
     * Request code matched in onActivityResult to recognise the article list's answer.
     */
    static final int ARTICLE_LIST_REQUEST = 300;
}
