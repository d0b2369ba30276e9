/*
 * Hosts the kiosk's module screens and the app-wide event stream. onCreate wires the views,
 * subscribes the stats and web-auth observers, starts the background sync, auto-logout and push
 * work, and registers memberListener, which after a sign-in or logout sets the feed flag and
 * refreshes the feeds; onDestroy completes the stream, stops the sync, disposes the auto-logout
 * and unregisters the listener. Both menus route a choice through the bottom navigation to
 * showModule, which clears the back stack and swaps the module fragment, while
 * pushFragmentToBackStack layers screens above it.
 */
package com.evdarix.mlks.core

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.evdarix.dependencyinjection.repository.refresh.RefreshRepository
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.mlks.R
import com.evdarix.mlks.config.KSConfiguration
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.mlks.core.events.observers.KSStatsObserver
import com.evdarix.mlks.core.events.observers.KSWebAuthObserver
import com.evdarix.mlks.databinding.ActivityKioskBinding
import com.evdarix.mlks.module.account.KSMemberFragment
import com.evdarix.mlks.module.base.KSModuleInterface
import com.evdarix.mlks.module.feed.KSFeedPagerFragment
import com.evdarix.mlks.module.library.LibraryFragment
import com.evdarix.mlks.module.search.SearchFragment
import com.evdarix.mlks.module.tutorial.TutorialsFragment
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * The launcher and root of the kiosk: a drawer and a bottom navigation over the same modules, a
 * toolbar, and the container the modules' fragments show in. App events are published on
 * getKSEvents(), which completes when the activity is destroyed.
 */
class KSRootActivity : AppCompatActivity() {

    companion object {
        /**
         * Key in the default preferences; an absent value reads as true, meaning this is the first
         * launch.
         */
        const val PREF_FIRST_START = "APP_FIRST_START"
    }

    /**
     * Set at the start of onCreate; no view is used before that.
     */
    lateinit var binding: ActivityKioskBinding

    /**
     * Observers get only events published after they subscribe, and nothing once onComplete has
     * run.
     */
    private val ksEvents: PublishSubject<KSEvent> = PublishSubject.create()

    /** The background sync started by this activity, and the logout of a member whose session ended, while it lives. */
    private var refreshRepository: RefreshRepository? = null
    /**
     * Also added to the application's backgroundWork, so it is disposed here or when that
     * container is cleared, whichever comes first.
     */
    private var autoLogout: Disposable? = null

    /** A sign-in shows the paid feed items in full (RSS_IS_LOGGED), a logout their preview again: the feeds are read anew. */
    private val memberListener = object : RemoteV4Repository.APIRequestListener {
        override fun onRequestChangeListener(operation: KCOperation, status: KcOperationStatus, response: NetworkResponseV4<*>?, error: Throwable?) {
            // Ignores STARTED and FAILED reports and any other operation; for example, a failed
            // sign-in changes neither the flag nor the feeds.
            if (status != KcOperationStatus.SUCCEEDED || operation !in listOf(KCOperation.AUTHENTICATE_MEMBER, KCOperation.LOGOUT_MEMBER)) return
            // True after a sign-in and false after a logout; the feeds are then refreshed so they
            // are read again under the new flag.
            PreferenceManager.getDefaultSharedPreferences(this@KSRootActivity).edit()
                .putBoolean("RSS_IS_LOGGED", operation == KCOperation.AUTHENTICATE_MEMBER).apply()
            (application as KSApplication).dependencies.feedsManager.refreshFeeds()
        }
    }

    /** Set when the reader is started, read at the next start of this activity. */
    private var readerActivityOpened = false
    /**
     * Copied from readerActivityOpened in onStart and cleared in onStop.
     */
    private var readerActivityJustFinished = false

    /**
     * Reads the single configuration built by KSApplication, so it is valid only after the
     * application's onCreate.
     */
    val appConfiguration: KSConfiguration get() = (application as KSApplication).appConfiguration

    fun getKSEvents(): PublishSubject<KSEvent> = ksEvents

