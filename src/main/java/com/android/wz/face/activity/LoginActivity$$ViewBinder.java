/*
 * Wires LoginActivity's fields and listeners to its layout: a text watcher on the user-name field,
 * a checked-change listener on the remember checkbox and a debounced click on the login button.
 * bind runs from BaseActivity.setContentView, and unbind clears the fields in onDestroy.
 */
package com.android.wz.face.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.wz.face.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginTitle, "field 'mLoginTitle'");
    target.mLoginTitle = finder.castView(view, R.id.loginTitle, "field 'mLoginTitle'");
    view = finder.findRequiredView(source, R.id.editId, "field 'mIdEdit'");
    target.mIdEdit = finder.castView(view, R.id.editId, "field 'mIdEdit'");
    view = finder.findRequiredView(source, R.id.editUserName, "field 'mUserNameEdit' and method 'editUserName'");
    target.mUserNameEdit = finder.castView(view, R.id.editUserName, "field 'mUserNameEdit'");
    ((TextView) view).addTextChangedListener(
      new android.text.TextWatcher() {
        // Only the after-change callback is forwarded; this callback and the next are required by
        // the interface and left empty.
        @Override public void beforeTextChanged(
          java.lang.CharSequence p0, 
          int p1, 
          int p2, int p3
        ) {

        }

        @Override public void onTextChanged(
          java.lang.CharSequence p0, 
          int p1, 
          int p2, int p3
        ) {

        }

        @SuppressWarnings({
          "unchecked",
          "raw"
        })  @Override public void afterTextChanged(
          final android.text.Editable p0
        ) {
          // Passes the field's full current text, so userName in LoginActivity mirrors the edit
          // box, including text restored from storage.
          target.editUserName(
            (android.text.Editable) p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.errorText, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.errorText, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.rememberCheck, "field 'mCheckBox' and method 'onChecked'");
    target.mCheckBox = finder.castView(view, R.id.rememberCheck, "field 'mCheckBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          android.widget.CompoundButton p0, 
          boolean p1
        ) {
          // Forwards the new checked state, which LoginActivity keeps as its remember flag.
          target.onChecked(
            p1
          );
        }
      });
    // The login button has no field, only a click handler; debouncing makes a quick double tap
    // call loginClick once.
    view = finder.findRequiredView(source, R.id.loginBtn, "method 'loginClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.loginClick();
        }
      });
  }

  /**
   * Listeners set in bind remain on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mLoginTitle = null;
    target.mIdEdit = null;
    target.mUserNameEdit = null;
    target.mErrorText = null;
    target.mCheckBox = null;
  }
}
