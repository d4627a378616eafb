/*
 * Wraps the views of the activity_star_week_edit layout in typed fields, so callers do not repeat
 * ID lookups. A caller either inflates the layout through an inflate overload, which passes the
 * new root to bind, or gives an already inflated root straight to bind. bind looks up a note
 * input, a back text view and a save text view by ID, and uses the root itself as the
 * LinearLayout. It fails with a NullPointerException that names the first ID it cannot find.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.elritra.babytrack.R;

public final class ActivityStarWeekEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText starCustomNote;

  @NonNull
  public final TextView starEditBack;

  @NonNull
  public final LinearLayout starEditRoot;

  @NonNull
  public final TextView starSave;

  private ActivityStarWeekEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText starCustomNote, @NonNull TextView starEditBack,
      @NonNull LinearLayout starEditRoot, @NonNull TextView starSave) {
    this.rootView = rootView;
    this.starCustomNote = starCustomNote;
    this.starEditBack = starEditBack;
    this.starEditRoot = starEditRoot;
    this.starSave = starSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarWeekEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarWeekEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the attaching
    // is done by hand below. parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_star_week_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarWeekEditBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.star_custom_note;
      TextInputEditText starCustomNote = ViewBindings.findChildViewById(rootView, id);
      if (starCustomNote == null) {
        break missingId;
      }

      id = R.id.star_edit_back;
      TextView starEditBack = ViewBindings.findChildViewById(rootView, id);
      if (starEditBack == null) {
        break missingId;
      }

      // The root itself is cast rather than searched, so it needs no missing-ID check. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout starEditRoot = (LinearLayout) rootView;

      id = R.id.star_save;
      TextView starSave = ViewBindings.findChildViewById(rootView, id);
      if (starSave == null) {
        break missingId;
      }

      return new ActivityStarWeekEditBinding((LinearLayout) rootView, starCustomNote, starEditBack,
          starEditRoot, starSave);
    }
    // Only the first missing ID in lookup order is reported: if star_edit_back and star_save are
    // both absent, the message names star_edit_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
