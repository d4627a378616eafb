package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.elritra.babytrack.R;

/**
 * Binds the star goal card layout, whose root is a MaterialCardView holding title, status and hint
 * text views. The inflate methods build the tree and hand it to bind. bind resolves each text view
 * by ID in turn and throws on the first one missing. The resulting fields are final and set once,
 * so a binding stays tied to the single view tree it was built from.
 */
public final class ItemStarGoalCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView goalHint;

  @NonNull
  public final TextView goalStatus;

  @NonNull
  public final TextView goalTitle;

  private ItemStarGoalCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView goalHint,
      @NonNull TextView goalStatus, @NonNull TextView goalTitle) {
    this.rootView = rootView;
    this.goalHint = goalHint;
    this.goalStatus = goalStatus;
    this.goalTitle = goalTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarGoalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarGoalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so that the returned root is the card itself. When the flag is
    // true, the card is added to the parent afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_star_goal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarGoalCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource ID.
    int id;
    missingId:
    do {
      // Order of lookup is hint, status, title. With hint present but status and title absent, the
      // message names goal_status.
      id = R.id.goal_hint;
      TextView goalHint = ViewBindings.findChildViewById(rootView, id);
      if (goalHint == null) {
        break missingId;
      }

      id = R.id.goal_status;
      TextView goalStatus = ViewBindings.findChildViewById(rootView, id);
      if (goalStatus == null) {
        break missingId;
      }

      id = R.id.goal_title;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      // The card cast happens after all three children are found. A root of another class throws
      // ClassCastException here.
      return new ItemStarGoalCardBinding((MaterialCardView) rootView, goalHint, goalStatus,
          goalTitle);
    } while (false);
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
