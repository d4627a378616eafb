package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

/**
 * Binds the field input layout: a label, a box FrameLayout, an edit text and an arrow icon. Unlike
 * the other inflate methods, the only one here requires a parent and inflates straight into it.
 * The parent, not an inflated top view, becomes the binding's root, which is why the root is typed
 * as a plain View.
 */
public final class ViewFieldInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etField;

  @NonNull
  public final FrameLayout flFieldBox;

  @NonNull
  public final ImageView ivFieldArrow;

  @NonNull
  public final TextView tvFieldLabel;

  private ViewFieldInputBinding(@NonNull View rootView, @NonNull EditText etField,
      @NonNull FrameLayout flFieldBox, @NonNull ImageView ivFieldArrow,
      @NonNull TextView tvFieldLabel) {
    this.rootView = rootView;
    this.etField = etField;
    this.flFieldBox = flFieldBox;
    this.ivFieldArrow = ivFieldArrow;
    this.tvFieldLabel = tvFieldLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFieldInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an exception naming the argument before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, so they appear among parent's
    // children.
    inflater.inflate(R.layout.view_field_input, parent);
    // Binds the parent rather than an inflated top view. The lookups in bind then search the views
    // now under parent.
    return bind(parent);
  }

  @NonNull
  public static ViewFieldInputBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.et_field;
      EditText etField = ViewBindings.findChildViewById(rootView, id);
      if (etField == null) {
        break missingId;
      }

      id = R.id.fl_field_box;
      FrameLayout flFieldBox = ViewBindings.findChildViewById(rootView, id);
      if (flFieldBox == null) {
        break missingId;
      }

      id = R.id.iv_field_arrow;
      ImageView ivFieldArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldArrow == null) {
        break missingId;
      }

      id = R.id.tv_field_label;
      TextView tvFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldLabel == null) {
        break missingId;
      }

      // The root is stored without a cast, so any View type works as root as long as the four
      // child IDs are found below it.
      return new ViewFieldInputBinding(rootView, etField, flFieldBox, ivFieldArrow, tvFieldLabel);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
