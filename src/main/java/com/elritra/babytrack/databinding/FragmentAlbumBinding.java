/*
 * Gives typed, non-null references to the views of the album fragment layout, so callers can use
 * them without searching by id. The static inflate methods create the view tree from the layout
 * resource and pass its root to bind. bind looks up each required view under that root, stopping
 * at the first one that is absent. If every lookup succeeds, bind hands the views to the private
 * constructor. A binding is read through its public final fields and getRoot; nothing changes
 * after construction.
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

import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.LabeledFabView;
import com.elritra.babytrack.ui.widget.SectionHeaderView;

/**
 * Instances come only from bind, reached directly or through either inflate overload, so each
 * field holds the view found for its id when the binding was made.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * FrameLayout; bind casts the passed root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAddAlbum;

  @NonNull
  public final ImageView btnAlbumManage;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPrevMonth;

  @NonNull
  public final ImageView btnUpload;

  @NonNull
  public final ImageView btnViewToggle;

  @NonNull
  public final LabeledFabView fabWriteDiary;

  @NonNull
  public final SectionHeaderView headerCategories;

  @NonNull
  public final SectionHeaderView headerContent;

  @NonNull
  public final SectionHeaderView headerFilmstrip;

  @NonNull
  public final SectionHeaderView headerSpotlight;

  @NonNull
  public final ImageView ivSpotlightBottom;

  @NonNull
  public final ImageView ivSpotlightLarge;

  @NonNull
  public final ImageView ivSpotlightTop;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final LinearLayout llBackup;

  @NonNull
  public final LinearLayout llEmpty;

  @NonNull
  public final LinearLayout llSpotlight;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvFilmstrip;

  /**
   * Holds a nested binding rather than a view; bind builds it from the view found under the tab
   * promo card id.
   */
  @NonNull
  public final ViewTabPromoHeroBinding tabPromoCard;

  @NonNull
  public final TextView tvBackupSetting;

  @NonNull
  public final TextView tvBackupStatus;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvFilterAll;

  @NonNull
  public final TextView tvModePhotos;

  @NonNull
  public final TextView tvModeStory;

  @NonNull
  public final TextView tvYearMonth;

  /**
   * Private so that only bind can create a binding, after every lookup has returned a non-null
   * view; the argument order must match the call in bind position by position.
   */
  private FragmentAlbumBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddAlbum,
      @NonNull ImageView btnAlbumManage, @NonNull ImageView btnNextMonth,
      @NonNull ImageView btnPrevMonth, @NonNull ImageView btnUpload,
      @NonNull ImageView btnViewToggle, @NonNull LabeledFabView fabWriteDiary,
      @NonNull SectionHeaderView headerCategories, @NonNull SectionHeaderView headerContent,
      @NonNull SectionHeaderView headerFilmstrip, @NonNull SectionHeaderView headerSpotlight,
      @NonNull ImageView ivSpotlightBottom, @NonNull ImageView ivSpotlightLarge,
      @NonNull ImageView ivSpotlightTop, @NonNull ImageView ivTabPageBg,
      @NonNull LinearLayout llBackup, @NonNull LinearLayout llEmpty, @NonNull LinearLayout llSpotlight,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvFilmstrip, @NonNull ViewTabPromoHeroBinding tabPromoCard,
      @NonNull TextView tvBackupSetting, @NonNull TextView tvBackupStatus,
      @NonNull TextView tvEmptyMessage, @NonNull TextView tvFilterAll, @NonNull TextView tvModePhotos,
      @NonNull TextView tvModeStory, @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.btnAddAlbum = btnAddAlbum;
    this.btnAlbumManage = btnAlbumManage;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.btnUpload = btnUpload;
    this.btnViewToggle = btnViewToggle;
    this.fabWriteDiary = fabWriteDiary;
    this.headerCategories = headerCategories;
    this.headerContent = headerContent;
    this.headerFilmstrip = headerFilmstrip;
    this.headerSpotlight = headerSpotlight;
    this.ivSpotlightBottom = ivSpotlightBottom;
    this.ivSpotlightLarge = ivSpotlightLarge;
    this.ivSpotlightTop = ivSpotlightTop;
    this.ivTabPageBg = ivTabPageBg;
    this.llBackup = llBackup;
    this.llEmpty = llEmpty;
    this.llSpotlight = llSpotlight;
    this.rvCategories = rvCategories;
    this.rvContent = rvContent;
    this.rvFilmstrip = rvFilmstrip;
    this.tabPromoCard = tabPromoCard;
    this.tvBackupSetting = tvBackupSetting;
    this.tvBackupStatus = tvBackupStatus;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvFilterAll = tvFilterAll;
    this.tvModePhotos = tvModePhotos;
    this.tvModeStory = tvModeStory;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but always with attach set to false lets the parent supply layout
    // params while the attach choice stays with the code below; inflate returns the layout root
    // instead of the parent.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      // The view is added before bind runs, so a lookup failure in bind leaves it already attached
      // to parent.
      parent.addView(root);
    }
    // Both inflate paths end in the same lookups as a direct bind call, so a missing view fails
    // the same way whichever entry point is used.
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block is left only by break, on a missing view; the success path returns from
    // inside it, so the lines after the block run only when a lookup came back null.
    missingId: {
      // id is set before each lookup so that, after a break, it holds the id of the view that was
      // not found, which the error message reports.
      id = R.id.btn_add_album;
      // findChildViewById searches the descendants of rootView for the id and returns null on no
      // match; the result is assigned to the declared type with no explicit cast.
      TextView btnAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAlbum == null) {
        break missingId;
      }

      id = R.id.btn_album_manage;
      ImageView btnAlbumManage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumManage == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_prev_month;
      ImageView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ImageView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_view_toggle;
      ImageView btnViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnViewToggle == null) {
        break missingId;
      }

      id = R.id.fab_write_diary;
      LabeledFabView fabWriteDiary = ViewBindings.findChildViewById(rootView, id);
      if (fabWriteDiary == null) {
        break missingId;
      }

      id = R.id.header_categories;
      SectionHeaderView headerCategories = ViewBindings.findChildViewById(rootView, id);
      if (headerCategories == null) {
        break missingId;
      }

      id = R.id.header_content;
      SectionHeaderView headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.header_filmstrip;
      SectionHeaderView headerFilmstrip = ViewBindings.findChildViewById(rootView, id);
      if (headerFilmstrip == null) {
        break missingId;
      }

      id = R.id.header_spotlight;
      SectionHeaderView headerSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (headerSpotlight == null) {
        break missingId;
      }

      id = R.id.iv_spotlight_bottom;
      ImageView ivSpotlightBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotlightBottom == null) {
        break missingId;
      }

      id = R.id.iv_spotlight_large;
      ImageView ivSpotlightLarge = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotlightLarge == null) {
        break missingId;
      }

      id = R.id.iv_spotlight_top;
      ImageView ivSpotlightTop = ViewBindings.findChildViewById(rootView, id);
      if (ivSpotlightTop == null) {
        break missingId;
      }

      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.ll_backup;
      LinearLayout llBackup = ViewBindings.findChildViewById(rootView, id);
      if (llBackup == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.ll_spotlight;
      LinearLayout llSpotlight = ViewBindings.findChildViewById(rootView, id);
      if (llSpotlight == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_filmstrip;
      RecyclerView rvFilmstrip = ViewBindings.findChildViewById(rootView, id);
      if (rvFilmstrip == null) {
        break missingId;
      }

      // The promo card is looked up as a plain View and not narrowed to a widget type, because it
      // is only passed on to the nested binding.
      id = R.id.tab_promo_card;
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, so anything thrown by this call
      // happens before the text views below are looked up.
      ViewTabPromoHeroBinding binding_tabPromoCard = ViewTabPromoHeroBinding.bind(tabPromoCard);

      id = R.id.tv_backup_setting;
      TextView tvBackupSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupSetting == null) {
        break missingId;
      }

      id = R.id.tv_backup_status;
      TextView tvBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStatus == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_filter_all;
      TextView tvFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterAll == null) {
        break missingId;
      }

      id = R.id.tv_mode_photos;
      TextView tvModePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tvModePhotos == null) {
        break missingId;
      }

      id = R.id.tv_mode_story;
      TextView tvModeStory = ViewBindings.findChildViewById(rootView, id);
      if (tvModeStory == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every required view was found.
      id = R.id.tv_year_month;
      TextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups; a root of another type fails
      // with a ClassCastException, not the missing view error.
      return new FragmentAlbumBinding((FrameLayout) rootView, btnAddAlbum, btnAlbumManage,
          btnNextMonth, btnPrevMonth, btnUpload, btnViewToggle, fabWriteDiary, headerCategories,
          headerContent, headerFilmstrip, headerSpotlight, ivSpotlightBottom, ivSpotlightLarge,
          ivSpotlightTop, ivTabPageBg, llBackup, llEmpty, llSpotlight, rvCategories, rvContent,
          rvFilmstrip, binding_tabPromoCard, tvBackupSetting, tvBackupStatus, tvEmptyMessage,
          tvFilterAll, tvModePhotos, tvModeStory, tvYearMonth);
    }
    // getResourceName turns the numeric id into its full resource name, such as a name ending in
    // id/ll_empty when that view is absent, so the message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException naming the first missing view; views checked
    // after it in the order above are not reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
