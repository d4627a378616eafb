/*
 * Typed holder for a filmstrip thumbnail whose root is a MaterialCardView containing a single
 * image. inflate builds R.layout.item_album_filmstrip, and bind checks for that image before
 * building the holder.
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

public final class ItemAlbumFilmstripBinding implements ViewBinding {
  /**
   * The card itself, returned by getRoot with its MaterialCardView type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivFilmstrip;

  private ItemAlbumFilmstripBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivFilmstrip) {
    this.rootView = rootView;
    this.ivFilmstrip = ivFilmstrip;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumFilmstripBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card's root layout params do not come from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumFilmstripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so this returns the card root rather than parent. Any attaching
    // happens just below.
    View root = inflater.inflate(R.layout.item_album_filmstrip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumFilmstripBinding bind(@NonNull View rootView) {
    // 必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // With only one required child, the block either returns the holder or falls through with id
    // set to iv_filmstrip.
    missingId: {
      id = R.id.iv_filmstrip;
      ImageView ivFilmstrip = ViewBindings.findChildViewById(rootView, id);
      if (ivFilmstrip == null) {
        break missingId;
      }

      // The layout root must be a MaterialCardView, otherwise this cast throws ClassCastException.
      return new ItemAlbumFilmstripBinding((MaterialCardView) rootView, ivFilmstrip);
    }
    // Reached only when iv_filmstrip is absent, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
