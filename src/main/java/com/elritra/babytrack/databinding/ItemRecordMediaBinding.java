/*
 * Binds the record media item layout, a FrameLayout root holding an image view and a remove
 * button, to typed fields. Both inflate methods create the view tree and pass it to bind. bind
 * looks up each child by ID and throws if one is absent, so every public field of a built instance
 * is non-null.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

public final class ItemRecordMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnRemoveMedia;

  @NonNull
  public final ImageView ivMedia;

  private ItemRecordMediaBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnRemoveMedia, @NonNull ImageView ivMedia) {
    this.rootView = rootView;
    this.btnRemoveMedia = btnRemoveMedia;
    this.ivMedia = ivMedia;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach set to false lets the inflater build layout parameters for
    // that parent without adding the view. Attaching happens only on request, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_record_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordMediaBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.btn_remove_media;
      ImageView btnRemoveMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMedia == null) {
        break missingId;
      }

      id = R.id.iv_media;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a root that is not a FrameLayout
      // throws ClassCastException rather than the missing-view error.
      return new ItemRecordMediaBinding((FrameLayout) rootView, btnRemoveMedia, ivMedia);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
