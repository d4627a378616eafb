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

/**
 * Binds the star day column layout, a LinearLayout with a day label and a star text view. inflate
 * creates the tree and passes it to bind. bind fetches both children by ID, throws naming the
 * first absent one, and otherwise wraps root and children in an immutable holder.
 */
public final class ItemStarDayColumnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView dayStar;

  private ItemStarDayColumnBinding(@NonNull LinearLayout rootView, @NonNull TextView dayLabel,
      @NonNull TextView dayStar) {
    this.rootView = rootView;
    this.dayLabel = dayLabel;
    this.dayStar = dayStar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarDayColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller adds getRoot() to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarDayColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_star_day_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root, because the inflate call above never returns the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemStarDayColumnBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.day_star;
      TextView dayStar = ViewBindings.findChildViewById(rootView, id);
      if (dayStar == null) {
        break missingId;
      }

      // The root cast comes last, after both lookups succeed, so a mismatched root type surfaces
      // as ClassCastException rather than as a missing view.
      return new ItemStarDayColumnBinding((LinearLayout) rootView, dayLabel, dayStar);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
