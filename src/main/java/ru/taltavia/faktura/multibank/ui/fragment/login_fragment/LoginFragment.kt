/*
 * Runs the sign-in screen. The user enters either a plain login or a phone number, plus a
 * password, and each edit is passed to an injected view model. The fragment then draws itself from
 * the LiveData that view model exposes: password echo, sign-in button state, progress, network
 * failure and the final login response, which goes to BaseActivity.onLogin. The
 * EXT_IS_LOGIN_PHONE_NUMBER argument, fixed in newInstance, decides which input field is used
 * everywhere. Server failures are routed by error code through showCustomErrorDialog, and dialog
 * callbacks retry the view-model login.
 */
package ru.taltavia.faktura.multibank.ui.fragment.login_fragment

import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.databinding.FragmentLoginSexBinding
import ru.taltavia.faktura.multibank.datamanager.Session
import ru.taltavia.faktura.multibank.ext.addTextWatcher
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.model.Warning
import ru.taltavia.faktura.multibank.model.forms.InvisibleMaskPhoneControl
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog
import ru.taltavia.faktura.multibank.ui.dialog.DialogWithClickableLink
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.dialog.WarningDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.ChangePasswordFragment
import ru.taltavia.faktura.multibank.ui.fragment.ContactsFragment
import ru.taltavia.faktura.multibank.ui.fragment.EntryFragment
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment
import ru.taltavia.faktura.multibank.ui.fragment.PushActivateFragment
import ru.taltavia.faktura.multibank.ui.fragment.TestFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.request.Request
import ru.taltavia.faktura.utils.FakturaLog

/**
 * Open so subclasses can change how the login is prefilled, built and saved, through
 * getLoginForSetInField, initLoginControl and getLoginForSave.
 */
