/*
 * Typed holder for one album category row, rooted in a LinearLayout. inflate builds
 * R.layout.item_album_category, and bind resolves the cover strip, count and title views, throwing
 * if any of them is absent.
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

public final class ItemAlbumCategoryBinding implements ViewBinding {
  /**
   * The row's own LinearLayout, returned by getRoot with its concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the category's cover images; this class only holds it and never changes its
   * children.
   */
  @NonNull
  public final LinearLayout llCovers;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ItemAlbumCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCovers,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llCovers = llCovers;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the row root. It can still take
    // layout params from parent, which a list row needs when the caller passes its container with
    // attachToParent false.
    View root = inflater.inflate(R.layout.item_album_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumCategoryBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // The views are checked in the order ll_covers, tv_count, tv_title. The first missing one ends
    // the block with id still set to it.
    missingId: {
      id = R.id.ll_covers;
      LinearLayout llCovers = ViewBindings.findChildViewById(rootView, id);
      if (llCovers == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise the cast throws
      // ClassCastException.
      return new ItemAlbumCategoryBinding((LinearLayout) rootView, llCovers, tvCount, tvTitle);
    }
    // Only runs after a break. For example, a row lacking tv_count yields a message ending in that
    // id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
