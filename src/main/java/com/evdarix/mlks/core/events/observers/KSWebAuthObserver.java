/*
 * Reacts to app lifecycle events to keep the web login in step with the stored member. On
 * APP_START, unless the reader activity has just finished, it reads the authenticated member's raw
 * JSON. If that JSON holds an expireDate already in the past, it logs the member out and then
 * shows the auth web view. If there is no member or no raw info, it shows the auth web view right
 * away. On APP_STOP it dismisses any auth web view held by WebAuthUtils.
 */
package com.evdarix.mlks.core.events.observers;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.evdarix.lib.mlkc.model.KCMember;
import com.evdarix.lib.mlkc.utilities.general.KCDate;
import com.evdarix.lib.mlkc.utilities.general.KCJSON;
import com.evdarix.lib.mlkc.utilities.logger.Log;
import com.evdarix.mlks.core.KSApplication;
import com.evdarix.mlks.core.KSRootActivity;
import com.evdarix.mlks.core.events.KSEvent;
import com.evdarix.mlks.utils.WebAuthUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;

public final class KSWebAuthObserver implements Observer<KSEvent> {

    public static final String TAG = KSWebAuthObserver.class.getSimpleName();

    @NonNull
    public final KSRootActivity rootActivity;

    public KSWebAuthObserver(@NonNull KSRootActivity rootActivity) {
        this.rootActivity = rootActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(KSEvent ksEvent) {

        switch (ksEvent.getEvent()) {
            case APP_START:
                // Returning from the reader starts the app again, and this check skips both the
                // expiry check and the web view.
                if (rootActivity.isReaderActivityJustFinished()) {
                    break;
                }

                // Get the authenticated member
                KCMember loggedMember = KCMember.getMainAuthenticatedMember();

                // Check if the user is authenticated
                if (loggedMember != null && loggedMember.getRawInfo() != null) {

                    Map<String, Object> rawInfo = null;

                    // Keep a reference of raw info
                    try {
                        // If parsing fails, the error is logged and rawInfo stays null, so neither
                        // a logout nor the web view follows.
                        rawInfo = KCJSON.fromJSON(loggedMember.getRawInfo());
                    } catch (MalformedJsonException | JsonSyntaxException e) {
                        Log.e(TAG, e.getMessage());
                    }

                    // Check if the user is still valid or not
                    if (rawInfo != null) {
                        // "expireDate" must be a String. When asDate gives null, the member is
                        // kept.
                        Date expireDate = KCDate.asDate((String) rawInfo.get("expireDate"));

                        // Last expire date time is elapsed ?
                        if (expireDate != null && expireDate.before(new Date())) {
                            if (rootActivity.getApplicationContext() instanceof KSApplication) {
                                final KSApplication application = (KSApplication) rootActivity.getApplicationContext();
                                // The web view is shown only after the logout completes, from the
                                // callback.
                                application.getDependencies().getMemberRepository().logout(result -> onLogoutFinished(result));
                            }
                        }
                    }

                } else {
                    // Display the auth web view if needed
                    if (isAuthWebViewHidden()) {
                        WebAuthUtils.displayAuthWebView(rootActivity, false);
                    }
                }

                break;

            case APP_STOP:
                // Reads the shared reference each time it is used, so it can be cleared between
                // these calls.
                if (WebAuthUtils.sAuthWebView.get() != null) {
                    WebAuthUtils.sAuthWebView.get().dismissAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    public void onComplete() {

    }

    public final boolean isAuthWebViewHidden() {
        // True when there is no web view, or when the web view is a dialog (even a visible one),
        // or when it is not visible. It is false only for a visible web view that is not a dialog.
        return ((WebAuthUtils.sAuthWebView.get() != null && (WebAuthUtils.sAuthWebView.get().isDialog() || !WebAuthUtils.sAuthWebView.get().isVisible())) || WebAuthUtils.sAuthWebView.get() == null);
    }

    /**
     * Ignores whether the logout succeeded and returns Unit to satisfy the Kotlin callback type.
     */
    private Unit onLogoutFinished(Result result) {
        // Display the auth web view if needed
        if (isAuthWebViewHidden()) {
            WebAuthUtils.displayAuthWebView(rootActivity, false);
        }
        return Unit.INSTANCE;
    }
}
