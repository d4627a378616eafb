/*
 * Wraps the weekly star screen layout, rooted in a FrameLayout, in a holder of typed view
 * references. inflate builds R.layout.fragment_star_week and calls bind. bind finds each required
 * child in a fixed order, binds the included promo card through ViewTabPromoHeroBinding, and
 * builds the object only when everything was found. Otherwise it throws, naming the first id it
 * could not find.
 */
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
 * 根布局为 {@link android.widget.FrameLayout}。
 */
public final class FragmentStarWeekBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the FrameLayout type so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnEditGoal;

  @NonNull
  public final TextView btnLastWeek;

  @NonNull
  public final TextView btnViewGrowth;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final LinearLayout starGoals;

  @NonNull
  public final TextView starRulesHint;

  @NonNull
  public final TextView starSubtitle;

  @NonNull
  public final LinearLayout starTrack;

  /**
   * Nested binding for the included promo card, so its inner views are reachable without further
   * lookups.
   */
  @NonNull
  public final ViewTabPromoHeroBinding tabPromoCard;

  /**
   * Private so that instances come only from bind, which guarantees that every argument is
   * non-null.
   */
  private FragmentStarWeekBinding(@NonNull FrameLayout rootView, @NonNull TextView btnEditGoal,
      @NonNull TextView btnLastWeek, @NonNull TextView btnViewGrowth,
      @NonNull ImageView ivTabPageBg, @NonNull LinearLayout starGoals,
      @NonNull TextView starRulesHint, @NonNull TextView starSubtitle,
      @NonNull LinearLayout starTrack, @NonNull ViewTabPromoHeroBinding tabPromoCard) {
    this.rootView = rootView;
    this.btnEditGoal = btnEditGoal;
    this.btnLastWeek = btnLastWeek;
    this.btnViewGrowth = btnViewGrowth;
    this.ivTabPageBg = ivTabPageBg;
    this.starGoals = starGoals;
    this.starRulesHint = starRulesHint;
    this.starSubtitle = starSubtitle;
    this.starTrack = starTrack;
    this.tabPromoCard = tabPromoCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are taken from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up the parent's layout params
    // while the call still returns the layout root. Attaching, if requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.fragment_star_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarWeekBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // id is reassigned before each lookup, so after a break it names the first view that was
    // absent. Views later in the list are never checked.
    missingId: {
      id = R.id.btn_edit_goal;
      TextView btnEditGoal = ViewBindings.findChildViewById(rootView, id);
      if (btnEditGoal == null) {
        break missingId;
      }

      id = R.id.btn_last_week;
      TextView btnLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (btnLastWeek == null) {
        break missingId;
      }

      id = R.id.btn_view_growth;
      TextView btnViewGrowth = ViewBindings.findChildViewById(rootView, id);
      if (btnViewGrowth == null) {
        break missingId;
      }

      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.star_goals;
      LinearLayout starGoals = ViewBindings.findChildViewById(rootView, id);
      if (starGoals == null) {
        break missingId;
      }

      id = R.id.star_rules_hint;
      TextView starRulesHint = ViewBindings.findChildViewById(rootView, id);
      if (starRulesHint == null) {
        break missingId;
      }

      id = R.id.star_subtitle;
      TextView starSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (starSubtitle == null) {
        break missingId;
      }

      id = R.id.star_track;
      LinearLayout starTrack = ViewBindings.findChildViewById(rootView, id);
      if (starTrack == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      // The included card is found by the id on its include tag, then handed whole to the nested
      // binding.
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      ViewTabPromoHeroBinding binding_tabPromoCard = ViewTabPromoHeroBinding.bind(tabPromoCard);

      // Throws ClassCastException if the layout root is anything other than a FrameLayout.
      return new FragmentStarWeekBinding((FrameLayout) rootView, btnEditGoal, btnLastWeek,
          btnViewGrowth, ivTabPageBg, starGoals, starRulesHint, starSubtitle, starTrack,
          binding_tabPromoCard);
    }
    // For example, with btn_edit_goal present but btn_last_week absent, id is R.id.btn_last_week,
    // and its full resource name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
