/*
 * Turns selected app events into timestamped stats tags, queues them in memory and sends the queue
 * to the stats repository. Events reach the class through the RxJava Observer callbacks. onNext
 * either adds tags through addStats or, on APP_STOP, calls flushStats, and onSubscribe starts a
 * five-minute timer that also calls flushStats. The constructor subscribes to the analytics
 * consent preference, and its latest value is sent with each batch. onError and onComplete stop
 * the timer and the consent subscription.
 */
package com.evdarix.mlks.core.events.observers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdarix.lib.mlkc.dependencies.managers.PreferencesManager;
import com.evdarix.lib.mlkc.dependencies.repository.stats.StatsTags;
import com.evdarix.lib.mlkc.model.KCIssue;
import com.evdarix.lib.mlkc.model.KCIssueRelease;
import com.evdarix.lib.mlkc.utilities.logger.Log;
import com.evdarix.mlks.config.KSConfiguration;
import com.evdarix.mlks.core.KSApplication;
import com.evdarix.mlks.core.KSRootActivity;
import com.evdarix.mlks.core.events.KSEvent;
import com.evdarix.mlks.utils.Utils;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Queues stats tags from app events in memory. The queue is sent on APP_STOP and every 5 minutes
 * while subscribed.
 */
public final class KSStatsObserver implements Observer<KSEvent> {

    @NonNull
    public final static String TAG = KSStatsObserver.class.getSimpleName();

