/*
 * Hosts the navigation graph and builds the bottom bar at start. Configured tabs are mapped to
 * graph destinations and added as menu items, and the bar and the controller are kept in step in
 * both directions.
 */
package app.syndicate.com.view.activity

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.syndicate.com.App
import app.syndicate.com.R
import app.syndicate.com.config.NavTabsType
import app.syndicate.com.config.navigation.getTitleByNavItemType
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.config.pojos.general.NavTab
import app.syndicate.com.view.fragments.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import javax.inject.Inject

/**
 * The single activity: the navigation host in R.id.main_container and the bottom navigation built
 * from the configured tabs that have a screen here.
 */
class MainActivity : AppCompatActivity(), Toolbar {

    @Inject
    lateinit var generalConfig: GeneralConfig

    /**
     * Looked up on each access. The cast fails unless R.id.main_container holds a NavHostFragment,
     * so this is usable only after setContentView.
     */
    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so generalConfig is set before initBottomNavigation reads it.
        App.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initBottomNavigation()
    }

    private fun initBottomNavigation() {
        // A layout without the bar returns here and leaves bottomNavItemList as it was.
        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottom_navigation) ?: return
        // Tab types missing from TAB_DESTINATIONS are dropped, so tabs NEWS, another type and
        // BASKET give two items, with NEWS first.
        bottomNavItemList = generalConfig.pages.tabs.orEmpty().mapNotNull { tab ->
            val destinationId = TAB_DESTINATIONS[tab.type] ?: return@mapNotNull null
            val destination = navController.graph.findNode(destinationId) as FragmentNavigator.Destination
            BottomNavItem(tab, destinationId, Class.forName(destination.className))
        }
        // The item id is the destination id, which both listeners below compare; the index keeps
        // the configured order.
        bottomNavItemList?.forEachIndexed { index, item ->
            bottomNavigation.menu.add(Menu.NONE, item.destinationId, index, getTitleByNavItemType(this, item.tab))
                .setIcon(R.drawable.ic_tab)
        }
        // Reselecting the shown tab does nothing. Otherwise the stack is popped back to the start
        // destination, which is kept, so tab switches do not pile up.
        bottomNavigation.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id != item.itemId) {
                navController.navigate(
                    item.itemId, null,
                    NavOptions.Builder().setPopUpTo(navController.graph.startDestinationId, false).build()
                )
            }
            true
        }
        // Keeps the checked tab right after back presses or other navigation; a destination with
        // no tab leaves the check unchanged.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
    }

    /**
     * Ignores the given fragment and goes up one step in the graph.
     */
    override fun closeFragment(fragment: Fragment?) {
        navController.navigateUp()
    }

    /**
     * A bottom navigation tab and the screen it opens.
     */
    data class BottomNavItem(val tab: NavTab, val destinationId: Int, val fragmentType: Class<*>)

    companion object {
        /**
         * Held in the companion, so it outlives this activity and is replaced each time the bar is
         * built.
         */
        var bottomNavItemList: List<BottomNavItem>? = null

        private val TAB_DESTINATIONS = mapOf(
            NavTabsType.BASKET to R.id.basketFragment,
            NavTabsType.NEWS to R.id.newsFragment
        )
    }
}
