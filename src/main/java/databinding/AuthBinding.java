// Written as the view binder compiler generates it for R.layout.auth:
// no build plugin makes view bindings here. Only the views the code reads are bound.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import saldo.invoice.app.R;

/**
 * Holds the root of R.layout.auth and 28 child views found in it by id, each fetched once in bind,
 * so callers read fields instead of searching the tree again.
 */
public final class AuthBinding implements ViewBinding {
  /**
   * This is the inflated layout itself, handed out only through getRoot.
   */
  @NonNull
  private final View rootView;

  /**
   * Each public field is set once in the constructor and is never null, since bind constructs a
   * binding only after finding every id.
   */
  @NonNull
  public final View backspace;

  @NonNull
  public final View btnConfirmationCodeBack;

  @NonNull
  public final View btnPasteConfirmationCode;

  @NonNull
  public final View btnPutEmailBack;

  @NonNull
  public final View btnPutEmailContinue;

  /**
   * This field is declared as TextView, so bind casts the found view to it; fields that need
   * nothing beyond View methods stay plain View.
   */
  @NonNull
  public final TextView btnResendConfirmationCode;

  @NonNull
  public final View btnSignInEmail;

  @NonNull
  public final View btnSignInFacebook;

  @NonNull
  public final View btnSignInGoogle;

  @NonNull
  public final View digit0;

  @NonNull
  public final View digit1;

  @NonNull
  public final View digit2;

  @NonNull
  public final View digit3;

  @NonNull
  public final View digit4;

  @NonNull
  public final View digit5;

  @NonNull
  public final View digit6;

  @NonNull
  public final View digit7;

  @NonNull
  public final View digit8;

  @NonNull
  public final View digit9;

  @NonNull
  public final TextView etConfirmationCode;

  /**
   * etPutEmail is the one EditText, and its lookup throws ClassCastException if the view under
   * that id is not an EditText.
   */
  @NonNull
  public final EditText etPutEmail;

  @NonNull
  public final TextView linkText;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View oneClickContainer;

  @NonNull
  public final View putConfirmationCodeContainer;

  @NonNull
  public final View putEmailContainer;

  @NonNull
  public final TextView tvConfirmationCodeEmail;

  @NonNull
  public final TextView tvLoading;

  /**
   * Only bind creates instances, and only after every lookup succeeded; the arguments come in the
   * same order as the fields.
   */
  private AuthBinding(@NonNull View rootView, @NonNull View backspace,
      @NonNull View btnConfirmationCodeBack, @NonNull View btnPasteConfirmationCode,
      @NonNull View btnPutEmailBack, @NonNull View btnPutEmailContinue,
      @NonNull TextView btnResendConfirmationCode, @NonNull View btnSignInEmail,
      @NonNull View btnSignInFacebook, @NonNull View btnSignInGoogle, @NonNull View digit0,
      @NonNull View digit1, @NonNull View digit2, @NonNull View digit3, @NonNull View digit4,
      @NonNull View digit5, @NonNull View digit6, @NonNull View digit7, @NonNull View digit8,
      @NonNull View digit9, @NonNull TextView etConfirmationCode, @NonNull EditText etPutEmail,
      @NonNull TextView linkText, @NonNull View loadingView, @NonNull View oneClickContainer,
      @NonNull View putConfirmationCodeContainer, @NonNull View putEmailContainer,
      @NonNull TextView tvConfirmationCodeEmail, @NonNull TextView tvLoading) {
    // Every argument is stored unchanged with no checks, because bind has already proven each view
    // non-null.
    this.rootView = rootView;
    this.backspace = backspace;
    this.btnConfirmationCodeBack = btnConfirmationCodeBack;
    this.btnPasteConfirmationCode = btnPasteConfirmationCode;
    this.btnPutEmailBack = btnPutEmailBack;
    this.btnPutEmailContinue = btnPutEmailContinue;
    this.btnResendConfirmationCode = btnResendConfirmationCode;
    this.btnSignInEmail = btnSignInEmail;
    this.btnSignInFacebook = btnSignInFacebook;
    this.btnSignInGoogle = btnSignInGoogle;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digit6 = digit6;
    this.digit7 = digit7;
    this.digit8 = digit8;
    this.digit9 = digit9;
    this.etConfirmationCode = etConfirmationCode;
    this.etPutEmail = etPutEmail;
    this.linkText = linkText;
    this.loadingView = loadingView;
    this.oneClickContainer = oneClickContainer;
    this.putConfirmationCodeContainer = putConfirmationCodeContainer;
    this.putEmailContainer = putEmailContainer;
    this.tvConfirmationCodeEmail = tvConfirmationCodeEmail;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view given to bind, which is the inflated layout when one of the inflate methods
    // was used.
    return rootView;
  }

