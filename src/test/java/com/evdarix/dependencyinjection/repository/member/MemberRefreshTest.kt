/*
 * Exercises the member side of the sync against the test server. It covers the start-up logout of
 * an expired or token-less member, v4 re-authentication and the error codes that log out, and v5
 * synchronization. save() stores a connected member directly, without a login. The tests then call
 * memberRepository.refreshMember() or start the kiosk, and count the server's recorded calls to
 * see whether authentication or synchronization took place. invalidate() makes the next refresh
 * due at once.
 */
package com.evdarix.dependencyinjection.repository.member

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.dependencyinjection.repository.configure
import com.evdarix.dependencyinjection.repository.waitFor
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.login.usecase.LoginUseCase
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import standin.ApiServer

/** The member's side of the background sync: expiry at start, v4 re-authentication, v5 sync, the auto-logout. */
@RunWith(RobolectricTestRunner::class)
class MemberRefreshTest {

    private val server = ApiServer.start(0, File("stubs"))

    @After
    fun stop() = server.stop()

    /**
     * Stores a member whose mid and login are both the given login, with the password encrypted
     * for the app, and blocks until the save completes.
     */
    private fun DIModule.save(login: String, password: String, rawInfo: String? = null) =
        memberStore.saveConnectedMember(KCMember().apply {
            mid = login; this.login = login; this.rawInfo = rawInfo
            encryptPassword(RuntimeEnvironment.getApplication(), password)
        }).blockingAwait()

    private fun authentications() = server.received.count { it["method"].asString == "authenticate" }

    @Test
    fun aMemberWhoseRawInfoExpiredIsLoggedOutAtStart() {
        val dependencies = server.configure()
        dependencies.save("reader@example.com", "secret", """{"name":"Ada","expireDate":"2026-01-01T00:00:00Z"}""")
        // The kiosk's start checks the stored raw info's expiry: the member with the passed expiry
        // is gone when setup returns, and the one with the far expiry stays.
        Robolectric.buildActivity(KSRootActivity::class.java).setup()
        assertNull(KCMember.getMainAuthenticatedMember())
        dependencies.save("reader@example.com", "secret", """{"name":"Ada","expireDate":"2999-01-01T00:00:00Z"}""")
        Robolectric.buildActivity(KSRootActivity::class.java).setup()
        assertNotNull(KCMember.getMainAuthenticatedMember())
    }

    @Test
    fun v4ReauthenticatesWhenDueAndLogsOutOnlyOnTheSessionErrorCodes() {
        val dependencies = server.configure()
        // Saved just now: not due before an hour, unless invalidated.
        dependencies.save("reader@example.com", "secret")
        dependencies.memberRepository.refreshMember()
        assertEquals(0, authentications())
        dependencies.memberRepository.invalidate()
        dependencies.memberRepository.refreshMember()
        // The second refresh right after the first makes no call, because the first one's
        // authentication leaves the member not due again.
        dependencies.memberRepository.refreshMember()
        assertEquals(1, authentications())
        assertNotNull(KCMember.getMainAuthenticatedMember())
        // Too many IP addresses is not one of them: the member stays.
        dependencies.save("busy@example.com", "secret")
        dependencies.memberRepository.invalidate()
        dependencies.memberRepository.refreshMember()
        assertEquals(2, authentications())
        assertNotNull(KCMember.getMainAuthenticatedMember())
        // A changed password gives the wrong-credentials code (-42204): logged out.
        dependencies.save("reader@example.com", "changed")
        dependencies.memberRepository.invalidate()
        dependencies.memberRepository.refreshMember()
        assertNull(KCMember.getMainAuthenticatedMember())
    }

    @Test
    fun v5SynchronizesThenReadsTheMemberAndToleratesANotImplementedSync() {
        val dependencies = server.configure(LoginMethod.LOGIN_PASSWORD_V5)
        LoginUseCase(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
            .loginMemberV5("reader@example.com", "secret").blockingAwait()
        val userCalls = { server.accounts.calls.filter { it.contains("user/") } }
        assertEquals(listOf("POST user/synchronize", "GET user/information"), userCalls())
        // Right after the login the member is not due, so no user call is made and the count stays
        // at two.
        dependencies.memberRepository.refreshMember()
        assertEquals(2, userCalls().size)
        // A server without the sync answers 501: the run fails, but the sync counts as done, so the
        // next run only reads the member.
        server.accounts.notImplemented += "user/synchronize"
        dependencies.memberRepository.invalidate()
        var result: Result<Unit>? = null
        dependencies.memberRepository.refreshMember { result = it }
        assertEquals(501, (result!!.exceptionOrNull() as HttpException).code())
        dependencies.memberRepository.refreshMember()
        // Calls three and four are the failing run's sync and the next run's information read,
        // with no second sync between them.
        assertEquals(listOf("POST user/synchronize", "GET user/information"), userCalls().drop(2))
        assertEquals("member-1", KCMember.getMainAuthenticatedMember()!!.mid)
    }

    @Test
    fun aStoredMemberWithoutItsTokenIsLoggedOutByTheKiosk() {
        val dependencies = server.configure(LoginMethod.OAUTH2_V5)
        // Stored with a mid only, so the kiosk's start-up check finds no token for this member.
        dependencies.memberStore.saveConnectedMember(KCMember().apply { mid = "member-1" }).blockingAwait()
        Robolectric.buildActivity(KSRootActivity::class.java).setup()
        // The logout happens after setup returns, hence the poll.
        waitFor { KCMember.getMainAuthenticatedMember() == null }
        assertNull(KCMember.getMainAuthenticatedMember())
    }
}
