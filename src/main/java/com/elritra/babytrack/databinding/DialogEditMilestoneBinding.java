/*
 * Binds the dialog_edit_milestone layout, exposing its two FieldInputView children for a date and
 * a title over a LinearLayout root. Callers inflate through an inflate overload or hand an
 * existing root to bind. bind finds field_date and then field_title, and throws a
 * NullPointerException naming the first one not found.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.FieldInputView;

public final class DialogEditMilestoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FieldInputView fieldDate;

  @NonNull
  public final FieldInputView fieldTitle;

  private DialogEditMilestoneBinding(@NonNull LinearLayout rootView,
      @NonNull FieldInputView fieldDate, @NonNull FieldInputView fieldTitle) {
    this.rootView = rootView;
    this.fieldDate = fieldDate;
    this.fieldTitle = fieldTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMilestoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated on its own and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditMilestoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the layout params, and the manual addView
    // below needs it non-null.
    View root = inflater.inflate(R.layout.dialog_edit_milestone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMilestoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.field_date;
      FieldInputView fieldDate = ViewBindings.findChildViewById(rootView, id);
      if (fieldDate == null) {
        break missingId;
      }

      id = R.id.field_title;
      FieldInputView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      // Both fields were found by this point; the root is cast, not searched.
      return new DialogEditMilestoneBinding((LinearLayout) rootView, fieldDate, fieldTitle);
    }
    // If field_date is missing, the checks stop there, so field_title is never looked up and only
    // field_date is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
