package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.elritra.babytrack.R;

/**
 * Binds the quick tile layout, a MaterialCardView holding an icon and a text label. Each inflate
 * overload produces the card and passes it to bind. bind resolves the icon and label by ID, throws
 * naming the first absent ID, and otherwise wraps the card and both children in a fixed holder.
 */
public final class ViewMineQuickTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivQuickIcon;

  @NonNull
  public final TextView tvQuickLabel;

  private ViewMineQuickTileBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivQuickIcon, @NonNull TextView tvQuickLabel) {
    this.rootView = rootView;
    this.ivQuickIcon = ivQuickIcon;
    this.tvQuickLabel = tvQuickLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMineQuickTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMineQuickTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the card is returned as root. The explicit addView below attaches it only
    // on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_mine_quick_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMineQuickTileBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      // The icon is checked first, so a tile missing both children reports iv_quick_icon.
      id = R.id.iv_quick_icon;
      ImageView ivQuickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickIcon == null) {
        break missingId;
      }

      id = R.id.tv_quick_label;
      TextView tvQuickLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickLabel == null) {
        break missingId;
      }

      // The MaterialCardView cast is applied last. A root of another class fails with
      // ClassCastException after both lookups pass.
      return new ViewMineQuickTileBinding((MaterialCardView) rootView, ivQuickIcon, tvQuickLabel);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