open class LoginFragment : EntryFragment(),
    ConfirmDialog.DeniedListener,
    InvisibleMaskPhoneControl.LoginPhoneNumber {

    private lateinit var binding: FragmentLoginSexBinding
    private val loginFragmentViewModel: ILoginFragmentViewModel by inject()
    /**
     * Read lazily from arguments, so it is fixed for the fragment's lifetime. It is false when
     * arguments are absent or lack the key, as when the no-arg constructor is used instead of
     * newInstance.
     */
    private val isLoginPhoneNumber by lazy {
        arguments?.getBoolean(EXT_IS_LOGIN_PHONE_NUMBER, false) ?: false
    }
    /**
     * Kept only so onDestroy can detach responseObserver, because observeForever is not tied to
     * any lifecycle owner.
     */
    private var responseLiveData: LiveData<Unit>? = null
    private val responseObserver = Observer<Unit> {
        FakturaLog.d("OkHttp", "response was received")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only once per fragment instance. A later onCreateView returns
        // the same view hierarchy, with its entered text, instead of a fresh one.
        if (!::binding.isInitialized) {
            binding = FragmentLoginSexBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi registers its observers with viewLifecycleOwner, so they are registered again on
        // each view creation and dropped with the view.
        initUi()
        PermissionUtils.requestLocation(activity)
    }

    /**
     * Called by the phone control. It passes the control's phoneNumber value rather than the
     * displayed, masked text.
     */
    override fun loginChange() {
        loginFragmentViewModel.loginChange(binding.loginPhone.phoneNumber)
    }

    private fun initUi() {
        binding.signIn.setOnClickListener { signIn() }
        binding.loginTestButton.apply {
            // The test button is always hidden here. Its click would push TestFragment anchored on
            // the EnterModeFragment-tagged fragment.
            isVisible = false
            setOnClickListener {
                activity?.apply {
                    addToBackStack(
                        TestFragment(),
                        supportFragmentManager.findFragmentByTag(ENTER_MODE_FRAGMENT)
                    )
                }
            }
        }
        initLoginControl()
        binding.password.apply {
            showPasswordBtn()
            editText.addTextWatcher { text, _, _, _ ->
                loginFragmentViewModel.passwordChange(text.toString())
            }
            // The send IME action starts the same validation as the button. The lambda returns
            // false for every action.
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    signIn()
                }
                false
            }
            setLeftDrawable(R.drawable.ic_login_password, R.color.accent_color)
        }

        loginFragmentViewModel.passwordData()
            .observe(viewLifecycleOwner, { password ->
                if (password != null && password != binding.password.text.toString()) {
                    binding.password.setText(password)
                }
            })

        loginFragmentViewModel.isLoginButtonEnable()
            .observe(viewLifecycleOwner, { isLoginButtonEnable ->
                binding.signIn.isEnabled = isLoginButtonEnable
            })

        (if (isLoginPhoneNumber) binding.loginPhone else binding.login)
            .setText(getLoginForSetInField())

        loginFragmentViewModel.progressData().observe(viewLifecycleOwner, { isProgressVisible ->
            if (isProgressVisible) {
                // viewState is inherited; progress is shown while the view model reports a request
                // in flight.
                viewState.setProgressAdd()
            } else {
                viewState.progressHide()
            }
        })

        loginFragmentViewModel.networkData().observe(viewLifecycleOwner, { isNetworkError ->
            if (isNetworkError) {
                // The request code 1 is what onPositiveButtonClicked matches, so confirming this
                // dialog retries the login.
                showRequestErrorDialog(
                    getString(R.string.error_no_network),
                    1
                )
            }
        })

        // Observed forever, so the observer outlives the view. The LiveData is stored for removal
        // in onDestroy.
        responseLiveData = loginFragmentViewModel.response()
            .also { it.observeForever(responseObserver) }

        loginFragmentViewModel.loginResponseData()
            .observe(viewLifecycleOwner, { loginResponse ->
                FakturaLog.d("OkHttp", "login to application was successful")
                // Before handing the response to the activity together with the PIN-setup flag,
                // the greetings flag is stored as false.
                prefs.edit().putBoolean("greetings_fragment_show_greetings_page", false).apply()
                (fragment.activity as BaseActivity)
                    .onLogin(loginResponse, PinCodeFragment.isNeedConfigurePin())
            })
    }

    /**
     * In phone mode this also seeds the view model with the stored login, or "" when none is
     * saved, since the phone control has no text watcher here. In login mode only the stored value
     * is returned.
     */
    open fun getLoginForSetInField(): String? {
        return if (isLoginPhoneNumber) {
            prefs.getString(LOGIN_KEY, null).also {
                if (it.isNullOrEmpty()) {
                    loginFragmentViewModel.loginChange("")
                } else {
                    loginFragmentViewModel.loginChange(it)
                }
            }
        } else {
            prefs.getString(LOGIN_KEY, null)
        }
    }

    /**
     * Shows exactly one of the two inputs and wires it to the view model. Both branches observe
     * customErrorData and cast each value to CustomRequestException, so any other emitted type
     * would throw.
     */
    protected open fun initLoginControl() {
        if (isLoginPhoneNumber) {
            binding.rootViewLoginSex.isFocusableInTouchMode = true
            binding.loginPhone.setVisibility(true)
            binding.login.setVisibility(false)
            binding.loginPhone.apply {
                setFragment(this@LoginFragment)
                setInputType(InputType.TYPE_CLASS_NUMBER)
                setLeftDrawable(R.drawable.ic_phone_number, R.color.accent_color)
            }
            loginFragmentViewModel.customErrorData()
                .observe(viewLifecycleOwner, { customRequestException ->
                    showCustomErrorDialog(customRequestException as CustomRequestException)
                })
        } else {
            binding.loginPhone.setVisibility(false)
            binding.login.setVisibility(true)

            // Every edit of the plain login field is forwarded to the view model as a string.
            binding.login.apply {
                editText.addTextWatcher { text, _, _, _ ->
                    loginFragmentViewModel.loginChange(text.toString())
                }
                setLeftDrawable(R.drawable.ic_login_contact, R.color.accent_color)
            }

            loginFragmentViewModel.customErrorData()
                .observe(viewLifecycleOwner, { customRequestException ->
                    showCustomErrorDialog(customRequestException as CustomRequestException)
                })

            // Same echo guard as for the password: only a changed, non-null login from the view
            // model is written back.
            loginFragmentViewModel.loginData().observe(viewLifecycleOwner, { login ->
                if (login != null && login != binding.login.text.toString()) {
                    binding.login.setText(login)
                }
            })
        }
    }

    /**
     * Starts the view-model login with no confirmation code. It is also the retry path for error
     * code -99.
     */
    override fun action() {
        loginFragmentViewModel.login(null)
    }

    /**
     * Reports the permission result to analytics, lets PermissionUtils handle it, then calls
     * requestLocation again, the same call made in onViewCreated.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val fragmentName = analyticsFragmentName
        PermissionAnalyticEvent.sendPermissionEvent(
            permissions,
            grantResults,
            fragmentName
        )
        PermissionUtils.onRequestPermissionsResult(
            this, requestCode,
            grantResults
        )
        PermissionUtils.requestLocation(activity)
    }

    /**
     * Returns true when the error code is handled here; otherwise it defers to the base
     * implementation.
     */
    override fun showCustomErrorDialog(
        ex: CustomRequestException,
        request: Request,
        typeListener: Int
    ): Boolean {
        when (ex.errorCode) {
            -99 -> {
                Session.clearInstanceId()
                action()
                return true
            }
            9 -> {
                // The non-null assertion throws if the fragment is detached when this code
                // arrives.
                val ab = activity as BaseActivity?
                ab!!.innerClick(ChangePasswordFragment.fromLogin(), null)
                return true
            }
            11, 12 -> {
                // On AppGallery builds, a LoginResponse stored under "saved_bundle_data" completes
                // the login directly. Otherwise the password is cleared and PushActivateFragment
                // is opened with the same details.
                val savedData = ex.details?.getParcelable<Parcelable>("saved_bundle_data")
                if (FakturaApp.isAppGallery && savedData != null) {
                    (activity as BaseActivity?)!!.onLogin(
                        savedData as LoginResponse,
                        PinCodeFragment.isNeedConfigurePin()
                    )
                } else {
                    binding.password.setText("")
                    activity?.apply {
                        addToBackStack(
                            PushActivateFragment.newInstance(ex.details),
                            supportFragmentManager.findFragmentByTag(ENTER_MODE_FRAGMENT)
                        )
                    }
                }
                return true
            }
            5 -> {
                // A missing or empty warnings list falls back to a generic server-error dialog.
                // Otherwise only the first warning's message decides whether the link-capable
                // dialog is used, but both dialogs get the whole list and the request.
                val warnings = ex.getDetails().getParcelableArrayList<Warning>("warnings")
                if (warnings == null || warnings.isEmpty()) {
                    SimpleDialogFragment
                        .createBuilder(this as Fragment)
                        .setMessage(R.string.server_error_no_code)
                        .show()
                } else {
                    if (UiUtils.isHaveLinkInString(warnings[0].message)) {
                        activity?.apply {
                            showDialog(
                                DialogWithClickableLink.newInstance(
                                    warnings,
                                    request,
                                    supportFragmentManager.findFragmentByTag(ENTER_MODE_FRAGMENT)
                                )
                            )
                        }
                    } else {
                        activity?.apply {
                            showDialog(
                                WarningDialogFragment.newInstance(
                                    warnings,
                                    request,
                                    supportFragmentManager.findFragmentByTag(ENTER_MODE_FRAGMENT)
                                )
                            )
                        }
                    }
                }
                return true
            }
            else -> {
                // Only UNKNOWN_ERROR with a link in its message gets the link dialog here. A null
                // message becomes the empty_string resource.
                return if (ex.errorCode == ErrorHandler.UNKNOWN_ERROR
                    && UiUtils.isHaveLinkInString(ex.message)
                ) {
                    activity?.apply {
                        showDialog(
                            DialogWithClickableLink.newInstance(
                                ex.message ?: getString(R.string.empty_string),
                                supportFragmentManager.findFragmentByTag(ENTER_MODE_FRAGMENT)
                            )
                        )
                    }
                    true
                } else {
                    super.showCustomErrorDialog(ex, request, typeListener)
                }
            }
        }
    }

    /**
     * Marks the next request as confirmed and attaches the request id as text, for example 7
     * becomes "7", before retrying the login.
     */
    override fun clickPositiveButton(reqId: Int) {
        ApiProvider.setSure(true)
        ApiProvider.setReqId(reqId.toString())
        loginFragmentViewModel.login(null)
    }

    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        return when (requestCode) {
            1 -> {
                loginFragmentViewModel.login(null)
                true
            }
            // CONTACT_BTN is the companion request code; confirming it opens ContactsFragment.
            CONTACT_BTN -> {
                innerClick(ContactsFragment())
                true
            }
            else -> super.onPositiveButtonClicked(requestCode, data)
        }
    }

    override fun onReconfirmClicked(code: String?, verifiedRequest: Request?) {
        ApiProvider.setSure(true)
        // When verifiedRequest is null, the safe call yields null and toString() produces "null".
        // The entered code is passed to login.
        ApiProvider.setReqId(verifiedRequest?.reqId.toString())
        loginFragmentViewModel.login(code)
    }

    override fun onDeniedClicked() {
        // Declining confirmation only hides the progress; no request is retried.
        loginFragmentViewModel.updateProgress(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs in the fragment's onDestroy, not the view's, matching the forever registration made
        // in initUi.
        responseLiveData?.removeObserver(responseObserver)
    }

    private fun signIn() {
        val userLogin =
            (if (isLoginPhoneNumber) binding.loginPhone else binding.login)
                .text
        val isEmptyLogin = userLogin.isEmpty()
        val isEmptyPassword = binding.password.text.isEmpty()
        // Maps empty fields to a message id, with 0 meaning valid. For example, an empty login
        // with a filled password gives login_alert_hint.
        val resLoginButton = when {
            isEmptyLogin && isEmptyPassword -> R.string.no_login_and_password
            isEmptyLogin -> R.string.login_alert_hint
            isEmptyPassword -> R.string.password_alert_hint
            else -> 0
        }
        if (resLoginButton != 0) {
            activity?.apply {
                SimpleDialogFragment.createBuilder(this)
                    .setTitle(R.string.ab_title)
                    .setMessage(resLoginButton)
                    .show()
            }
        } else {
            // The login is saved before the request is sent, so it stays stored even if sign-in
            // later fails. The final step goes through PermissionUtils.safeCalledAction.
            prefs.edit().putString(LOGIN_KEY, getLoginForSave()).apply()
            UiUtils.hideKeyboard(activity)
            PermissionUtils.safeCalledAction(this)
        }
    }

    /**
     * Phone mode saves the control's phoneNumber, so the prefill reads back that value rather than
     * the masked text.
     */
    open fun getLoginForSave(): String? =
        if (isLoginPhoneNumber) binding.loginPhone.phoneNumber else binding.login.text.toString()

    override fun noNeedResetWhenResumeAndSessionExpired(): Boolean {
        return true
    }

    companion object {

        /**
         * The preferences key shared by saving, prefilling and removeLogin.
         */
        const val LOGIN_KEY = "fragment_login"
        private const val EXT_IS_LOGIN_PHONE_NUMBER = "EXT_IS_LOGIN_PHONE_NUMBER"
        const val CONTACT_BTN: Int = 43210
        /**
         * The tag of the fragment passed to addToBackStack and to the warning and link dialogs.
         */
        const val ENTER_MODE_FRAGMENT = "EnterModeFragment"

        /**
         * Удаляет сохранённый логин из настроек
         */
        @JvmStatic
        fun removeLogin() {
            FakturaApp.getPrefs().edit().remove(LOGIN_KEY).apply()
        }

        /**
         * The only factory that sets the phone-mode argument; the value is read back lazily as
         * isLoginPhoneNumber.
         */
        fun newInstance(isLoginPhoneNumber: Boolean): LoginFragment {
            val loginFragment = LoginFragment()
            loginFragment.arguments = bundleOf(EXT_IS_LOGIN_PHONE_NUMBER to isLoginPhoneNumber)
            return loginFragment
        }
    }
}
