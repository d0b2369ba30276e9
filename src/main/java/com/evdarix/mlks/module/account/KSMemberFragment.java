package com.evdarix.mlks.module.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository;
import com.evdarix.lib.mlkc.model.KCMember;
import com.evdarix.lib.mlkc.operations.base.KCOperation;
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus;
import com.evdarix.lib.mlkc.utilities.Utils;
import com.evdarix.lib.mlkc.utilities.logger.Log;
import com.evdarix.mlks.R;
import com.evdarix.mlks.core.KSRootActivity;
import com.evdarix.mlks.core.events.KSEvent;
import com.evdarix.mlks.core.ui.loading.KSLoadingView;
import com.evdarix.mlks.module.base.KSDialogFragment;
import com.evdarix.mlks.module.base.KSFragment;
import com.evdarix.mlks.module.base.KSModuleContainerInterface;
import com.evdarix.mlks.module.login.LoginFragment;
import com.evdarix.networking.v4.model.dto.base.NetworkErrorResponseV4;
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4;

import io.reactivex.subjects.PublishSubject;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Account dialog that hosts either the login screen or the member info screen in a child
 * container. The choice follows a Realm query of authenticated main members. It listens to every
 * RemoteV4Repository request while its view exists.
 */
public class KSMemberFragment extends KSDialogFragment implements KSModuleContainerInterface, RemoteV4Repository.APIRequestListener {

    public static final String TAG = KSMemberFragment.class.getSimpleName();

    private static final String DISMISS_ONLY = "DISMISS_ONLY";

    // Utils
    public static final int containerId = View.generateViewId();

    // Data
    @Nullable
    public RealmResults<KCMember> members;

    // UI
    @Nullable
    public FrameLayout fragmentContainer;
    @Nullable
    public KSLoadingView loadingView;
    @Nullable
    public Fragment currentFragment;
    @Nullable
    public final Boolean emptyBoolean = null;
    public boolean dismissOnly = false;

    /**
     * When dismissOnly is true, closing pops the back stack. When false, closing resets to the
     * default module and selects the first bottom menu item.
     */
    public static KSMemberFragment newInstance(boolean dismissOnly) {
        Bundle args = new Bundle();
        args.putBoolean(DISMISS_ONLY, dismissOnly);

        KSMemberFragment fragment = new KSMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /** {@inheritDoc} */
    @Nullable
    @Override public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootActivity == null) {
            return null;
        }
        // Root layout
        FrameLayout rootLayout = new FrameLayout(mRootActivity);

        // Fragment layout
        fragmentContainer = new FrameLayout(mRootActivity);
        // containerId is static, so it is generated once per process and shared by every instance.
        // Child transactions replace into this id.
        fragmentContainer.setId(containerId);
        fragmentContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Loading view
        loadingView = new KSLoadingView(mRootActivity);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Hidden until an operation reports STARTED.
        loadingView.setVisibility(View.GONE);

        // Build view hierarchy
        rootLayout.addView(fragmentContainer);
        // Added after the container so the loading view draws above the child fragment.
        rootLayout.addView(loadingView);

        // Add listeners
        RemoteV4Repository.INSTANCE.getListeners().add(this);

