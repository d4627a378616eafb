/*
 * Binds the dialog_records_type_filter layout, exposing a TextView for an all-types filter and a
 * RadioGroup of record types under a LinearLayout root. The inflate overloads create the view tree
 * and hand its root to bind. bind looks up the two IDs in order and throws a NullPointerException
 * naming the first missing one, so any returned binding has both fields non-null.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

public final class DialogRecordsTypeFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnFilterAllTypes;

  /**
   * Held as the RadioGroup itself; its individual radio buttons are not bound here and must be
   * reached through it.
   */
  @NonNull
  public final RadioGroup rgRecordTypes;

  private DialogRecordsTypeFilterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFilterAllTypes, @NonNull RadioGroup rgRecordTypes) {
    this.rootView = rootView;
    this.btnFilterAllTypes = btnFilterAllTypes;
    this.rgRecordTypes = rgRecordTypes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordsTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordsTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which runs only when asked and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_records_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordsTypeFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_filter_all_types;
      TextView btnFilterAllTypes = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterAllTypes == null) {
        break missingId;
      }

      id = R.id.rg_record_types;
      RadioGroup rgRecordTypes = ViewBindings.findChildViewById(rootView, id);
      if (rgRecordTypes == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root is cast to LinearLayout rather than
      // looked up by ID.
      return new DialogRecordsTypeFilterBinding((LinearLayout) rootView, btnFilterAllTypes,
          rgRecordTypes);
    }
    // If btn_filter_all_types is missing, rg_record_types is never looked up, and the message
    // names btn_filter_all_types.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