  @NonNull
  public static AuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, while a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.auth, parent, false);
    // Attaching is done by hand after inflation, and a true attachToParent needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout lacking any bound id fails here.
    return bind(root);
  }

  @NonNull
  public static AuthBinding bind(@NonNull View rootView) {
    // Each id is looked up in turn; the first one missing is named in the exception.
    int id;
    // This labeled block holds all the lookups; a full pass returns from inside it, so only a
    // break reaches the throw below.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found.
      id = R.id.backspace;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // has it.
      View backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.btnConfirmationCodeBack;
      View btnConfirmationCodeBack = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmationCodeBack == null) {
        break missingId;
      }

      id = R.id.btnPasteConfirmationCode;
      View btnPasteConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (btnPasteConfirmationCode == null) {
        break missingId;
      }

      id = R.id.btnPutEmailBack;
      View btnPutEmailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPutEmailBack == null) {
        break missingId;
      }

      id = R.id.btnPutEmailContinue;
      View btnPutEmailContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnPutEmailContinue == null) {
        break missingId;
      }

      id = R.id.btnResendConfirmationCode;
      // The generic lookup is cast to TextView on assignment, so a view of another type here
      // throws ClassCastException instead of the missing-id error.
      TextView btnResendConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (btnResendConfirmationCode == null) {
        break missingId;
      }

      id = R.id.btnSignInEmail;
      View btnSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInEmail == null) {
        break missingId;
      }

      id = R.id.btnSignInFacebook;
      View btnSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInFacebook == null) {
        break missingId;
      }

      id = R.id.btnSignInGoogle;
      View btnSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnSignInGoogle == null) {
        break missingId;
      }

      id = R.id.digit0;
      View digit0 = ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit1;
      View digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      View digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      View digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      View digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      View digit5 = ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      id = R.id.digit6;
      View digit6 = ViewBindings.findChildViewById(rootView, id);
      if (digit6 == null) {
        break missingId;
      }

      id = R.id.digit7;
      View digit7 = ViewBindings.findChildViewById(rootView, id);
      if (digit7 == null) {
        break missingId;
      }

      id = R.id.digit8;
      View digit8 = ViewBindings.findChildViewById(rootView, id);
      if (digit8 == null) {
        break missingId;
      }

      id = R.id.digit9;
      View digit9 = ViewBindings.findChildViewById(rootView, id);
      if (digit9 == null) {
        break missingId;
      }

      id = R.id.etConfirmationCode;
      TextView etConfirmationCode = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmationCode == null) {
        break missingId;
      }

      id = R.id.etPutEmail;
      EditText etPutEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPutEmail == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.oneClickContainer;
      View oneClickContainer = ViewBindings.findChildViewById(rootView, id);
      if (oneClickContainer == null) {
        break missingId;
      }

      id = R.id.putConfirmationCodeContainer;
      View putConfirmationCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (putConfirmationCodeContainer == null) {
        break missingId;
      }

      id = R.id.putEmailContainer;
      View putEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (putEmailContainer == null) {
        break missingId;
      }

      id = R.id.tvConfirmationCodeEmail;
      TextView tvConfirmationCodeEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationCodeEmail == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // This is reached only when all 28 lookups found a view; the arguments follow the
      // constructor's order, which matches the order of the lookups.
      return new AuthBinding(rootView, backspace, btnConfirmationCodeBack, btnPasteConfirmationCode,
          btnPutEmailBack, btnPutEmailContinue, btnResendConfirmationCode, btnSignInEmail,
          btnSignInFacebook, btnSignInGoogle, digit0, digit1, digit2, digit3, digit4, digit5,
          digit6, digit7, digit8, digit9, etConfirmationCode, etPutEmail, linkText, loadingView,
          oneClickContainer, putConfirmationCodeContainer, putEmailContainer,
          tvConfirmationCodeEmail, tvLoading);
    }
    // getResourceName turns the failing numeric id into its full name, in the form
    // package:id/name, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails here at bind time with the view's name, rather than later as a null
    // field on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
