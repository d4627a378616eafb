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

/**
 * Binds the record row layout, a LinearLayout root with a thumbnail, a type icon and four text
 * views for title, time, summary and mood. inflate builds the tree and always finishes in bind.
 * bind can also wrap a row that was inflated elsewhere. The binding only caches the lookups: it
 * keeps no state beyond the seven references set once in the constructor.
 */
public final class ItemRecordRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivTypeIcon;

  @NonNull
  public final TextView tvMood;

  @NonNull
  public final TextView tvRecordSummary;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordTitle;

  private ItemRecordRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumb,
      @NonNull ImageView ivTypeIcon, @NonNull TextView tvMood, @NonNull TextView tvRecordSummary,
      @NonNull TextView tvRecordTime, @NonNull TextView tvRecordTitle) {
    this.rootView = rootView;
    this.ivThumb = ivThumb;
    this.ivTypeIcon = ivTypeIcon;
    this.tvMood = tvMood;
    this.tvRecordSummary = tvRecordSummary;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordTitle = tvRecordTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout parameters from, so the root's
    // width and height attributes take effect only once the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_record_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.iv_thumb;
      // ViewBindings.findChildViewById searches the views below the root, not the root itself. It
      // returns null when nothing matches, which sends control to the throw.
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order, so when several views are absent the error names the first
      // in this sequence. For example, with iv_type_icon and tv_mood both missing, the message
      // reports iv_type_icon.
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_mood;
      TextView tvMood = ViewBindings.findChildViewById(rootView, id);
      if (tvMood == null) {
        break missingId;
      }

      id = R.id.tv_record_summary;
      TextView tvRecordSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordSummary == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_title;
      TextView tvRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six children were found. A root of
      // another class fails with ClassCastException, not the missing-view message.
      return new ItemRecordRowBinding((LinearLayout) rootView, ivThumb, ivTypeIcon, tvMood,
          tvRecordSummary, tvRecordTime, tvRecordTitle);
    } while (false);
    // getResourceName turns the stored ID into its full package:type/name form, and that name is
    // appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
