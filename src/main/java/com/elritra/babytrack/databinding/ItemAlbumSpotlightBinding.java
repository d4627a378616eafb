/*
 * Typed holder for a spotlight image card, rooted in a MaterialCardView, that holds a single image
 * view. inflate builds R.layout.item_album_spotlight, and bind requires that image to be present.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.elritra.babytrack.R;

public final class ItemAlbumSpotlightBinding implements ViewBinding {
  /**
   * Card root, exposed through getRoot with its concrete type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivSpotlight;

  private ItemAlbumSpotlightBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivSpotlight) {
    this.rootView = rootView;
    this.ivSpotlight = ivSpotlight;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumSpotlightBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to supply layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumSpotlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card root even when a parent is given. The parent
    // then only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_album_spotlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumSpotlightBinding bind(@NonNull View rootView) {
    // 必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // Only iv_spotlight is required; if it is absent the block ends at once with id set to it.
    missingId: {
      id = R.id.iv_spotlight;
      ImageView ivSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotlight == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a MaterialCardView.
      return new ItemAlbumSpotlightBinding((MaterialCardView) rootView, ivSpotlight);
    }
    // Since there is a single lookup, the message can only name iv_spotlight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
