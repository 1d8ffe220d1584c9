package com.arellomobile.mvp;

import java.util.Collections;
import java.util.List;

import ru.syvobex.presentation.presenter.auth.LoginPresenter;
import ru.syvobex.presentation.presenter.main.MainPresenter;
import ru.syvobex.presentation.view.MainView$$State;
import ru.syvobex.presentation.view.auth.LoginView$$State;
import ru.syvobex.ui.activity.auth.LoginActivity;
import ru.syvobex.ui.activity.auth.LoginActivity$$PresentersBinder;
import ru.syvobex.ui.activity.main.MainActivity;
import ru.syvobex.ui.activity.main.MainActivity$$PresentersBinder;

/**
 * Written by hand in the place of the class that Moxy's annotation processor generates: Moxy asks it
 * for each presenter's view state and each view's presenter binders.
 */
public final class MoxyReflector {

  public MoxyReflector() {
  }

  /**
   * A new view state for each presenter; null for presenters without @InjectViewState.
   */
  public static Object getViewState(Class<?> presenterClass) {
    if (presenterClass == MainPresenter.class) return new MainView$$State();
    if (presenterClass == LoginPresenter.class) return new LoginView$$State();
    return null;
  }

  public static List<Object> getPresenterBinders(Class<?> delegated) {
    if (delegated == MainActivity.class) return Collections.singletonList(new MainActivity$$PresentersBinder());
    if (delegated == LoginActivity.class) return Collections.singletonList(new LoginActivity$$PresentersBinder());
    return null;
  }

  /**
   * Null lets ViewCommands create each strategy from its class.
   */
  public static Object getStrategy(Class<?> strategyClass) {
    return null;
  }
}