    /**
     * Formats to minute precision and drops seconds, so two tags queued at 14:07:05 and 14:07:59
     * UTC share the same "HH:mm" part.
     */
    @NonNull
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.ENGLISH);
    /**
     * Grows with each addStats call, keeps duplicates and has no size limit. It is emptied only
     * after a successful hand-off in flushStats.
     */
    @NonNull
    public final ArrayList<StatsTags> statsTags = new ArrayList<>();
    @NonNull
    public final KSRootActivity rootActivity;
    /**
     * The consent subscription and the flush timer, both disposed by onError or onComplete.
     */
    @Nullable
    private Disposable consentSubscription;
    @Nullable
    private Disposable flushTimer;

    /**
     * Set to true by onSubscribe and back to false by onError or onComplete.
     */
    public boolean subscribed = false;
    /**
     * Remains false until the consent observable first emits, and also when the application
     * context is not a KSApplication.
     */
    public boolean analyticsEnabled = false;

    public KSStatsObserver(@NonNull KSRootActivity rootActivity) {
        this.rootActivity = rootActivity;
        // The time is written in UTC, as its Z marker says.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        //
        // Subscribe to analytics updates
        //
        if (rootActivity.getApplicationContext() instanceof KSApplication) {
            // When this branch is skipped, consentSubscription stays null, which is why the
            // teardown methods check it before disposing.
            final KSApplication application = (KSApplication) rootActivity.getApplicationContext();
            final KSConfiguration configuration = application.getAppConfiguration();

            // The emitted value is true if the stored preference is true or if the configuration
            // turns consent off. For example, with consent turned off and the preference false,
            // stats are still marked as enabled.
            consentSubscription = application.getDependencies().getPreferencesManager()
                    .observe(PreferencesManager.KEY.ANALYTICS_ENABLED, false)
                    .map(enabled -> enabled || !configuration.isConsentEnabled())
                    .subscribe(enabled -> onAnalyticsConsent(enabled), error -> logConsentError(error));
        }
    }

    /**
     * Handle analytics consent
     *
     * @param enabled a consent state
     */
    private void onAnalyticsConsent(Boolean enabled) throws Exception {
        Log.d(TAG, "manageConsents: analytics: next: " + enabled);
        // Only the most recent value is kept, and each flush reads it at send time.
        analyticsEnabled = enabled;
    }

    /**
     * Log an error raised while observing the analytics consent
     *
     * @param error the raised error
     */
    private static void logConsentError(Throwable error) throws Exception {
        Log.e(TAG, "manageConsents: analytics: error: " + error.getMessage());
    }

    /**
     * Add a stats tags to a stats tags queue
     *
     * @param type,      the tag type
     * @param itemMid,   the tag's item mid
     * @param itemSize,  the tag's item size
     * @param itemValue, the tag's item value
     */
    public final void addStats(@Nullable String type, @Nullable String itemMid, @Nullable String itemSize, @Nullable String itemValue) {
        // Stamps the tag with the time it was queued, not the time it is sent.
        final String timestamp = dateFormat.format(new Date());

        final StatsTags statsTag = new StatsTags(timestamp, type, itemMid, itemSize, itemValue);
        statsTags.add(statsTag);
    }

    /**
     * Send stats tags to backend
     */
    public final void flushStats() {
        // Skips the repository call when there is nothing to send.
        if (statsTags.isEmpty()) {
            return;
        }

        // When offline, the queue is kept and sent by a later flush (APP_STOP or a timer tick).
        if (!Utils.isConnected(rootActivity)) {
            return;
        }

        if (rootActivity.getApplicationContext() instanceof KSApplication) {
            final KSApplication application = (KSApplication) rootActivity.getApplicationContext();
            // Passes the live list and the current consent flag to the repository.
            application.getDependencies().getStatsRepository().sendStats(statsTags, analyticsEnabled);
            // Cleared only after sendStats returns. If the application context is not a
            // KSApplication, the tags remain queued.
            statsTags.clear();
        }
    }
    
    //
    // Implements Observer
    //

    @Override
    public void onSubscribe(Disposable d) {
        // The passed Disposable is not stored, so this observer cannot cancel its own event
        // subscription.
        subscribed = true;

        // A new subscription's timer replaces the previous one.
        if (flushTimer != null) {
            flushTimer.dispose();
        }
        // The first tick comes after 5 minutes, then one every 5 minutes. The queue is flushed on
        // the main thread, where the events add to it.
        flushTimer = Flowable.interval(5, 5, TimeUnit.MINUTES)
                .repeatUntil(() -> subscribed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> flushStats());
    }

    @Override
    public void onNext(KSEvent ksEvent) {
        // Only the cases below produce tags or flushes. Every other event kind is ignored.
        switch (ksEvent.getEvent()) {
            case APP_START:
                addStats("APP_START", null, null, null);
                break;
            case APP_FIRST_START:
                addStats("APP_FIRST_START", null, null, null);
                break;
            case APP_STOP:
                flushStats();
                break;

            case CORE_PRESENT_READER:
                // Requires a non-null infos map holding a KCIssueRelease under "release",
                // otherwise the cast or the call that follows throws. A release with no parent
                // issue adds no tag.
                final KCIssueRelease issueRelease = (KCIssueRelease) ksEvent.getInfos().get("release");
                KCIssue parentIssue = issueRelease.getParentIssue();
                if (parentIssue != null) {
                    addStats("APP_START_READER", parentIssue.getMid(), issueRelease.getFormat(), null);
                }
                break;

            case READER_MOVE_TO_PAGE:
                parentIssue = ((KCIssueRelease) ksEvent.getInfos().get("release")).getParentIssue();
                if (parentIssue != null) {
                    // "page" must be a boxed Integer. Page 12 is queued as item size "12" under
                    // the parent issue's mid.
                    addStats("READER_READ_PAGE", parentIssue.getMid(), String.valueOf((int) ksEvent.getInfos().get("page")), null);
                }
                break;
            case READER_OPEN_ARTICLE:
                parentIssue = ((KCIssueRelease) ksEvent.getInfos().get("release")).getParentIssue();
                if (parentIssue != null) {
                    // "article" must be a map whose "mid" entry is a String. That article mid
                    // fills the item size slot.
                    addStats("READER_READ_ARTICLE", parentIssue.getMid(), (String) ((Map) ksEvent.getInfos().get("article")).get("mid"), null);
                }
                break;
            case READER_OPEN_LINK:
                parentIssue = ((KCIssueRelease) ksEvent.getInfos().get("release")).getParentIssue();
                if (parentIssue != null) {
                    // The link, and below it the slideshow and video values, go into the item size
                    // argument, leaving the item value null.
                    addStats("READER_OPEN_LINK", parentIssue.getMid(), (String) ksEvent.getInfos().get("link"), null);
                }
                break;
            case READER_OPEN_SLIDESHOW:
                parentIssue = ((KCIssueRelease) ksEvent.getInfos().get("release")).getParentIssue();
                if (parentIssue != null) {
                    addStats("READER_OPEN_SLIDESHOW", parentIssue.getMid(), (String) ksEvent.getInfos().get("slideshow"), null);
                }
                break;
            case READER_OPEN_VIDEO:
                parentIssue = ((KCIssueRelease) ksEvent.getInfos().get("release")).getParentIssue();
                if (parentIssue != null) {
                    addStats("READER_OPEN_VIDEO", parentIssue.getMid(), (String) ksEvent.getInfos().get("video"), null);
                }
                break;

        }
    }

    @Override
    public void onError(Throwable e) {
        subscribed = false;
        // Relies on onSubscribe having set flushTimer earlier. Queued tags are not flushed here.
        flushTimer.dispose();
        if (consentSubscription != null) {
            consentSubscription.dispose();
        }
    }

    @Override
    public void onComplete() {
        // Performs the same teardown as onError, and leaves any queued tags unsent.
        subscribed = false;
        flushTimer.dispose();
        if (consentSubscription != null) {
            consentSubscription.dispose();
        }
    }

}
