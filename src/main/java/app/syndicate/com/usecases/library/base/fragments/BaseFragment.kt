/*
 * Sets up each screen in lifecycle order: injected helpers in onAttach, the view model in
 * onCreate, and the binding between onCreateView and onDestroyView. Touching viewModel before
 * onCreate throws, as it is lateinit.
 */
package app.syndicate.com.usecases.library.base.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.syndicate.com.App
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.view.dialog.ErrorHandler
import app.syndicate.com.view.dialog.TemplateBeautyDialogHelper
import javax.inject.Inject

/**
 * Base of the app's screens. The fragment is injected when attached; its view model comes from the
 * activity's store, so screens that name the same class share one instance. A null inflater
 * leaves binding null for screens that build their own view.
 */
abstract class BaseFragment<B : ViewBinding, VM : BaseViewModel>(
    private val bindingInflater: ((LayoutInflater, ViewGroup?, Boolean) -> B)? = null
) : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var templateBeautyDialogHelper: TemplateBeautyDialogHelper

    @Inject
    lateinit var errorHandler: ErrorHandler

    var binding: B? = null
        private set

    lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<out VM>

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are already set for anything the
        // superclass triggers.
        App.inject(this)
        super.onAttach(context)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to requireActivity, so the instance outlives this fragment and is reused by the
        // next screen that asks for the same class. The cast only narrows Class<out VM> to
        // Class<VM>.
        viewModel = ViewModelProvider(requireActivity(), viewModelFactory)[getViewModelClass() as Class<VM>]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindingInflater?.invoke(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the view tree while the fragment may stay on the back stack,
        // so binding is null outside the view's lifetime.
        binding = null
    }
}
