// Written as the view binder compiler generates it for R.layout.main:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import saldo.invoice.app.R;
import saldo.utils.view.FloatingActionMenu;
import saldo.utils.view.simple_search_view.SimpleSearchView;

/**
 * Binds the main screen layout to its toolbar and top bar, title, search view, export and search
 * buttons, bottom navigation, two Lottie animations, an update view and the floating action menu.
 * inflate builds the tree from R.layout.main, and bind resolves each child, stopping at the first
 * absent id. The layout root must be a ViewGroup: bind casts it, and getRoot returns it under that
 * type. The menu is found once and stored in two fields, so both refer to the same object.
 */
public final class MainBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; the public rootView field below holds the same object.
   */
  @NonNull
  private final ViewGroup rootView_;

  @NonNull
  public final FloatingActionMenu actionButtonMenu;

  @NonNull
  public final LottieAnimationView animBadge;

  @NonNull
  public final LottieAnimationView animMain;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final View btnExport;

  @NonNull
  public final View btnTopBarSearch;

  /**
   * Same object as actionButtonMenu, not a second view; state set through either field is seen
   * through the other.
   */
  @NonNull
  public final FloatingActionMenu floatingActionMenu;

  @NonNull
  public final View handlingUpdateView;

  @NonNull
  public final View mainToolbar;

  /**
   * Not found by id: bind fills it with the root itself, so it always equals rootView_.
   */
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final SimpleSearchView searchView;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topBar;

  private MainBinding(@NonNull ViewGroup rootView_, @NonNull FloatingActionMenu actionButtonMenu,
      @NonNull LottieAnimationView animBadge, @NonNull LottieAnimationView animMain,
      @NonNull BottomNavigationView bottomNavigation, @NonNull View btnExport,
      @NonNull View btnTopBarSearch, @NonNull FloatingActionMenu floatingActionMenu,
      @NonNull View handlingUpdateView, @NonNull View mainToolbar, @NonNull ViewGroup rootView,
      @NonNull SimpleSearchView searchView, @NonNull TextView title, @NonNull View topBar) {
    this.rootView_ = rootView_;
    this.actionButtonMenu = actionButtonMenu;
    this.animBadge = animBadge;
    this.animMain = animMain;
    this.bottomNavigation = bottomNavigation;
    this.btnExport = btnExport;
    this.btnTopBarSearch = btnTopBarSearch;
    this.floatingActionMenu = floatingActionMenu;
    this.handlingUpdateView = handlingUpdateView;
    this.mainToolbar = mainToolbar;
    this.rootView = rootView;
    this.searchView = searchView;
    this.title = title;
    this.topBar = topBar;
  }

  /**
   * Narrows ViewBinding's View return type to ViewGroup, so callers can add or find children
   * without a cast.
   */
  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView_;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params only; addView attaches the root when asked and needs a
    // non-null parent then.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.actionButtonMenu;
      // The declared type drives the cast of the lookup, so a widget of another class under this
      // id throws ClassCastException here. The same holds for the Lottie, navigation, search and
      // title lookups.
      FloatingActionMenu actionButtonMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonMenu == null) {
        break missingId;
      }

      id = R.id.animBadge;
      LottieAnimationView animBadge = ViewBindings.findChildViewById(rootView, id);
      if (animBadge == null) {
        break missingId;
      }

      id = R.id.animMain;
      LottieAnimationView animMain = ViewBindings.findChildViewById(rootView, id);
      if (animMain == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnExport;
      View btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btnTopBarSearch;
      View btnTopBarSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnTopBarSearch == null) {
        break missingId;
      }

      // One menu under two names: the screen shows and hides it as actionButtonMenu and opens it
      // as floatingActionMenu.
      FloatingActionMenu floatingActionMenu = actionButtonMenu;

      id = R.id.handlingUpdateView;
      View handlingUpdateView = ViewBindings.findChildViewById(rootView, id);
      if (handlingUpdateView == null) {
        break missingId;
      }

      id = R.id.mainToolbar;
      View mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SimpleSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to ViewGroup once for each of the two root fields. floatingActionMenu
      // gets its own slot, even though it holds actionButtonMenu.
      return new MainBinding((ViewGroup) rootView, actionButtonMenu, animBadge, animMain,
          bottomNavigation, btnExport, btnTopBarSearch, floatingActionMenu, handlingUpdateView,
          mainToolbar, (ViewGroup) rootView, searchView, title, topBar);
    }
    // id was last set by the lookup that failed; floatingActionMenu sets none, so it is never the
    // one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
