/*
 * Typed holder for an album diary entry row, rooted in a LinearLayout, that holds a cover image
 * and three text views. inflate builds R.layout.item_album_diary, and bind resolves all four
 * children before building the holder.
 */
package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;

public final class ItemAlbumDiaryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, with its LinearLayout type kept.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Cover image for the entry; it is only held here and set by other code.
   */
  @NonNull
  public final ImageView ivDiaryCover;

  @NonNull
  public final TextView tvDiaryContent;

  @NonNull
  public final TextView tvDiaryTime;

  @NonNull
  public final TextView tvDiaryTitle;

  /**
   * Reached only from bind, once all four lookups have returned non-null views.
   */
  private ItemAlbumDiaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDiaryCover,
      @NonNull TextView tvDiaryContent, @NonNull TextView tvDiaryTime,
      @NonNull TextView tvDiaryTitle) {
    this.rootView = rootView;
    this.ivDiaryCover = ivDiaryCover;
    this.tvDiaryContent = tvDiaryContent;
    this.tvDiaryTime = tvDiaryTime;
    this.tvDiaryTitle = tvDiaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row root and parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.item_album_diary, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, means the same root reaches bind whether or not it was
      // attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDiaryBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // The order is cover, content, time, title. For example, if the cover is present but
    // tv_diary_content is missing, the block exits at the second check and id equals
    // R.id.tv_diary_content.
    missingId: {
      id = R.id.iv_diary_cover;
      ImageView ivDiaryCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDiaryCover == null) {
        break missingId;
      }

      id = R.id.tv_diary_content;
      TextView tvDiaryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryContent == null) {
        break missingId;
      }

      id = R.id.tv_diary_time;
      TextView tvDiaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryTime == null) {
        break missingId;
      }

      id = R.id.tv_diary_title;
      TextView tvDiaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemAlbumDiaryBinding((LinearLayout) rootView, ivDiaryCover, tvDiaryContent,
          tvDiaryTime, tvDiaryTitle);
    }
    // Builds the error from the id of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
