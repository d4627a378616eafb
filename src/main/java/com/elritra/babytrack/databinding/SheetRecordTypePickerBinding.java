package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.QuickRecordGridView;

/**
 * Binds the record type picker sheet, a LinearLayout with a close icon and a QuickRecordGridView.
 * inflate produces the tree and calls bind. bind locates both children by ID and throws naming the
 * first missing one. Otherwise it returns a holder whose fields stay fixed for its lifetime.
 */
public final class SheetRecordTypePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final QuickRecordGridView quickGrid;

  private SheetRecordTypePickerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull QuickRecordGridView quickGrid) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.quickGrid = quickGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetRecordTypePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetRecordTypePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the sheet's own root. If requested, the root
    // is added to the parent below, so a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.sheet_record_type_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetRecordTypePickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.quick_grid;
      // findChildViewById is generic, so the assignment itself casts the found view. A view with
      // this ID of another class throws ClassCastException here instead of returning null.
      QuickRecordGridView quickGrid = ViewBindings.findChildViewById(rootView, id);
      if (quickGrid == null) {
        break missingId;
      }

      // The LinearLayout cast is the last step and applies to the root only after both children
      // resolved.
      return new SheetRecordTypePickerBinding((LinearLayout) rootView, ivClose, quickGrid);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
