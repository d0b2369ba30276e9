/*
 * Builds the shared parts of the app in one constructor pass, in the order they are declared: the
 * library context first, then the credentials and the member, rights and login repositories, then
 * statistics, push, catalog and refresh. configuration serves as both the API and the
 * authentication configuration. Its login method decides whether the member and rights
 * repositories are the v5 ones, which call the v5 REST client, or the v4 ones. logoutSubject and
 * rightsOperationStatus connect the credentials and rights repositories to whoever subscribes.
 */
package com.evdarix.dependencyinjection

import android.content.Context
import androidx.preference.PreferenceManager
import com.evdarix.dependencyinjection.model.EventOperation
import com.evdarix.dependencyinjection.repository.LoginRepository
import com.evdarix.dependencyinjection.repository.catalog.CatalogRepository
import com.evdarix.dependencyinjection.repository.member.MemberV4Repository
import com.evdarix.dependencyinjection.repository.member.MemberV5Repository
import com.evdarix.dependencyinjection.repository.refresh.RefreshRepository
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.dependencyinjection.repository.rights.RightsV4Repository
import com.evdarix.dependencyinjection.repository.rights.RightsV5Repository
import com.evdarix.dependencyinjection.repository.stats.StatsRepository
import com.evdarix.dependencyinjection.repository.token.PushRepository
import com.evdarix.lib.mlkc.config.RefreshConfiguration
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.managers.IFeedsManager
import com.evdarix.lib.mlkc.dependencies.managers.PreferencesManager
import com.evdarix.lib.mlkc.dependencies.managers.device.DateManager
import com.evdarix.lib.mlkc.dependencies.repository.ILoginRepository
import com.evdarix.lib.mlkc.dependencies.repository.catalog.ICatalogRepository
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.lib.mlkc.dependencies.repository.stats.IStatsRepository
import com.evdarix.lib.mlkc.dependencies.stores.member.KCMemberStore
import com.evdarix.lib.mlkc.dependencies.stores.rights.KCRightsStore
import com.evdarix.lib.mlkc.model.authentication.IAuthConfiguration
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v5.api.client.ApiV5RestClient
import com.evdarix.networking.v5.repository.CredentialsRepository
import com.evdarix.networking.v5.repository.ICredentialsRepository
import com.evdarix.networking.v5.store.CredentialsStore
import com.evdarix.rssfeed.MainRssObject
import com.google.gson.Gson
import io.reactivex.subjects.PublishSubject

/**
 * Builds and holds the app's shared parts for the process: the library context, then the
 * repositories each module asks for.
 */
class DIModule(context: Context, val configuration: KSConfiguration) {

    /**
     * Built first because most repositories below take it.
     */
    val kcContext: KCContext = KCContext(context, configuration.contextSettings())

    //
    // Member and login
    //
    val apiConfiguration: IApiConfiguration = configuration
    /**
     * The same configuration object backs both interfaces.
     */
    val authConfiguration: IAuthConfiguration = configuration
    val memberStore = KCMemberStore(context)
    val credentialsStore = CredentialsStore(context, Gson())
    /** Told true when the server ends the member's session (it refuses the token renewal). */
    val logoutSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Gets logoutSubject so it can push true into it when the server ends the session.
     */
    val credentialsRepository: ICredentialsRepository = CredentialsRepository(apiConfiguration, Gson(), credentialsStore, logoutSubject)
    /**
     * The v5 REST client, whose member and rights services serve the v5 repositories.
     */
    val apiV5RestClient = ApiV5RestClient(Gson(), configuration, apiConfiguration, credentialsRepository)
    val dateManager = DateManager()

    /**
     * Both v5 login methods get the v5 repository, and every other method gets v4.
     * MemberV4Repository receives this module while it is still being built, so only the
     * properties declared above it are set at that point.
     */
    val memberRepository: IMemberRepository = when (authConfiguration.loginMethod) {
        LoginMethod.OAUTH2_V5, LoginMethod.LOGIN_PASSWORD_V5 -> MemberV5Repository(dateManager, apiV5RestClient.memberService, memberStore)
        else -> MemberV4Repository(apiConfiguration, this, kcContext, memberStore, dateManager)
    }

    val rightsStore = KCRightsStore(context)
    /** Told how each v5 rights refresh ends. */
    val rightsOperationStatus: PublishSubject<EventOperation> = PublishSubject.create()
    /**
     * The rights repository is chosen by the same login-method rule as the member repository. Only
     * the v5 branch reports to rightsOperationStatus.
     */
    val rightsRepository: IRightsRepository = when (authConfiguration.loginMethod) {
        LoginMethod.OAUTH2_V5, LoginMethod.LOGIN_PASSWORD_V5 -> RightsV5Repository(
            kcContext, apiConfiguration, apiV5RestClient.rightsService, rightsStore, memberStore, dateManager, rightsOperationStatus
        )
        else -> RightsV4Repository(kcContext, apiConfiguration, rightsStore, dateManager)
    }

    /**
     * The login repository gets the logout subject, both stores and the member and rights
     * repositories chosen above.
     */
    val loginRepository: ILoginRepository = LoginRepository(
        logoutSubject, authConfiguration, credentialsStore, memberStore, RemoteV4Repository, memberRepository, rightsRepository
    )

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this runs after the login
     * repository is built and before the statistics, push, catalog and refresh repositories.
     */
    init {
        APIV4RestClient.configure(apiConfiguration)
        kcContext.apiConfiguration = apiConfiguration
    }

    val preferencesManager = PreferencesManager(context)
    val statsRepository: IStatsRepository = StatsRepository(apiConfiguration, kcContext)
    /**
     * Push uses the app's default shared preferences, the same ones the refresh repository gets.
     */
    val pushRepository = PushRepository(apiConfiguration, kcContext, PreferenceManager.getDefaultSharedPreferences(context))

    val feedsManager: IFeedsManager = object : IFeedsManager {
        /** The feed article opened from a deep link, while it is shown. */
        var deeplinkArticleMid: String? = null

        // Each refresh calls run on the object rssToExecuteOnRSSDisplay builds from the
        // configuration and library context.
        override fun refreshFeeds() = MainRssObject.rssToExecuteOnRSSDisplay(configuration, kcContext).run()

        // Only stores the value; a null clears it.
        override fun updateDeeplinkArticleMid(mid: String?) {
            deeplinkArticleMid = mid
        }
    }

    val catalogRepository: ICatalogRepository = CatalogRepository(apiConfiguration, kcContext)
    /**
     * The refresh configuration uses the first carousel source address, or null when the list is
     * empty, together with the lazy-loading flag from the library settings.
     */
    val refreshRepository = RefreshRepository(
        memberRepository, rightsRepository, kcContext,
        RefreshConfiguration(kcContext.settings.carouselSourceUrls.firstOrNull(), null, kcContext.settings.isLazyLoading),
        catalogRepository, PreferenceManager.getDefaultSharedPreferences(context), feedsManager
    )
}
