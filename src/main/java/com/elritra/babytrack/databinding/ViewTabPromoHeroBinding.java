package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

/**
 * Binds the tab promo hero layout: a FrameLayout root with an image, a scrim view and a
 * LinearLayout holding title and subtitle. inflate builds the tree and calls bind. bind finds each
 * child by ID in a fixed order and throws on the first one missing. tabBannerRoot is the root
 * itself, taken by cast rather than by lookup.
 */
public final class ViewTabPromoHeroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final LinearLayout promoTextContainer;

  @NonNull
  public final FrameLayout tabBannerRoot;

  @NonNull
  public final TextView tvPromoSubtitle;

  @NonNull
  public final TextView tvPromoTitle;

  @NonNull
  public final View vPromoScrim;

  private ViewTabPromoHeroBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivPromoImage, @NonNull LinearLayout promoTextContainer,
      @NonNull FrameLayout tabBannerRoot, @NonNull TextView tvPromoSubtitle,
      @NonNull TextView tvPromoTitle, @NonNull View vPromoScrim) {
    this.rootView = rootView;
    this.ivPromoImage = ivPromoImage;
    this.promoTextContainer = promoTextContainer;
    this.tabBannerRoot = tabBannerRoot;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
    this.vPromoScrim = vPromoScrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabPromoHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabPromoHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned, not the parent, because attach is false. A true flag adds
    // it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_promo_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabPromoHeroBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.iv_promo_image;
      ImageView ivPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImage == null) {
        break missingId;
      }

      id = R.id.promo_text_container;
      LinearLayout promoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoTextContainer == null) {
        break missingId;
      }

      // findChildViewById never checks the root, so the root-level field is obtained by casting.
      // This cast sits between lookups: a root that is not a FrameLayout throws ClassCastException
      // before the subtitle, title and scrim are checked.
      FrameLayout tabBannerRoot = (FrameLayout) rootView;

      id = R.id.tv_promo_subtitle;
      TextView tvPromoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      TextView tvPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      id = R.id.v_promo_scrim;
      // The scrim is held as a plain View, so any view class with this ID is accepted.
      View vPromoScrim = ViewBindings.findChildViewById(rootView, id);
      if (vPromoScrim == null) {
        break missingId;
      }

      // rootView and tabBannerRoot are passed as the same object, so getRoot() and the
      // tabBannerRoot field return the same view.
      return new ViewTabPromoHeroBinding((FrameLayout) rootView, ivPromoImage, promoTextContainer,
          tabBannerRoot, tvPromoSubtitle, tvPromoTitle, vPromoScrim);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
