/*
 * Checks how rights are fetched and stored for v4, with compiled or raw rights, and for v5 after a
 * login. v4() stores member-1 as the connected member and runs one refresh. stored() flattens each
 * stored right into one string and sorts them, so the assertions compare contents whatever the
 * storage order.
 */
package com.evdarix.dependencyinjection.repository.rights

import com.evdarix.dependencyinjection.DIModule
import com.evdarix.dependencyinjection.repository.configure
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.mlks.module.login.usecase.LoginUseCase
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ApiServer

/** The rights of the device and of the logged-in member, from the stand-in server (stubs/server/rights.json). */
@RunWith(RobolectricTestRunner::class)
class RightsTest {

    private val server = ApiServer.start(0, File("stubs"))

    @After
    fun stop() = server.stop()

    private fun stored() = Utils.getRealmInstance().where(KCRight::class.java).findAll()
        .map { listOf(it.mid, it.issueMid, it.titleMid, it.issueNumberStart, it.issueNumberEnd, it.accountMid).joinToString(":") }.sorted()

    /**
     * A failed result is rethrown inside the callback, and runCatching turns any exception that
     * reaches here into a failed assertion.
     */
    private fun DIModule.refresh() = assertTrue(runCatching { rightsRepository.refreshRights { it.getOrThrow() } }.isSuccess)

    private fun v4(rawRights: Boolean): DIModule {
        val dependencies = server.configure(settings = KCContextSettings(isRawRightsEnabled = rawRights))
        dependencies.memberStore.saveConnectedMember(KCMember().apply { mid = "member-1" }).blockingAwait()
        dependencies.refresh()
        return dependencies
    }

    @Test
    fun v4CompiledRightsAreTheIssuesOfTheDeviceAndTheMember() {
        v4(false)
        // Compiled rights name one issue each; only the member's right carries an account mid.
        assertEquals(listOf("right-device-1:issue-2:null:null:null:null", "right-member-1:issue-3:null:null:null:member-1"), stored())
        assertEquals("get_compiled_rights", server.received.single().get("method").asString)
    }

    @Test
    fun v4RawRightsAreStoredAsGivenAndOnlyRefreshedWhenDue() {
        val dependencies = v4(true)
        // Raw rights keep the member's right as title-2 with issue numbers 1 to 52 rather than as
        // one issue.
        assertEquals(listOf("right-device-1:issue-2:null:null:null:null", "right-member-1:null:title-2:1:52:member-1"), stored())
        dependencies.refresh()
        // The second refresh is not due, so the server still holds only the first call; after
        // invalidate() the next refresh calls again.
        assertEquals(1, server.received.size)
        dependencies.rightsRepository.invalidate()
        dependencies.refresh()
        assertEquals(2, server.received.size)
    }

    @Test
    fun v5RightsOfTheMemberAndTheDeviceAfterASync() {
        val dependencies = server.configure(LoginMethod.LOGIN_PASSWORD_V5)
        // The login refreshes the rights once it has the member.
        LoginUseCase(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
            .loginMemberV5("reader@example.com", "secret").blockingAwait()
        assertEquals(listOf("right-device-1:issue-2:null:null:null:null", "right-member-1:null:title-2:1:52:member-1"), stored())
        // The filter keeps only the calls whose text contains rights: one synchronization followed
        // by two reads.
        assertEquals(listOf("POST rights/synchronize", "GET rights", "GET rights"), server.accounts.calls.filter { "rights" in it })
    }
}
