/*
 * The login form. The button passes the typed texts to LoginPresenter, and the presenter calls
 * back either to open the main screen or to show an error toast.
 */
package ru.syvobex.ui.activity.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.arellomobile.mvp.presenter.InjectPresenter
import ru.syvobex.R
import ru.syvobex.presentation.presenter.auth.LoginPresenter
import ru.syvobex.presentation.view.auth.LoginView
import ru.syvobex.ui.activity.BaseMvpFragmentActivity
import ru.syvobex.ui.activity.main.MainActivity
import ru.syvobex.utils.helpers.click
import ru.syvobex.utils.helpers.showErrorToast

class LoginActivity : BaseMvpFragmentActivity(), LoginView {
    @InjectPresenter
    lateinit var presenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate lets the Moxy delegate bind the @InjectPresenter field, so presenter is
        // set before any click can use it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The !! calls throw at once if the layout lacks these ids.
        val login = findViewById<EditText>(R.id.etLogin)!!
        val password = findViewById<EditText>(R.id.etPassword)!!
        findViewById<Button>(R.id.btLogin)!!.click {
            presenter.login(login.text.toString(), password.text.toString())
        }
    }

    override fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes the form off the back stack, so Back from the main screen does not
        // return to it.
        finish()
    }

    override fun showError(message: String) = showErrorToast(this, message)
}
