/*
 * Runs the account module against an ApiServer started from the stubs directory. configure
 * replaces the app's KSConfiguration and rebuilds DIModule so every client points at that server,
 * and start then opens the account tab. The tests cover v4 password login, subscriber-number
 * login, v5 login and web sign-in, played with an OkHttp client. They also cover the member page,
 * logout, rights and token renewal. Before each test, the static RemoteV4Repository listeners are
 * cleared and RxJava errors are collected in uncaught. After each test, the server is stopped and
 * the plugins are reset. waitFor idles the main looper between polls so posted callbacks can run.
 */
package com.evdarix.mlks.module.account

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.evdarix.dependencyinjection.DIModule
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.model.feed.KCFeedArticle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.mlks.R
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.core.events.KSEvent.Event
import com.evdarix.mlks.module.library.LibraryFragment
import com.evdarix.mlks.module.login.LoginFragment
import com.evdarix.mlks.module.login.SsoLoginFragment
import com.evdarix.mlks.module.login.usecase.LoginUseCase
import com.evdarix.networking.v4.model.dto.base.NetworkErrorResponseV4
import com.evdarix.networking.v5.model.dao.auth.TokenCredentials
import java.io.File
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import io.reactivex.plugins.RxJavaPlugins
import standin.ApiServer

/** The account module against the stand-in server: v4, v5 and web sign-in, the member page, logout. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private val server = ApiServer.start(0, File("stubs"))
    private val app get() = RuntimeEnvironment.getApplication() as KSApplication
    /**
     * Read on each use, because configure replaces app.dependencies.
     */
    private val dependencies get() = app.dependencies

    /** What a subscriber let through (Robolectric only prints it). */
    private val uncaught = mutableListOf<Throwable>()

    @Before
    fun forgetListeners() {
        // The listener list is static, so it is cleared before each test to keep objects from
        // earlier tests from getting this test's errors.
        RemoteV4Repository.listeners.clear()
        // A global handler. It must be reset after the test, or it would keep collecting into this
        // instance's list.
        RxJavaPlugins.setErrorHandler { uncaught += it }
    }

    @After
    fun stop() {
        server.stop()
        RxJavaPlugins.reset()
    }

    /** Points the app's settings at the stand-in server, with the given login method. */
    private fun configure(method: LoginMethod) {
        // Each setting is read with asString, which throws if the key is missing from the server's
        // settings.
        val settings = server.settings
        app.appConfiguration = object : KSConfiguration(app) {
            override val v4BaseUrl = server.v4BaseUrl()
            override val kioskPointOfSaleMid = settings["point_of_sale"].asString
            override val basicAuth = settings["basic_auth"].asString
            override val businessMid = settings["business"].asString
            override fun v5BaseUrl() = server.v5BaseUrl()
            override val loginMethod = method
            override fun feedSourceList() = listOf("https://localhost:${server.port()}/feeds/categories.json")
        }
        // Rebuilt after appConfiguration is replaced. Objects built from the old configuration
        // would still call the old URLs.
        app.dependencies = DIModule(app, app.appConfiguration)
    }

    /** Starts the kiosk and taps its account item. */
    private fun start(method: LoginMethod): KSRootActivity {
        configure(method)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(KSRootActivity.PREF_FIRST_START, false).commit()
        return Robolectric.buildActivity(KSRootActivity::class.java).setup().get().apply {
            binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_account
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with an IllegalStateException after 10 s. Between checks it sleeps 20 ms and runs the
     * main looper's pending tasks.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    private fun KSRootActivity.current() = supportFragmentManager.findFragmentById(R.id.app_main_container)

    /**
     * The password defaults to empty for methods such as subscriber-number login that have only
     * one field.
     */
    private fun KSRootActivity.submit(identifier: String, password: String = "") {
        findViewById<EditText>(R.id.login_mail_email_edit_text).setText(identifier)
        findViewById<EditText>(R.id.login_mail_password_edit_text).setText(password)
        findViewById<View>(R.id.login_mail_submit_button).performClick()
    }

    /**
     * Returns the message of the latest dialog only if it is an AlertDialog still showing, and
     * null otherwise, so a dismissed popup counts as none.
     */
    private fun popup(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Opens the member page and taps its logout. */
    private fun KSRootActivity.logOut() {
        binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_account
        idle()
        findViewById<View>(R.id.ks_member_logout_button).performClick()
    }

    /**
     * Yields null when no token credentials are stored, which the assertNull checks rely on.
     */
    private fun credentials() = dependencies.credentialsStore.getTokenCredentialsForMember().blockingGet()

    /** Logs in through the form and checks what every successful login gives. */
    private fun logsIn(method: LoginMethod, identifier: String, password: String = ""): KCMember {
        val activity = start(method)
        val events = activity.getKSEvents().test()
        activity.submit(identifier, password)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.ks_core_popup_success_authentication_text), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.current() is LibraryFragment)
        val member = KCMember.getMainAuthenticatedMember()!!
        assertSame(member, events.values().single { it.event == Event.CORE_FINISH_LOGIN }.infos["member"])
        return member
    }

    /**
     * Always uses v4 password login. Success here means the given popup text is shown and no
     * member is authenticated.
     */
    private fun failsWith(identifier: String, password: String, message: Int) {
        val activity = start(LoginMethod.LOGIN_PASSWORD_V4)
        activity.submit(identifier, password)
        waitFor { popup() != null }
        assertEquals(app.getString(message), popup())
        assertNull(KCMember.getMainAuthenticatedMember())
    }

    @Test
    fun v4LoginWithTheRightPasswordStoresTheMember() {
        val member = logsIn(LoginMethod.LOGIN_PASSWORD_V4, "reader@example.com", "secret")
        assertEquals("reader@example.com", member.login)
        // The stored password is kept encrypted, and decryptPassword must give back what was
        // typed.
        assertEquals("secret", member.decryptPassword(app))
        // One authenticate call shows the login did not retry or call twice.
        assertEquals(1, server.received.count { it["method"].asString == "authenticate" })
    }

    @Test
    fun v4WrongPasswordShowsTheAuthenticationFailedPopup() =
        failsWith("reader@example.com", "wrong", R.string.ks_core_popup_fail_authentication_text)

    @Test
    fun v4MaxIpMemberShowsTheMaxIpPopup() = failsWith("busy@example.com", "secret", R.string.ks_core_popup_fail_authentication_text_maxip)

    @Test
    fun forgottenPasswordCodeShowsItsPopup() {
        val activity = start(LoginMethod.LOGIN_PASSWORD_V4)
        val events = activity.getKSEvents().map { it.event }.test()
        // The error is emitted on the repository directly, with no server call. subscribe() is
        // needed for emitError to run.
        RemoteV4Repository.emitError(KCOperation.AUTHENTICATE_MEMBER, NetworkErrorResponseV4(KCOperation.Error.FORGOTTEN_PASSWORD.errorCode, null)).subscribe()
        idle()
        assertEquals(app.getString(R.string.login_forgotten_password_error_message), popup())
        events.assertValue(Event.CORE_FAIL_LOGIN)
    }

    @Test
    fun blankFieldIsRefusedBeforeAnyCall() {
        val activity = start(LoginMethod.LOGIN_PASSWORD_V5)
        // A password of one space counts as blank. The popup is checked without idling, and the
        // server must have no auth POST.
        activity.submit("reader@example.com", " ")
        assertEquals(app.getString(R.string.ks_core_popup_fail_authentication_text), popup())
        assertTrue(server.accounts.calls.none { it.startsWith("POST auth") })
    }

    @Test
    fun subscriberNumberLogin() {
        assertEquals("member-1", logsIn(LoginMethod.SUBSCRIBER_NUMBER_V4, "100200").mid)
    }

    @Test
    fun v5LoginStoresTheCredentialsAndTheMember() {
        val member = logsIn(LoginMethod.LOGIN_PASSWORD_V5, "reader@example.com", "secret")
        assertEquals("member-1", member.mid)
        // rawInfo holds the profile the server returned, which includes the member's display name.
        assertTrue(member.rawInfo!!.contains("Ada Reader"))
        assertTrue(credentials()!!.accessToken.isNotEmpty())
    }

    /** Taps sign-in, plays the browser on the sign-in page with the given fields, and hands the redirect to the web view. */
    private fun signInOnTheWeb(vararg fields: Pair<String, String>): Pair<KSRootActivity, SsoLoginFragment> {
        val activity = start(LoginMethod.OAUTH2_V5)
        // With the OAUTH2_V5 method, the submit button opens web sign-in, not a form post.
        activity.findViewById<View>(R.id.login_mail_submit_button).performClick()
        idle()
        // single() fails unless the account screen holds exactly one child fragment, the
        // LoginFragment.
        val login = activity.current()!!.childFragmentManager.fragments.single() as LoginFragment
        val sso = login.childFragmentManager.findFragmentByTag(SsoLoginFragment.TAG) as SsoLoginFragment
        waitFor { shadowOf(sso.webView).lastLoadedUrl != null }
        val url = shadowOf(sso.webView).lastLoadedUrl
        // followRedirects(false) lets the form post's Location header be read and handed to the
        // web view, instead of being followed by OkHttp.
        val browser = OkHttpClient.Builder().followRedirects(false).build()
        assertTrue(browser.newCall(Request.Builder().url(url).build()).execute().body!!.string().contains("<form"))
        // The state query parameter of the sign-in URL is sent back with the form, alongside the
        // given fields.
        val form = FormBody.Builder().add("state", Uri.parse(url).getQueryParameter("state")!!)
        fields.forEach { form.add(it.first, it.second) }
        val location = browser.newCall(Request.Builder().url(url).post(form.build()).build()).execute().header("Location")!!
        // A true result means the app took over the callback URL instead of letting the web view
        // load it.
        assertTrue(shadowOf(sso.webView).webViewClient.shouldOverrideUrlLoading(sso.webView, location))
        return activity to sso
    }

    @Test
    fun ssoReturnsThroughTheCallbackAndLogsIn() {
        val (activity, sso) = signInOnTheWeb("login" to "reader@example.com", "password" to "secret")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("member-1", KCMember.getMainAuthenticatedMember()!!.mid)
        assertTrue(credentials() != null && !sso.isAdded && activity.current() is LibraryFragment)
        // No error may have reached RxJava's global handler during the whole sign-in.
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun ssoCancelClosesTheSignInAndLeavesNobodyLoggedIn() {
        // The cancel field makes the server redirect without signing in. The web fragment must
        // leave, with no popup and the LoginFragment still shown.
        val (activity, sso) = signInOnTheWeb("cancel" to "1")
        waitFor { !sso.isAdded }
        assertNull(KCMember.getMainAuthenticatedMember())
        assertNull(credentials())
        assertNull(popup())
        assertTrue(activity.current()!!.childFragmentManager.fragments.single() is LoginFragment)
    }

    @Test
    fun memberPageShowsTheMemberAndLogoutClearsIt() {
        configure(LoginMethod.LOGIN_PASSWORD_V4)
        // The member is stored before start, so the account tab opens on the member page showing
        // its login.
        dependencies.memberStore.saveConnectedMember(KCMember().apply { mid = "member-1"; login = "reader@example.com"; encryptPassword(app, "secret") }).blockingAwait()
        val activity = start(LoginMethod.LOGIN_PASSWORD_V4)
        assertEquals(app.getString(R.string.ks_member_connected_as, "reader@example.com"),
            activity.findViewById<TextView>(R.id.ks_member_info_text).text.toString())
        val events = activity.getKSEvents().map { it.event }.test()
        activity.findViewById<View>(R.id.ks_member_logout_button).performClick()
        waitFor { events.values().contains(Event.CORE_FINISH_LOGOUT) }
        assertNull(KCMember.getMainAuthenticatedMember())
        assertTrue(activity.current() is LibraryFragment)
    }

    @Test
    fun aSignInShowsThePaidFeedItemsInFullAndALogoutBringsTheirPreviewBack() {
        val activity = start(LoginMethod.LOGIN_PASSWORD_V4)
        fun preview(): Boolean {
            // Runs the background looper's pending tasks first, so feed updates are written before
            // Realm is queried. findFirst()!! fails if the article is missing.
            shadowOf(dependencies.kcContext.backgroundHandler.looper).idle()
            return Utils.getRealmInstance().where(KCFeedArticle::class.java).equalTo("title", "Council budget").findFirst()!!.isPreview
        }
        dependencies.feedsManager.refreshFeeds()
        assertTrue(preview())
        activity.submit("reader@example.com", "secret")
        waitFor { !preview() }
        activity.logOut()
        waitFor { preview() }
    }

    /**
     * Mids are sorted so the comparisons do not depend on storage order.
     */
    private fun rights() = Utils.getRealmInstance().where(KCRight::class.java).findAll().mapNotNull { it.mid }.sorted()

    /** Signs in through the v4 form and waits for the sign-in's end on screen and the member's rights. */
    private fun signsInWithRights(): KSRootActivity = start(LoginMethod.LOGIN_PASSWORD_V4).apply {
        submit("reader@example.com", "secret")
        // Waits until the toast is shown and both the device right and the member right are
        // stored.
        waitFor { ShadowToast.getTextOfLatestToast() != null && rights() == listOf("right-device-1", "right-member-1") }
    }

    @Test
    fun aV4SignInFetchesTheMembersRightsAndALogoutDropsThem() {
        signsInWithRights().logOut()
        // After logout only the device right is left.
        waitFor { rights() == listOf("right-device-1") }
    }

    @Test
    fun theSessionEndCodeLogsOutAndDropsTheMembersRights() {
        signsInWithRights()
        // The password changed on the server: the next re-authentication gets -42204.
        dependencies.memberStore.saveConnectedMember(KCMember().apply { mid = "member-1"; login = "reader@example.com"; encryptPassword(app, "changed") }).blockingAwait()
        dependencies.memberRepository.invalidate()
        // Blocks until the refresh ends. The member must then be gone and only the device right
        // kept.
        dependencies.refreshRepository.refreshMemberAndRights().blockingAwait()
        assertNull(KCMember.getMainAuthenticatedMember())
        assertEquals(listOf("right-device-1"), rights())
    }

    @Test
    fun aRefusedTokenRenewalEndsTheSession() {
        logsIn(LoginMethod.LOGIN_PASSWORD_V5, "reader@example.com", "secret")
        // Tokens the server does not know: the call gets 401, and so does their renewal.
        dependencies.credentialsRepository.saveCredentialsForMember(TokenCredentials("at-unknown", "rt-unknown")).blockingAwait()
        // await waits for the call to end whatever its result, which is not checked here.
        dependencies.apiV5RestClient.memberService.getUserInformation().test().await()
        // The session ends asynchronously, so the test waits until no member is authenticated
        // before checking the credentials.
        waitFor { KCMember.getMainAuthenticatedMember() == null }
        assertNull(credentials())
    }

    @Test
    fun aFailedStepRollsTheCredentialsBack() {
        configure(LoginMethod.LOGIN_PASSWORD_V5)
        val useCase = LoginUseCase(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
        // Tokens in the callback URI are unknown to the server. blockingGet returns the error as
        // the Single's value, and the 401 must leave no credentials and no member behind.
        val error = useCase.processCredentialsUri(Uri.parse("examplereader://login?access_token=unknown&refresh_token=unknown"))
            .blockingGet()
        assertEquals(401, (error as retrofit2.HttpException).code())
        assertNull(credentials())
        assertNull(KCMember.getMainAuthenticatedMember())
    }

    @Test
    fun anExpiredTokenIsRefreshedOn401() {
        configure(LoginMethod.LOGIN_PASSWORD_V5)
        LoginUseCase(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
            .loginMemberV5("reader@example.com", "secret").blockingAwait()
        val before = credentials()!!
        // Expires the stored access tokens on the server. The next member call must still succeed,
        // and a different access token must be stored afterwards.
        server.accounts.expireAccessTokens()
        assertEquals("member-1", dependencies.apiV5RestClient.memberService.getUserInformation().blockingGet().id)
        assertNotEquals(before.accessToken, credentials()!!.accessToken)
    }
}
