/*
 * Wraps the view tree of the fragment_mine layout, giving typed final fields for its 21 required
 * child views plus the FrameLayout root. Both inflate overloads inflate fragment_mine and pass the
 * result to bind, which looks the ids up in a fixed order, throws on the first absent one and
 * otherwise builds the binding through the private constructor. As in FragmentHomeBinding,
 * btn_switch_baby and iv_tab_page_bg are bound under the same ids, and tab_promo_card is stored as
 * a ViewTabPromoHeroBinding rather than a raw view.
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
import com.elritra.babytrack.ui.widget.SectionHeaderView;
import com.elritra.babytrack.ui.widget.SegmentedControlView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to FrameLayout, so the layout's top view must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSwitchBaby;

  @NonNull
  public final SectionHeaderView headerBaby;

  @NonNull
  public final SectionHeaderView headerHelp;

  @NonNull
  public final SectionHeaderView headerOther;

  @NonNull
  public final SectionHeaderView headerTool;

  @NonNull
  public final ImageView ivTabPageBg;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout llBabyGroup;

  @NonNull
  public final LinearLayout llHelpGroup;

  /**
   * Declared as a TextView despite its name; bind looks it up under ll_logout with that type.
   */
  @NonNull
  public final TextView llLogout;

  @NonNull
  public final LinearLayout llOtherGroup;

  @NonNull
  public final LinearLayout llToolGroup;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final SegmentedControlView segmentMine;

  /**
   * Filled by bind with ViewTabPromoHeroBinding.bind applied to the tab_promo_card view, giving
   * typed access to that card's children.
   */
  @NonNull
  public final ViewTabPromoHeroBinding tabPromoCard;

  @NonNull
  public final TextView tvDaysWithBaby;

  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView tvLoginHint;

  @NonNull
  public final TextView tvPhotoTotal;

  @NonNull
  public final TextView tvRecordTotal;

  @NonNull
  public final TextView tvUserInfo;

  /**
   * Called only from bind once all 21 lookups have succeeded; it stores the references without
   * checking them.
   */
  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSwitchBaby,
      @NonNull SectionHeaderView headerBaby, @NonNull SectionHeaderView headerHelp,
      @NonNull SectionHeaderView headerOther, @NonNull SectionHeaderView headerTool,
      @NonNull ImageView ivTabPageBg, @NonNull ImageView ivUserAvatar,
      @NonNull LinearLayout llBabyGroup, @NonNull LinearLayout llHelpGroup,
      @NonNull TextView llLogout, @NonNull LinearLayout llOtherGroup,
      @NonNull LinearLayout llToolGroup, @NonNull LinearLayout llUserInfo,
      @NonNull SegmentedControlView segmentMine, @NonNull ViewTabPromoHeroBinding tabPromoCard,
      @NonNull TextView tvDaysWithBaby, @NonNull TextView tvIcp, @NonNull TextView tvLoginHint,
      @NonNull TextView tvPhotoTotal, @NonNull TextView tvRecordTotal,
      @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.btnSwitchBaby = btnSwitchBaby;
    this.headerBaby = headerBaby;
    this.headerHelp = headerHelp;
    this.headerOther = headerOther;
    this.headerTool = headerTool;
    this.ivTabPageBg = ivTabPageBg;
    this.ivUserAvatar = ivUserAvatar;
    this.llBabyGroup = llBabyGroup;
    this.llHelpGroup = llHelpGroup;
    this.llLogout = llLogout;
    this.llOtherGroup = llOtherGroup;
    this.llToolGroup = llToolGroup;
    this.llUserInfo = llUserInfo;
    this.segmentMine = segmentMine;
    this.tabPromoCard = tabPromoCard;
    this.tvDaysWithBaby = tvDaysWithBaby;
    this.tvIcp = tvIcp;
    this.tvLoginHint = tvLoginHint;
    this.tvPhotoTotal = tvPhotoTotal;
    this.tvRecordTotal = tvRecordTotal;
    this.tvUserInfo = tvUserInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes have nothing to resolve against and the
   * view is left detached for the caller to add.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so that the returned View is the fragment_mine root rather
    // than parent; bind needs that root to search and cast.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose top is a FrameLayout holding every required id; throws
   * NullPointerException naming the first absent one.
   */
  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error path after the block can name the view that
    // was not found.
    int id;
    // A break from any failed lookup skips the remaining lookups and the constructor call and
    // lands on the throw below.
    missingId: {
      id = R.id.btn_switch_baby;
      // findChildViewById searches rootView's descendants; a view found under this id but of
      // another class fails with ClassCastException at the assignment rather than yielding null.
      TextView btnSwitchBaby = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchBaby == null) {
        break missingId;
      }

      id = R.id.header_baby;
      SectionHeaderView headerBaby = ViewBindings.findChildViewById(rootView, id);
      if (headerBaby == null) {
        break missingId;
      }

      id = R.id.header_help;
      SectionHeaderView headerHelp = ViewBindings.findChildViewById(rootView, id);
      if (headerHelp == null) {
        break missingId;
      }

      id = R.id.header_other;
      SectionHeaderView headerOther = ViewBindings.findChildViewById(rootView, id);
      if (headerOther == null) {
        break missingId;
      }

      id = R.id.header_tool;
      SectionHeaderView headerTool = ViewBindings.findChildViewById(rootView, id);
      if (headerTool == null) {
        break missingId;
      }

      id = R.id.iv_tab_page_bg;
      ImageView ivTabPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabPageBg == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_baby_group;
      LinearLayout llBabyGroup = ViewBindings.findChildViewById(rootView, id);
      if (llBabyGroup == null) {
        break missingId;
      }

      id = R.id.ll_help_group;
      LinearLayout llHelpGroup = ViewBindings.findChildViewById(rootView, id);
      if (llHelpGroup == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      TextView llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_other_group;
      LinearLayout llOtherGroup = ViewBindings.findChildViewById(rootView, id);
      if (llOtherGroup == null) {
        break missingId;
      }

      id = R.id.ll_tool_group;
      LinearLayout llToolGroup = ViewBindings.findChildViewById(rootView, id);
      if (llToolGroup == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.segment_mine;
      SegmentedControlView segmentMine = ViewBindings.findChildViewById(rootView, id);
      if (segmentMine == null) {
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

      // Only the first absence in this order is reported: if tv_icp and tv_user_info are both
      // missing, the break happens with id equal to R.id.tv_icp.
      id = R.id.tv_days_with_baby;
      TextView tvDaysWithBaby = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysWithBaby == null) {
        break missingId;
      }

      id = R.id.tv_icp;
      TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvIcp == null) {
        break missingId;
      }

      id = R.id.tv_login_hint;
      TextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHint == null) {
        break missingId;
      }

      id = R.id.tv_photo_total;
      TextView tvPhotoTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTotal == null) {
        break missingId;
      }

      id = R.id.tv_record_total;
      TextView tvRecordTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTotal == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // Reached only after all 21 lookups found a view; the cast still throws ClassCastException
      // if rootView is not a FrameLayout.
      return new FragmentMineBinding((FrameLayout) rootView, btnSwitchBaby, headerBaby, headerHelp,
          headerOther, headerTool, ivTabPageBg, ivUserAvatar, llBabyGroup, llHelpGroup, llLogout,
          llOtherGroup, llToolGroup, llUserInfo, segmentMine, binding_tabPromoCard, tvDaysWithBaby,
          tvIcp, tvLoginHint, tvPhotoTotal, tvRecordTotal, tvUserInfo);
    }
    // getResourceName turns the int id into a "package:type/entry" string, so the message reads
    // like "id/tv_icp" rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
