/*
 * Binds a merge layout that adds a background image and a scrim view directly into an existing
 * parent. Because the layout has no root element of its own, the parent itself becomes the
 * binding's root.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

/**
 * Tab 页共用的底背景层（背景图 + 遮罩），用 merge 展开到父布局中。
 */
public final class IncludeTabPageBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final View vTabPageScrim;

  private IncludeTabPageBackgroundBinding(@NonNull View rootView, @NonNull ImageView ivTabPageBg,
      @NonNull View vTabPageScrim) {
    // A plain View, because after a merge inflation the root is whatever parent the caller
    // supplied.
    this.rootView = rootView;
    this.ivTabPageBg = ivTabPageBg;
    this.vTabPageScrim = vTabPageScrim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTabPageBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into an existing parent, so a null parent is rejected up
    // front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument form attaches the merged children straight into parent and creates no
    // wrapper view.
    inflater.inflate(R.layout.include_tab_page_background, parent);
    // bind searches parent, which now holds the merged children, and keeps parent as the root.
    return bind(parent);
  }

  @NonNull
  public static IncludeTabPageBackgroundBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // Checks the image before the scrim, so if both are missing only iv_tab_page_bg is named.
    missingId: {
      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.v_tab_page_scrim;
      View vTabPageScrim = ViewBindings.findChildViewById(rootView, id);
      if (vTabPageScrim == null) {
        break missingId;
      }

      return new IncludeTabPageBackgroundBinding(rootView, ivTabPageBg, vTabPageScrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