        return rootLayout;
    }

    /** {@inheritDoc} */
    @Override public void onDestroyView() {
        super.onDestroyView();

        // Emitted on every view teardown, whatever the outcome, including after a successful
        // login.
        if (mRootActivity != null) {
            mRootActivity.getKSEvents().onNext(new KSEvent(KSEvent.Event.CORE_CANCELLED_LOGIN, null));
        }

        // Remove listeners
        RemoteV4Repository.INSTANCE.getListeners().remove(this);
    }

    /**
     * Update loading view depending of the given status
     */
    public final void updateLoadingView(@NonNull KcOperationStatus status) {
        // Expects the content view to exist, since loadingView is dereferenced. Only STARTED shows
        // the loader; every other status hides it.
        if (status == KcOperationStatus.STARTED) {
            loadingView.setVisibility(View.VISIBLE);
        }
        else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog, then pops the back stack or goes back to the default module
     */
    public final void dismissAndReturn(){
        // Does nothing unless the fragment was created as a dialog, in which case only the
        // navigation below runs.
        dismissAllowingStateLoss();

        if(dismissOnly){
            // mRootActivity is dereferenced unchecked; both callers only reach this after checking
            // it is non-null.
            mRootActivity.getSupportFragmentManager().popBackStack();
        } else {
            mRootActivity.setDefaultModuleAsRootFragment();
            mRootActivity.selectBottomMenuItem(0);
        }

    }

    /** {@inheritDoc} */
    @Override public void onRequestChangeListener(@NotNull KCOperation operation, @NotNull KcOperationStatus status, @Nullable NetworkResponseV4<?> response, @Nullable Throwable error) {
        // The listener is registered globally, so it sees all operations; only authentication and
        // logout are handled.
        Log.d(TAG, "onRequestChangeListener: " + operation + " ,status: " + status);

        switch (operation) {
            case AUTHENTICATE_MEMBER:
                // Member authentication
                updateLoadingView(status);

                if (mRootActivity != null) {
                    if (status == KcOperationStatus.FAILED) {
                        // Notify login failed
                        mRootActivity.getKSEvents().onNext(new KSEvent(KSEvent.Event.CORE_FAIL_LOGIN, null));

                        if (error instanceof NetworkErrorResponseV4) {
                            String forgottenPasswordMessage = getString(R.string.login_forgotten_password_error_message);
                            // Too many IP addresses
                            if (((NetworkErrorResponseV4) error).getErrorCode() == KCOperation.Error.MAX_IP.getErrorCode()) {
                                mRootActivity.showMessage(
                                    R.string.ks_core_popup_error_title,
                                    R.string.ks_core_popup_fail_authentication_text_maxip
                                );
                            } else if (!forgottenPasswordMessage.isEmpty() && ((NetworkErrorResponseV4) error).getErrorCode() == KCOperation.Error.FORGOTTEN_PASSWORD.getErrorCode()) {
                                mRootActivity.showMessage(R.string.ks_core_popup_error_title, R.string.login_forgotten_password_error_message);
                            } else {
                                // Generic login failed message
                                mRootActivity.showMessage(
                                    R.string.ks_core_popup_error_title,
                                    R.string.ks_core_popup_fail_authentication_text
                                );
                            }
                        }
                        else {
                            // Generic login failed message
                            mRootActivity.showMessage(
                                R.string.ks_core_popup_error_title,
                                R.string.ks_core_popup_fail_authentication_text
                            );
                        }
                    }
                    else if (status == KcOperationStatus.SUCCEEDED) {
                        // Unlock drawer
                        mRootActivity.unlockNavigationDrawer();

                        Toast.makeText(
                            mRootActivity,
                            R.string.ks_core_popup_success_authentication_text,
                            Toast.LENGTH_LONG
                        ).show();

                        // Dismiss back
                        dismissAndReturn();

                        // Notify login success
                        Map<String, Object> arguments = new HashMap<>(1);
                        // Sent after navigation has been triggered; subscribers read the member
                        // under the "member" key.
                        arguments.put("member", KCMember.getMainAuthenticatedMember());
                        mRootActivity.getKSEvents().onNext(new KSEvent(KSEvent.Event.CORE_FINISH_LOGIN, arguments));
                    }
                }
                break;

            case LOGOUT_MEMBER:
                // Member disconnection
                updateLoadingView(status);

                // The preference reset runs even when no root activity is attached. requireContext
                // throws if the fragment is detached.
                if (status == KcOperationStatus.SUCCEEDED)
                {
                    final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
                    sharedPreferences.edit()
                            .putLong("SP_LAST_RAW_RIGHT_REFRESH_TIME", 0L)
                            .putBoolean("RSS_IS_LOGGED", false)
                            .apply();

                    // Notify logout success
                    if (mRootActivity != null) {
                        // Dismiss back
                        dismissAndReturn();
                        // The logout event follows the dismissal, mirroring the login flow.
                        mRootActivity.getKSEvents().onNext(new KSEvent(KSEvent.Event.CORE_FINISH_LOGOUT, null));
                    }
                }
                break;

            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override public void onStart() {
        super.onStart();

        // Register to fetched data
        final Realm realm = Utils.getRealmInstance();
        // Members that are both main and authenticated; an empty result means nobody is logged in.
        members = realm.where(KCMember.class).equalTo("isMainMember", Boolean.TRUE).equalTo("isAuthenticated", Boolean.TRUE).findAll();

        // Refresh current content
        refreshContent();
    }

    /**
     * Refresh current content
     */
    public final void refreshContent() {
        if (mRootActivity == null) return;

        // Workflow is :
        // - If current member is NOT authenticated, show login
        // - If current member is authenticated, show member
        KSFragment fragment;
        // Only a valid, empty result selects login. A null or invalidated result falls through to
        // member info.
        if ((members != null) && members.isValid() && (members.size() == 0)) {
            fragment = LoginFragment.Companion.newInstance();
        } else {
            fragment = new KSMemberInfoFragment();
        }

        // Before the content view exists, nothing is attached and no event is emitted.
        if (fragmentContainer != null) {
            // Do nothing if already on fragment
            if ((currentFragment != null && currentFragment.getClass().getName().equals(fragment.getClass().getName()))) {
                return;
            }

            // Save current fragment
            currentFragment = fragment;

            // Attach fragment without state
            getChildFragmentManager().beginTransaction().setReorderingAllowed(false).replace(
                    fragmentContainer.getId(),
                    currentFragment
            ).commitAllowingStateLoss();

            // Send user action depending of the fragment
            PublishSubject<KSEvent> ksEvents = mRootActivity.getKSEvents();
            if (fragment instanceof LoginFragment)  {
                // The presentation event is sent only when the child screen actually changes.
                ksEvents.onNext(new KSEvent(KSEvent.Event.CORE_PRESENT_LOGIN, null));
            }
            else {
                ksEvents.onNext(new KSEvent(KSEvent.Event.CORE_PRESENT_ACCOUNT, null));
            }

            // Change title
            mRootActivity.setTitle(fragment.getTitle(mRootActivity));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave dismissOnly false.
        Bundle arguments = getArguments();
        if (arguments != null ) {
            boolean isOnly = arguments.getBoolean(DISMISS_ONLY, false);
            if (isOnly) {
                dismissOnly = true;
            }
        }

        // Assumes the host is a KSRootActivity; otherwise mRootActivity is null here.
        boolean forceLogin = mRootActivity.getAppConfiguration().memberForceLogin();
        KCMember member = KCMember.getMainAuthenticatedMember();

        // With forced login and no authenticated member, the drawer is locked and the dialog
        // cannot be cancelled until authentication succeeds.
        if (forceLogin && member == null) {
            ((KSRootActivity) getActivity()).lockNavigationDrawer();
            setCancelable(false);
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** {@inheritDoc} */
    @Override public @NonNull String getTitle(@NonNull Context context) {
        return context.getString(R.string.ks_account_title);
    }
}
