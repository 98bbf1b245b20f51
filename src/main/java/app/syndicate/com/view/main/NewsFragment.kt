/*
 * Shows the news screen as a Compose view inside a fragment. Each time the view is created, it
 * opens the news item whose id arrives in the "event_id" argument, then loads the first page. It
 * takes the title from the NEWS tab in the config and falls back to a string resource. It shows a
 * back action only when news is not a bottom-navigation tab. onDestroyView clears the arguments,
 * so a rebuilt view starts without a pending item.
 */
package app.syndicate.com.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.config.NavTabsType
import app.syndicate.com.config.navigation.getTitleByNavItemType
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.ui.screens.NewsScreen
import app.syndicate.com.ui.theme.GeneralTheme
import app.syndicate.com.usecases.PhoneManager
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.viewmodel.NewsViewModel
import javax.inject.Inject

class NewsFragment : BaseFragment<ViewBinding, NewsViewModel>(null) {
    @Inject lateinit var generalConfig: GeneralConfig
    @Inject lateinit var phoneManager: PhoneManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        arguments?.let {
            val eventId = it.getString("event_id", "")
            // The empty default means no item was requested. The id must be an integer string,
            // because toInt throws on anything else.
            if (eventId.isNotEmpty()) {
                // consume the id so the same news item is not opened again
                it.putString("event_id", "")
                viewModel.loadNewsById(eventId.toInt())
            }
        }
        viewModel.loadFirstPack()

        val newsTabTitle = generalConfig.pages.findTabOrNull(NavTabsType.NEWS)?.let {
            getTitleByNavItemType(requireContext(), it)
        } ?: getString(R.string.news)
        // A null bottomNavItemList counts as having no news tab, so the back action is then shown.
        val isBottomNavHasNewsTab =
            MainActivity.bottomNavItemList?.find { it.fragmentType == NewsFragment::class.java } != null

        return ComposeView(requireContext()).apply {
            // This makes fragment transitions animate the whole ComposeView as one unit rather
            // than its children.
            setTransitionGroup(true)
            setContent {
                GeneralTheme {
                    NewsScreen(newsTabTitle, viewModel, phoneManager,
                        onBackClick = if (isBottomNavHasNewsTab) null else { { findNavController().navigateUp() } },
                        showAuthDialog = { showAuthDialog() }
                    )
                }
            }
        }
    }

    override fun getViewModelClass(): Class<NewsViewModel> = NewsViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so clearing here stops a returning
        // view from seeing leftover arguments.
        arguments?.clear()
    }

    /**
     * Nothing is shown while the fragment is detached and activity is null.
     */
    private fun showAuthDialog() {
        activity?.let {
            templateBeautyDialogHelper.getAuthDialog(it).show(childFragmentManager, Constants.AUTH_DIALOG_TAG)
        }
    }
}
