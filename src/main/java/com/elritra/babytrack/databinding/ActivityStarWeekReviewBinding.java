/*
 * Binds the activity_star_week_review layout to typed fields: back, copy, note and total text
 * views, a LinearLayout for rows, and the root LinearLayout itself. The inflate overloads create
 * the view tree and pass its root to bind, and bind can also be called on a root inflated
 * elsewhere. Lookups run in a fixed order and stop at the first ID not found under the root. That
 * ID is then turned into its resource name for the exception message. The resulting object holds
 * only view references and keeps no other state.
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

public final class ActivityStarWeekReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView starReviewBack;

  @NonNull
  public final TextView starReviewCopy;

  @NonNull
  public final TextView starReviewNote;

  @NonNull
  public final LinearLayout starReviewRoot;

  /**
   * Found by its own ID, unlike starReviewRoot, which is the root view itself.
   */
  @NonNull
  public final LinearLayout starReviewRows;

  @NonNull
  public final TextView starReviewTotal;

  private ActivityStarWeekReviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView starReviewBack, @NonNull TextView starReviewCopy,
      @NonNull TextView starReviewNote, @NonNull LinearLayout starReviewRoot,
      @NonNull LinearLayout starReviewRows, @NonNull TextView starReviewTotal) {
    this.rootView = rootView;
    this.starReviewBack = starReviewBack;
    this.starReviewCopy = starReviewCopy;
    this.starReviewNote = starReviewNote;
    this.starReviewRoot = starReviewRoot;
    this.starReviewRows = starReviewRows;
    this.starReviewTotal = starReviewTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarWeekReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarWeekReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view; the addView below does the attaching, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_star_week_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarWeekReviewBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block skips the constructor and lands on the error path, with
    // id still set to the lookup that failed.
    missingId: {
      id = R.id.star_review_back;
      TextView starReviewBack = ViewBindings.findChildViewById(rootView, id);
      if (starReviewBack == null) {
        break missingId;
      }

      id = R.id.star_review_copy;
      TextView starReviewCopy = ViewBindings.findChildViewById(rootView, id);
      if (starReviewCopy == null) {
        break missingId;
      }

      id = R.id.star_review_note;
      TextView starReviewNote = ViewBindings.findChildViewById(rootView, id);
      if (starReviewNote == null) {
        break missingId;
      }

      // Cast from rootView rather than looked up, so this step cannot break out of the block.
      LinearLayout starReviewRoot = (LinearLayout) rootView;

      id = R.id.star_review_rows;
      LinearLayout starReviewRows = ViewBindings.findChildViewById(rootView, id);
      if (starReviewRows == null) {
        break missingId;
      }

      id = R.id.star_review_total;
      TextView starReviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (starReviewTotal == null) {
        break missingId;
      }

      return new ActivityStarWeekReviewBinding((LinearLayout) rootView, starReviewBack,
          starReviewCopy, starReviewNote, starReviewRoot, starReviewRows, starReviewTotal);
    }
    // getResourceName turns the numeric ID into a readable name. For example, if the three text
    // views are found but star_review_rows is not, the message ends with the resource name of
    // star_review_rows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
