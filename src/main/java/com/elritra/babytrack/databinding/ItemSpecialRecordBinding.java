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

import com.elritra.babytrack.R;

/**
 * Binds the special record item, a LinearLayout holding title, value and summary text views. Each
 * inflate overload creates the tree and ends in bind. bind resolves the three text views by ID and
 * builds the binding only when all are present, otherwise it throws with the missing ID's resource
 * name.
 */
public final class ItemSpecialRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpecialSummary;

  @NonNull
  public final TextView tvSpecialTitle;

  @NonNull
  public final TextView tvSpecialValue;

  private ItemSpecialRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSpecialSummary, @NonNull TextView tvSpecialTitle,
      @NonNull TextView tvSpecialValue) {
    this.rootView = rootView;
    this.tvSpecialSummary = tvSpecialSummary;
    this.tvSpecialTitle = tvSpecialTitle;
    this.tvSpecialValue = tvSpecialValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when a parent is given. The addView call below then
    // does the attaching, so the returned root is always the layout's own top view, never the
    // parent.
    View root = inflater.inflate(R.layout.item_special_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialRecordBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      // Lookups are in a fixed order: summary, then title, then value. A layout lacking both title
      // and value therefore reports tv_special_title.
      id = R.id.tv_special_summary;
      TextView tvSpecialSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialSummary == null) {
        break missingId;
      }

      id = R.id.tv_special_title;
      TextView tvSpecialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialTitle == null) {
        break missingId;
      }

      id = R.id.tv_special_value;
      TextView tvSpecialValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the three lookups
      // succeed.
      return new ItemSpecialRecordBinding((LinearLayout) rootView, tvSpecialSummary, tvSpecialTitle,
          tvSpecialValue);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
