/*
 * Wraps the records screen layout, whose root is a FrameLayout, in a typed holder. The inflate
 * overloads turn R.layout.fragment_records into a view tree and pass its root to bind. bind looks
 * up each required child by id in a fixed order and wraps the included promo card in its own
 * ViewTabPromoHeroBinding. It then hands every result to the private constructor. After that the
 * holder only exposes the found views through final fields and never searches the tree again.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.LabeledFabView;

/**
 * 根布局为 {@link android.widget.FrameLayout}。
 */
public final class FragmentRecordsBinding implements ViewBinding {
  /**
   * Private and returned through getRoot, so callers get the FrameLayout type rather than a plain
   * View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChipGroup chipGroupCategory;

  @NonNull
  public final ChipGroup chipGroupDate;

  @NonNull
  public final LabeledFabView fabAdd;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final LinearLayout llFilterBar;

  @NonNull
  public final RecyclerView rvRecords;

  /**
   * Holds the nested binding rather than the raw card view, so the card's inner views are reached
   * through this field.
   */
  @NonNull
  public final ViewTabPromoHeroBinding tabPromoCard;

  @NonNull
  public final TextView tvClearFilter;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFilterBar;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field is null once an
   * instance exists.
   */
  private FragmentRecordsBinding(@NonNull FrameLayout rootView,
      @NonNull ChipGroup chipGroupCategory, @NonNull ChipGroup chipGroupDate,
      @NonNull LabeledFabView fabAdd, @NonNull ImageView ivFilter, @NonNull ImageView ivSearch,
      @NonNull ImageView ivTabPageBg, @NonNull LinearLayout llFilterBar,
      @NonNull RecyclerView rvRecords, @NonNull ViewTabPromoHeroBinding tabPromoCard,
      @NonNull TextView tvClearFilter, @NonNull TextView tvEmpty, @NonNull TextView tvFilterBar) {
    this.rootView = rootView;
    this.chipGroupCategory = chipGroupCategory;
    this.chipGroupDate = chipGroupDate;
    this.fabAdd = fabAdd;
    this.ivFilter = ivFilter;
    this.ivSearch = ivSearch;
    this.ivTabPageBg = ivTabPageBg;
    this.llFilterBar = llFilterBar;
    this.rvRecords = rvRecords;
    this.tabPromoCard = tabPromoCard;
    this.tvClearFilter = tvClearFilter;
    this.tvEmpty = tvEmpty;
    this.tvFilterBar = tvFilterBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent.
    // Attaching is then done by hand below, which keeps bind working on the same root in both
    // modes.
    View root = inflater.inflate(R.layout.fragment_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordsBinding bind(@NonNull View rootView) {
    // 任一必需子视图缺失时跳出，按缺失的 id 报错。
    int id;
    // Lookups run in the listed order and the block is left at the first null, so only the first
    // missing view is reported. id still holds that view's id at that point.
    missingId: {
      id = R.id.chip_group_category;
      ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategory == null) {
        break missingId;
      }

      id = R.id.chip_group_date;
      ChipGroup chipGroupDate = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDate == null) {
        break missingId;
      }

      id = R.id.fab_add;
      LabeledFabView fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.ll_filter_bar;
      LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBar == null) {
        break missingId;
      }

      id = R.id.rv_records;
      RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
      if (rvRecords == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      // Fetched as a plain View because it is the root of an included layout. The next line
      // resolves that layout's own children.
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      ViewTabPromoHeroBinding binding_tabPromoCard = ViewTabPromoHeroBinding.bind(tabPromoCard);

      id = R.id.tv_clear_filter;
      TextView tvClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvClearFilter == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_filter_bar;
      TextView tvFilterBar = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterBar == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentRecordsBinding((FrameLayout) rootView, chipGroupCategory, chipGroupDate,
          fabAdd, ivFilter, ivSearch, ivTabPageBg, llFilterBar, rvRecords, binding_tabPromoCard,
          tvClearFilter, tvEmpty, tvFilterBar);
    }
    // Reached only through a break. For example, if chip_group_category is found but
    // chip_group_date is not, id equals R.id.chip_group_date and the message ends with a name like
    // package:id/chip_group_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