    /** True from this activity's start after the reader closed until its next stop. */
    fun isReaderActivityJustFinished(): Boolean = readerActivityJustFinished

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKioskBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Subscribed before any event is published, so these observers also see the first-start
        // event sent further down.
        ksEvents.subscribe(KSStatsObserver(this))
        ksEvents.subscribe(KSWebAuthObserver(this))
        // The background sync (member, rights, catalog and contents) runs while the kiosk lives.
        val dependencies = (application as KSApplication).dependencies
        // Started here and stopped in onDestroy; KSApplication.onTerminate also stops the same
        // repository.
        refreshRepository = dependencies.refreshRepository.also { it.start() }
        // Subscribed with no handlers, on the IO scheduler, only so that the auto-logout runs.
        autoLogout = dependencies.loginRepository.observeOnAutoLogout().subscribeOn(Schedulers.io()).subscribe()
            .also { (application as KSApplication).backgroundWork.add(it) }
        dependencies.pushRepository.start()
        // Removed again in onDestroy, so the shared list does not keep this activity after it is
        // destroyed.
        RemoteV4Repository.listeners += memberListener
        setSupportActionBar(binding.toolbar)
        ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.ks_drawer_open, R.string.ks_drawer_close).also {
            binding.drawerLayout.addDrawerListener(it)
            // Syncs the toggle's icon with the drawer's current open or closed state.
            it.syncState()
        }
        binding.homeBottomNavigationMenu.inflateMenu(R.menu.ks_modules)
        // Both menus are filled from the same resource, so their item ids match.
        binding.navViewLeft.inflateMenu(R.menu.ks_modules)
        // The only place a module is chosen: the drawer, goToLogin and selectBottomMenuItem all
        // set the bottom selection, which calls this listener.
        binding.homeBottomNavigationMenu.setOnItemSelectedListener {
            showModule(it.itemId)
            true
        }
        binding.navViewLeft.setNavigationItemSelectedListener {
            // Routes the drawer choice through the bottom navigation so both menus stay in step
            // and showModule runs once.
            binding.homeBottomNavigationMenu.selectedItemId = it.itemId
            binding.drawerLayout.closeDrawers()
            true
        }

        // Skipped on recreation, where the fragment manager restores the screens and the
        // first-start check has already run.
        if (savedInstanceState == null) {
            // The default module goes in first so that the tutorial pushed below returns to it on
            // Back.
            setDefaultModuleAsRootFragment()
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            if (preferences.getBoolean(PREF_FIRST_START, true)) {
                // Written before the event is published, so the tutorial and APP_FIRST_START
                // happen on one launch only.
                preferences.edit().putBoolean(PREF_FIRST_START, false).apply()
                ksEvents.onNext(KSEvent(KSEvent.Event.APP_FIRST_START, null))
                pushFragmentToBackStack(TutorialsFragment())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // For example, the reader opened, then onStop, then onStart gives true; the next start
        // without the reader gives false.
        readerActivityJustFinished = readerActivityOpened
        readerActivityOpened = false
        ksEvents.onNext(KSEvent(KSEvent.Event.APP_START, null))
    }

    override fun onStop() {
        super.onStop()
        ksEvents.onNext(KSEvent(KSEvent.Event.APP_STOP, null))
        // Cleared on every stop, so the flag holds only for the start that follows the reader.
        readerActivityJustFinished = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the observers, whose timer and subscriptions go with this activity.
        ksEvents.onComplete()
        refreshRepository?.stop()
        autoLogout?.dispose()
        RemoteV4Repository.listeners -= memberListener
    }

    /** Tells the next start that the reader was opened from here. */
    fun onReaderActivityStarted() {
        readerActivityOpened = true
    }

    private fun showModule(itemId: Int) {
        // Pops every back-stack entry, the tutorial included, before the module is swapped.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Modules whose screens are not written yet show nothing.
        val fragment: Fragment? = when (itemId) {
            R.id.ks_module_library -> LibraryFragment()
            R.id.ks_module_news -> KSFeedPagerFragment()
            R.id.ks_module_search -> SearchFragment()
            R.id.ks_module_account -> KSMemberFragment.newInstance(false)
            else -> null
        }
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.app_main_container, fragment)
        } else {
            // With no fragment for the item, the current one is removed and the container is left
            // empty.
            supportFragmentManager.findFragmentById(R.id.app_main_container)?.let { transaction.remove(it) }
        }
        // Committed synchronously so the title and checked item below match the fragment now
        // shown.
        transaction.commitNow()
        // Uses the module's own title when it implements KSModuleInterface, otherwise the menu
        // item's title.
        title = (fragment as? KSModuleInterface)?.getTitle(this) ?: binding.homeBottomNavigationMenu.menu.findItem(itemId).title
        // Keeps the drawer's checked item matching the bottom selection.
        binding.navViewLeft.setCheckedItem(itemId)
    }

    fun setDefaultModuleAsRootFragment() {
        // Shows the bottom menu's first item directly, without going through the selection
        // listener.
        showModule(binding.homeBottomNavigationMenu.menu.getItem(0).itemId)
    }

    fun selectBottomMenuItem(index: Int) {
        // index must be within the bottom menu's size, or getItem throws; the selection then calls
        // showModule.
        binding.homeBottomNavigationMenu.selectedItemId = binding.homeBottomNavigationMenu.menu.getItem(index).itemId
    }

    fun pushFragmentToBackStack(fragment: Fragment) {
        // Added to the back stack so Back returns to the module; the next showModule pops it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.app_main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Shows the account module. */
    fun goToLogin(dismissOnly: Boolean) {
        // Selecting the account item calls the bottom listener, which shows the member screen.
        binding.homeBottomNavigationMenu.selectedItemId = R.id.ks_module_account
    }

    fun lockNavigationDrawer() {
        // Keeps the drawer closed and stops it from being opened by gesture until
        // unlockNavigationDrawer runs.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockNavigationDrawer() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun showMessage(@StringRes titleResId: Int, @StringRes messageResId: Int) {
        // Resolves both string resources, then shows the same dialog as the text overload.
        showMessage(getString(titleResId), getString(messageResId))
    }

    fun showMessage(title: String, message: String) {
        // A dialog whose only button, OK, just dismisses it.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
