/*
 * Wraps the view tree of the fragment_home layout and exposes each of its 25 required child views
 * as a typed final field, with the FrameLayout root behind getRoot. Callers either inflate through
 * one of the two inflate methods, which both end in bind, or pass an already-inflated root
 * straight to bind. bind looks the ids up one by one in a fixed order and stops at the first one
 * that is absent. Only when every lookup succeeds does it call the private constructor, so a
 * constructed binding never holds a null field.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.QuickRecordGridView;
import com.elritra.babytrack.ui.widget.SectionHeaderView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root it receives to FrameLayout, so the layout's
   * top view must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnNextTip;

  @NonNull
  public final TextView btnQuestDone;

  @NonNull
  public final TextView btnSwitchBaby;

  @NonNull
  public final SectionHeaderView headerKnowledge;

  @NonNull
  public final SectionHeaderView headerOverview;

  @NonNull
  public final SectionHeaderView headerQuest;

  @NonNull
  public final SectionHeaderView headerQuick;

  @NonNull
  public final SectionHeaderView headerRecent;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final LinearLayout llOverview;

  @NonNull
  public final LinearLayout llQuest;

  @NonNull
  public final LinearLayout llQuestRows;

  @NonNull
  public final QuickRecordGridView quickGrid;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final NestedScrollView scrollHome;

  /**
   * Holds a nested binding rather than a View: bind wraps the tab_promo_card view with
   * ViewTabPromoHeroBinding.bind, so callers reach that card's children through this object.
   */
  @NonNull
  public final ViewTabPromoHeroBinding tabPromoCard;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvDailyTip;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvQuestSummary;

  @NonNull
  public final TextView tvRecentEmpty;

  @NonNull
  public final TextView tvSlogan;

  @NonNull
  public final TextView tvViewGrowth;

  /**
   * Only bind calls this, after every lookup has succeeded; the constructor just stores the
   * references and performs no checks of its own.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnNextTip,
      @NonNull TextView btnQuestDone, @NonNull TextView btnSwitchBaby,
      @NonNull SectionHeaderView headerKnowledge, @NonNull SectionHeaderView headerOverview,
      @NonNull SectionHeaderView headerQuest, @NonNull SectionHeaderView headerQuick,
      @NonNull SectionHeaderView headerRecent, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivNotification, @NonNull ImageView ivTabPageBg,
      @NonNull LinearLayout llOverview, @NonNull LinearLayout llQuest,
      @NonNull LinearLayout llQuestRows, @NonNull QuickRecordGridView quickGrid,
      @NonNull RecyclerView rvRecent, @NonNull NestedScrollView scrollHome,
      @NonNull ViewTabPromoHeroBinding tabPromoCard, @NonNull TextView tvAge,
      @NonNull TextView tvDailyTip, @NonNull TextView tvNickname, @NonNull TextView tvQuestSummary,
      @NonNull TextView tvRecentEmpty, @NonNull TextView tvSlogan, @NonNull TextView tvViewGrowth) {
    this.rootView = rootView;
    this.btnNextTip = btnNextTip;
    this.btnQuestDone = btnQuestDone;
    this.btnSwitchBaby = btnSwitchBaby;
    this.headerKnowledge = headerKnowledge;
    this.headerOverview = headerOverview;
    this.headerQuest = headerQuest;
    this.headerQuick = headerQuick;
    this.headerRecent = headerRecent;
    this.ivAvatar = ivAvatar;
    this.ivNotification = ivNotification;
    this.ivTabPageBg = ivTabPageBg;
    this.llOverview = llOverview;
    this.llQuest = llQuest;
    this.llQuestRows = llQuestRows;
    this.quickGrid = quickGrid;
    this.rvRecent = rvRecent;
    this.scrollHome = scrollHome;
    this.tabPromoCard = tabPromoCard;
    this.tvAge = tvAge;
    this.tvDailyTip = tvDailyTip;
    this.tvNickname = tvNickname;
    this.tvQuestSummary = tvQuestSummary;
    this.tvRecentEmpty = tvRecentEmpty;
    this.tvSlogan = tvSlogan;
    this.tvViewGrowth = tvViewGrowth;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, typed more narrowly than the View the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have nothing to be resolved against
   * and the view stays detached until the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is dereferenced for
   * addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach: with attachToRoot true LayoutInflater would return
    // parent instead of the inflated root, and bind would then search and cast the wrong view.
    // Passing parent still lets the root's layout attributes be resolved against it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching by hand after inflation keeps root as the value handed to bind, whatever
    // attachToParent is.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose top is a FrameLayout holding all required ids, whether inflated
   * here or elsewhere; throws NullPointerException naming the first required id it cannot find.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so after a break it still names the view
    // that was missing.
    int id;
    // The labelled block lets every failed lookup reach the single error path below with one
    // break, skipping the remaining lookups and the constructor call.
    missingId: {
      id = R.id.btn_next_tip;
      // findChildViewById searches rootView's descendants and its result type comes from the local
      // variable, so a view of another class under this id fails with ClassCastException at the
      // assignment rather than yielding null.
      TextView btnNextTip = ViewBindings.findChildViewById(rootView, id);
      if (btnNextTip == null) {
        break missingId;
      }

      id = R.id.btn_quest_done;
      TextView btnQuestDone = ViewBindings.findChildViewById(rootView, id);
      if (btnQuestDone == null) {
        break missingId;
      }

      id = R.id.btn_switch_baby;
      TextView btnSwitchBaby = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchBaby == null) {
        break missingId;
      }

      id = R.id.header_knowledge;
      SectionHeaderView headerKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (headerKnowledge == null) {
        break missingId;
      }

      id = R.id.header_overview;
      SectionHeaderView headerOverview = ViewBindings.findChildViewById(rootView, id);
      if (headerOverview == null) {
        break missingId;
      }

      id = R.id.header_quest;
      SectionHeaderView headerQuest = ViewBindings.findChildViewById(rootView, id);
      if (headerQuest == null) {
        break missingId;
      }

      id = R.id.header_quick;
      SectionHeaderView headerQuick = ViewBindings.findChildViewById(rootView, id);
      if (headerQuick == null) {
        break missingId;
      }

      id = R.id.header_recent;
      SectionHeaderView headerRecent = ViewBindings.findChildViewById(rootView, id);
      if (headerRecent == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.ll_overview;
      LinearLayout llOverview = ViewBindings.findChildViewById(rootView, id);
      if (llOverview == null) {
        break missingId;
      }

      id = R.id.ll_quest;
      LinearLayout llQuest = ViewBindings.findChildViewById(rootView, id);
      if (llQuest == null) {
        break missingId;
      }

      id = R.id.ll_quest_rows;
      LinearLayout llQuestRows = ViewBindings.findChildViewById(rootView, id);
      if (llQuestRows == null) {
        break missingId;
      }

      id = R.id.quick_grid;
      QuickRecordGridView quickGrid = ViewBindings.findChildViewById(rootView, id);
      if (quickGrid == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.scroll_home;
      NestedScrollView scrollHome = ViewBindings.findChildViewById(rootView, id);
      if (scrollHome == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      // The nested bind runs only after the presence check, so an absent tab_promo_card is
      // reported here under its own id.
      ViewTabPromoHeroBinding binding_tabPromoCard = ViewTabPromoHeroBinding.bind(tabPromoCard);

      // Only the first absence in this order is reported: if both tv_age and tv_slogan are
      // missing, id equals R.id.tv_age at the break and the message names tv_age alone.
      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_daily_tip;
      TextView tvDailyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTip == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_quest_summary;
      TextView tvQuestSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestSummary == null) {
        break missingId;
      }

      id = R.id.tv_recent_empty;
      TextView tvRecentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentEmpty == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_view_growth;
      TextView tvViewGrowth = ViewBindings.findChildViewById(rootView, id);
      if (tvViewGrowth == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null; the cast still throws
      // ClassCastException if rootView is not a FrameLayout, even though every child was found.
      return new FragmentHomeBinding((FrameLayout) rootView, btnNextTip, btnQuestDone, btnSwitchBaby,
          headerKnowledge, headerOverview, headerQuest, headerQuick, headerRecent, ivAvatar,
          ivNotification, ivTabPageBg, llOverview, llQuest, llQuestRows, quickGrid, rvRecent,
          scrollHome, binding_tabPromoCard, tvAge, tvDailyTip, tvNickname, tvQuestSummary,
          tvRecentEmpty, tvSlogan, tvViewGrowth);
    }
    // getResourceName turns the int id into a "package:type/entry" string, so a missing
    // R.id.tv_age produces a message ending in "id/tv_age" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
