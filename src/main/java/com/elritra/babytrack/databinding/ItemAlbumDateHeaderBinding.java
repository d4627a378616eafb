/*
 * Typed holder for an album date header row with a LinearLayout root and two text views. inflate
 * builds R.layout.item_album_date_header, and bind checks that both text views exist before
 * building the holder.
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

import com.elritra.babytrack.R;

public final class ItemAlbumDateHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, so callers can use it without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDateCount;

  @NonNull
  public final TextView tvDateTitle;

  private ItemAlbumDateHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDateCount, @NonNull TextView tvDateTitle) {
    this.rootView = rootView;
    this.tvDateCount = tvDateCount;
    this.tvDateTitle = tvDateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row's root layout params are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the call returns the header's own root. Adding it to parent is
    // a separate step below.
    View root = inflater.inflate(R.layout.item_album_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // tv_date_count is checked before tv_date_title, so when both are missing only the count view
    // is reported.
    missingId: {
      id = R.id.tv_date_count;
      TextView tvDateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDateCount == null) {
        break missingId;
      }

      id = R.id.tv_date_title;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw.
      return new ItemAlbumDateHeaderBinding((LinearLayout) rootView, tvDateCount, tvDateTitle);
    }
    // id keeps the value set just before the failed lookup. getResourceName turns it into a
    // readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
