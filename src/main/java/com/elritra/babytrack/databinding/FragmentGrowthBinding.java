/*
 * Binds the fragment_growth layout to one typed, final field per required child view, so fragment
 * code can reach widgets without repeated id lookups. Control runs one way: either inflate
 * overload inflates the layout and passes its root to bind. Bind resolves every id below that
 * root, and only when all are found does it call the private constructor, which stores them. A
 * missing id ends the lookup at once and throws a NullPointerException naming the resource, so a
 * returned binding never holds a null view; getRoot hands back the layout root.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.MonthCalendarView;
import com.elritra.babytrack.ui.widget.SectionHeaderView;
import com.elritra.babytrack.ui.widget.SegmentedControlView;

/**
 * Every field is assigned exactly once in the constructor and never changes afterwards, so one
 * instance stays tied to the single view tree it was bound from; binding another inflation yields
 * a new instance.
 */
public final class FragmentGrowthBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; bind casts the root to FrameLayout, so a
   * layout whose top element is another class fails with ClassCastException, and only after all
   * child lookups have passed.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below corresponds to the layout id of the same words in snake case, for
   * example arrowFeed to R.id.arrow_feed. Its declared class has to match the element class in the
   * layout, or bind fails.
   */
  @NonNull
  public final ImageView arrowFeed;

  @NonNull
  public final ImageView arrowHealth;

  @NonNull
  public final ImageView arrowHw;

  @NonNull
  public final ImageView arrowSleep;

  @NonNull
  public final TextView btnChartHealth;

  @NonNull
  public final TextView btnChartHw;

  @NonNull
  public final TextView btnShareGrowth;

  @NonNull
  public final TextView btnSpecialPiggy;

  @NonNull
  public final TextView btnSpecialPrepaid;

  @NonNull
  public final TextView btnSpecialScore;

  /**
   * MonthCalendarView, SectionHeaderView and SegmentedControlView are app widgets, so renaming or
   * moving one of them has to be done in the layout and in these field types together.
   */
  @NonNull
  public final MonthCalendarView calendar;

  @NonNull
  public final LinearLayout cardPanelFeed;

  @NonNull
  public final LinearLayout cardPanelHealth;

  @NonNull
  public final LinearLayout cardPanelHw;

  @NonNull
  public final LinearLayout cardPanelSleep;

  /**
   * LineChart and BarChart come from the MPAndroidChart library. The feed, growth and temperature
   * charts share the line type while the sleep chart is a bar chart, and switching one in the
   * layout requires changing its type here and in bind.
   */
  @NonNull
  public final LineChart chartFeed;

  @NonNull
  public final LineChart chartGrowth;

  @NonNull
  public final LinearLayout chartHost;

  @NonNull
  public final BarChart chartSleep;

  @NonNull
  public final LineChart chartTemp;

  @NonNull
  public final SectionHeaderView headerBoard;

  @NonNull
  public final SectionHeaderView headerCalendar;

  /**
   * Unlike headerBoard, headerCalendar and the other SectionHeaderView fields, the headerFeed,
   * headerHealth, headerHw and headerSleep headers are plain LinearLayout containers; the two
   * groups are not interchangeable.
   */
  @NonNull
  public final LinearLayout headerFeed;

  @NonNull
  public final LinearLayout headerHealth;

  @NonNull
  public final LinearLayout headerHw;

  @NonNull
  public final LinearLayout headerSleep;

  @NonNull
  public final SectionHeaderView headerSpecial;

  @NonNull
  public final SectionHeaderView headerSuggestion;

  @NonNull
  public final SectionHeaderView headerTimeline;

  @NonNull
  public final ImageView ivGrowthHeader;

  @NonNull
  public final LinearLayout llSelectedDayRecords;

  @NonNull
  public final LinearLayout llSuggestion;

  @NonNull
  public final LinearLayout llSuggestionCard;

  @NonNull
  public final LinearLayout llTimeline;

  @NonNull
  public final LinearLayout metricFeed;

  @NonNull
  public final LinearLayout metricMilestone;

  @NonNull
  public final LinearLayout metricSleep;

  @NonNull
  public final LinearProgressIndicator progressVaccine;

  @NonNull
  public final SegmentedControlView segmentPeriod;

  @NonNull
  public final TextView tvFeedCount;

  @NonNull
  public final TextView tvFeedDesc;

  @NonNull
  public final TextView tvGrowthCardAge;

  @NonNull
  public final TextView tvGrowthCardTitle;

  @NonNull
  public final TextView tvGrowthGuestLogin;

  @NonNull
  public final TextView tvHealthDesc;

  @NonNull
  public final TextView tvHwDesc;

  @NonNull
  public final TextView tvMilestoneCount;

  @NonNull
  public final TextView tvPeriodRange;

  @NonNull
  public final TextView tvSelectedDayTitle;

  @NonNull
  public final TextView tvSleepDesc;

  @NonNull
  public final TextView tvSleepHours;

  private FragmentGrowthBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowFeed,
      @NonNull ImageView arrowHealth, @NonNull ImageView arrowHw, @NonNull ImageView arrowSleep,
      @NonNull TextView btnChartHealth, @NonNull TextView btnChartHw,
      @NonNull TextView btnShareGrowth, @NonNull TextView btnSpecialPiggy,
      @NonNull TextView btnSpecialPrepaid, @NonNull TextView btnSpecialScore,
      @NonNull MonthCalendarView calendar, @NonNull LinearLayout cardPanelFeed,
      @NonNull LinearLayout cardPanelHealth, @NonNull LinearLayout cardPanelHw,
      @NonNull LinearLayout cardPanelSleep, @NonNull LineChart chartFeed,
      @NonNull LineChart chartGrowth, @NonNull LinearLayout chartHost, @NonNull BarChart chartSleep,
      @NonNull LineChart chartTemp, @NonNull SectionHeaderView headerBoard,
      @NonNull SectionHeaderView headerCalendar, @NonNull LinearLayout headerFeed,
      @NonNull LinearLayout headerHealth, @NonNull LinearLayout headerHw,
      @NonNull LinearLayout headerSleep, @NonNull SectionHeaderView headerSpecial,
      @NonNull SectionHeaderView headerSuggestion, @NonNull SectionHeaderView headerTimeline,
      @NonNull ImageView ivGrowthHeader, @NonNull LinearLayout llSelectedDayRecords,
      @NonNull LinearLayout llSuggestion, @NonNull LinearLayout llSuggestionCard,
      @NonNull LinearLayout llTimeline, @NonNull LinearLayout metricFeed,
      @NonNull LinearLayout metricMilestone, @NonNull LinearLayout metricSleep,
      @NonNull LinearProgressIndicator progressVaccine, @NonNull SegmentedControlView segmentPeriod,
      @NonNull TextView tvFeedCount, @NonNull TextView tvFeedDesc,
      @NonNull TextView tvGrowthCardAge, @NonNull TextView tvGrowthCardTitle,
      @NonNull TextView tvGrowthGuestLogin, @NonNull TextView tvHealthDesc, @NonNull TextView tvHwDesc,
      @NonNull TextView tvMilestoneCount, @NonNull TextView tvPeriodRange,
      @NonNull TextView tvSelectedDayTitle, @NonNull TextView tvSleepDesc,
      @NonNull TextView tvSleepHours) {
    // Plain reference assignment with no null checks; the non-null guarantee rests entirely on the
    // checks bind performs before this constructor runs.
    this.rootView = rootView;
    this.arrowFeed = arrowFeed;
    this.arrowHealth = arrowHealth;
    this.arrowHw = arrowHw;
    this.arrowSleep = arrowSleep;
    this.btnChartHealth = btnChartHealth;
    this.btnChartHw = btnChartHw;
    this.btnShareGrowth = btnShareGrowth;
    this.btnSpecialPiggy = btnSpecialPiggy;
    this.btnSpecialPrepaid = btnSpecialPrepaid;
    this.btnSpecialScore = btnSpecialScore;
    this.calendar = calendar;
    this.cardPanelFeed = cardPanelFeed;
    this.cardPanelHealth = cardPanelHealth;
    this.cardPanelHw = cardPanelHw;
    this.cardPanelSleep = cardPanelSleep;
    this.chartFeed = chartFeed;
    this.chartGrowth = chartGrowth;
    this.chartHost = chartHost;
    this.chartSleep = chartSleep;
    this.chartTemp = chartTemp;
    this.headerBoard = headerBoard;
    this.headerCalendar = headerCalendar;
    this.headerFeed = headerFeed;
    this.headerHealth = headerHealth;
    this.headerHw = headerHw;
    this.headerSleep = headerSleep;
    this.headerSpecial = headerSpecial;
    this.headerSuggestion = headerSuggestion;
    this.headerTimeline = headerTimeline;
    this.ivGrowthHeader = ivGrowthHeader;
    this.llSelectedDayRecords = llSelectedDayRecords;
    this.llSuggestion = llSuggestion;
    this.llSuggestionCard = llSuggestionCard;
    this.llTimeline = llTimeline;
    this.metricFeed = metricFeed;
    this.metricMilestone = metricMilestone;
    this.metricSleep = metricSleep;
    this.progressVaccine = progressVaccine;
    this.segmentPeriod = segmentPeriod;
    this.tvFeedCount = tvFeedCount;
    this.tvFeedDesc = tvFeedDesc;
    this.tvGrowthCardAge = tvGrowthCardAge;
    this.tvGrowthCardTitle = tvGrowthCardTitle;
    this.tvGrowthGuestLogin = tvGrowthGuestLogin;
    this.tvHealthDesc = tvHealthDesc;
    this.tvHwDesc = tvHwDesc;
    this.tvMilestoneCount = tvMilestoneCount;
    this.tvPeriodRange = tvPeriodRange;
    this.tvSelectedDayTitle = tvSelectedDayTitle;
    this.tvSleepDesc = tvSleepDesc;
    this.tvSleepHours = tvSleepHours;
  }

  /**
   * Fulfils the ViewBinding contract; the returned FrameLayout is the same object that was passed
   * to bind, and it is the view a caller places into the hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflation: with no parent, the root element's layout_ attributes have
   * no container to build LayoutParams from, so whoever attaches the view later decides its size.
   */
  @NonNull
  public static FragmentGrowthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent has to be non-null because it is dereferenced for addView.
   * A null parent with false is allowed and behaves like the single-argument form.
   */
  @NonNull
  public static FragmentGrowthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attachment is wanted, because LayoutInflater returns the
    // parent rather than the inflated view when it attaches, and bind needs the layout root
    // itself. The parent is still passed so the root gets LayoutParams generated from it.
    View root = inflater.inflate(R.layout.fragment_growth, parent, false);
    // Adding after inflation gives the same tree as letting the inflater attach, while root keeps
    // pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind propagates from here, and by then the view may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, as long as it is the root of this layout. Every
   * lookup searches below rootView only, not through an activity or window.
   */
  @NonNull
  public static FragmentGrowthBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was not found, which the error path turns into a resource name.
    int id;
    // Labeled block used as a forward jump: every failed lookup breaks out to the error path
    // below. The only normal exit is the return at its end, so code after the block runs only on
    // failure.
    missingId: {
      // Lookups run in alphabetical order of field name, and the first missing view stops the
      // search. If both arrow_health and tv_sleep_hours were absent, only arrow_health would be
      // reported.
      id = R.id.arrow_feed;
      // findChildViewById infers its return type from this variable, and the cast is unchecked
      // inside the library. A view with this id but another class therefore throws
      // ClassCastException here instead of reaching the missing-view message.
      ImageView arrowFeed = ViewBindings.findChildViewById(rootView, id);
      if (arrowFeed == null) {
        break missingId;
      }

      id = R.id.arrow_health;
      ImageView arrowHealth = ViewBindings.findChildViewById(rootView, id);
      if (arrowHealth == null) {
        break missingId;
      }

      id = R.id.arrow_hw;
      ImageView arrowHw = ViewBindings.findChildViewById(rootView, id);
      if (arrowHw == null) {
        break missingId;
      }

      id = R.id.arrow_sleep;
      ImageView arrowSleep = ViewBindings.findChildViewById(rootView, id);
      if (arrowSleep == null) {
        break missingId;
      }

      id = R.id.btn_chart_health;
      TextView btnChartHealth = ViewBindings.findChildViewById(rootView, id);
      if (btnChartHealth == null) {
        break missingId;
      }

      id = R.id.btn_chart_hw;
      TextView btnChartHw = ViewBindings.findChildViewById(rootView, id);
      if (btnChartHw == null) {
        break missingId;
      }

      id = R.id.btn_share_growth;
      TextView btnShareGrowth = ViewBindings.findChildViewById(rootView, id);
      if (btnShareGrowth == null) {
        break missingId;
      }

      id = R.id.btn_special_piggy;
      TextView btnSpecialPiggy = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialPiggy == null) {
        break missingId;
      }

      id = R.id.btn_special_prepaid;
      TextView btnSpecialPrepaid = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialPrepaid == null) {
        break missingId;
      }

      id = R.id.btn_special_score;
      TextView btnSpecialScore = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecialScore == null) {
        break missingId;
      }

      // Same pattern with an app widget type; if calendar is absent, id is left at R.id.calendar
      // and that name appears in the error.
      id = R.id.calendar;
      MonthCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.card_panel_feed;
      LinearLayout cardPanelFeed = ViewBindings.findChildViewById(rootView, id);
      if (cardPanelFeed == null) {
        break missingId;
      }

      id = R.id.card_panel_health;
      LinearLayout cardPanelHealth = ViewBindings.findChildViewById(rootView, id);
      if (cardPanelHealth == null) {
        break missingId;
      }

      id = R.id.card_panel_hw;
      LinearLayout cardPanelHw = ViewBindings.findChildViewById(rootView, id);
      if (cardPanelHw == null) {
        break missingId;
      }

      id = R.id.card_panel_sleep;
      LinearLayout cardPanelSleep = ViewBindings.findChildViewById(rootView, id);
      if (cardPanelSleep == null) {
        break missingId;
      }

      id = R.id.chart_feed;
      LineChart chartFeed = ViewBindings.findChildViewById(rootView, id);
      if (chartFeed == null) {
        break missingId;
      }

      id = R.id.chart_growth;
      LineChart chartGrowth = ViewBindings.findChildViewById(rootView, id);
      if (chartGrowth == null) {
        break missingId;
      }

      id = R.id.chart_host;
      LinearLayout chartHost = ViewBindings.findChildViewById(rootView, id);
      if (chartHost == null) {
        break missingId;
      }

      // Looked up as BarChart while its neighbours chart_feed, chart_growth and chart_temp are
      // LineChart, matching the field types declared above.
      id = R.id.chart_sleep;
      BarChart chartSleep = ViewBindings.findChildViewById(rootView, id);
      if (chartSleep == null) {
        break missingId;
      }

      id = R.id.chart_temp;
      LineChart chartTemp = ViewBindings.findChildViewById(rootView, id);
      if (chartTemp == null) {
        break missingId;
      }

      id = R.id.header_board;
      SectionHeaderView headerBoard = ViewBindings.findChildViewById(rootView, id);
      if (headerBoard == null) {
        break missingId;
      }

      id = R.id.header_calendar;
      SectionHeaderView headerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (headerCalendar == null) {
        break missingId;
      }

      id = R.id.header_feed;
      LinearLayout headerFeed = ViewBindings.findChildViewById(rootView, id);
      if (headerFeed == null) {
        break missingId;
      }

      id = R.id.header_health;
      LinearLayout headerHealth = ViewBindings.findChildViewById(rootView, id);
      if (headerHealth == null) {
        break missingId;
      }

      id = R.id.header_hw;
      LinearLayout headerHw = ViewBindings.findChildViewById(rootView, id);
      if (headerHw == null) {
        break missingId;
      }

      id = R.id.header_sleep;
      LinearLayout headerSleep = ViewBindings.findChildViewById(rootView, id);
      if (headerSleep == null) {
        break missingId;
      }

      id = R.id.header_special;
      SectionHeaderView headerSpecial = ViewBindings.findChildViewById(rootView, id);
      if (headerSpecial == null) {
        break missingId;
      }

      id = R.id.header_suggestion;
      SectionHeaderView headerSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (headerSuggestion == null) {
        break missingId;
      }

      id = R.id.header_timeline;
      SectionHeaderView headerTimeline = ViewBindings.findChildViewById(rootView, id);
      if (headerTimeline == null) {
        break missingId;
      }

      id = R.id.iv_growth_header;
      ImageView ivGrowthHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivGrowthHeader == null) {
        break missingId;
      }

      // The same check repeats through tv_sleep_hours. Adding a view to the layout means adding a
      // field, a constructor parameter and assignment, a block here, and the matching argument in
      // the constructor call.
      id = R.id.ll_selected_day_records;
      LinearLayout llSelectedDayRecords = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedDayRecords == null) {
        break missingId;
      }

      id = R.id.ll_suggestion;
      LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestion == null) {
        break missingId;
      }

      id = R.id.ll_suggestion_card;
      LinearLayout llSuggestionCard = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestionCard == null) {
        break missingId;
      }

      id = R.id.ll_timeline;
      LinearLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
      if (llTimeline == null) {
        break missingId;
      }

      id = R.id.metric_feed;
      LinearLayout metricFeed = ViewBindings.findChildViewById(rootView, id);
      if (metricFeed == null) {
        break missingId;
      }

      id = R.id.metric_milestone;
      LinearLayout metricMilestone = ViewBindings.findChildViewById(rootView, id);
      if (metricMilestone == null) {
        break missingId;
      }

      id = R.id.metric_sleep;
      LinearLayout metricSleep = ViewBindings.findChildViewById(rootView, id);
      if (metricSleep == null) {
        break missingId;
      }

      // Resolved the same way as the others; the layout element must be a LinearProgressIndicator
      // for the assignment to succeed.
      id = R.id.progress_vaccine;
      LinearProgressIndicator progressVaccine = ViewBindings.findChildViewById(rootView, id);
      if (progressVaccine == null) {
        break missingId;
      }

      id = R.id.segment_period;
      SegmentedControlView segmentPeriod = ViewBindings.findChildViewById(rootView, id);
      if (segmentPeriod == null) {
        break missingId;
      }

      id = R.id.tv_feed_count;
      TextView tvFeedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedCount == null) {
        break missingId;
      }

      id = R.id.tv_feed_desc;
      TextView tvFeedDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedDesc == null) {
        break missingId;
      }

      id = R.id.tv_growth_card_age;
      TextView tvGrowthCardAge = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthCardAge == null) {
        break missingId;
      }

      id = R.id.tv_growth_card_title;
      TextView tvGrowthCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthCardTitle == null) {
        break missingId;
      }

      id = R.id.tv_growth_guest_login;
      TextView tvGrowthGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvGrowthGuestLogin == null) {
        break missingId;
      }

      id = R.id.tv_health_desc;
      TextView tvHealthDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthDesc == null) {
        break missingId;
      }

      id = R.id.tv_hw_desc;
      TextView tvHwDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHwDesc == null) {
        break missingId;
      }

      id = R.id.tv_milestone_count;
      TextView tvMilestoneCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMilestoneCount == null) {
        break missingId;
      }

      id = R.id.tv_period_range;
      TextView tvPeriodRange = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodRange == null) {
        break missingId;
      }

      id = R.id.tv_selected_day_title;
      TextView tvSelectedDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDayTitle == null) {
        break missingId;
      }

      id = R.id.tv_sleep_desc;
      TextView tvSleepDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepDesc == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 51 child views were found.
      id = R.id.tv_sleep_hours;
      TextView tvSleepHours = ViewBindings.findChildViewById(rootView, id);
      if (tvSleepHours == null) {
        break missingId;
      }

      // The root cast happens only here, after every child is found, so a wrong root class
      // surfaces as ClassCastException rather than the missing-view error. The argument order
      // mirrors the constructor parameters.
      return new FragmentGrowthBinding((FrameLayout) rootView, arrowFeed, arrowHealth, arrowHw,
          arrowSleep, btnChartHealth, btnChartHw, btnShareGrowth, btnSpecialPiggy,
          btnSpecialPrepaid, btnSpecialScore, calendar, cardPanelFeed, cardPanelHealth, cardPanelHw,
          cardPanelSleep, chartFeed, chartGrowth, chartHost, chartSleep, chartTemp, headerBoard,
          headerCalendar, headerFeed, headerHealth, headerHw, headerSleep, headerSpecial,
          headerSuggestion, headerTimeline, ivGrowthHeader, llSelectedDayRecords, llSuggestion,
          llSuggestionCard, llTimeline, metricFeed, metricMilestone, metricSleep, progressVaccine,
          segmentPeriod, tvFeedCount, tvFeedDesc, tvGrowthCardAge, tvGrowthCardTitle,
          tvGrowthGuestLogin, tvHealthDesc, tvHwDesc, tvMilestoneCount, tvPeriodRange,
          tvSelectedDayTitle, tvSleepDesc, tvSleepHours);
    }
    // Turns the numeric id into its full resource name for the message, for example
    // "com.elritra.babytrack:id/arrow_feed".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of inflate and bind get either a complete
    // binding or an exception. With tv_period_range absent, the message ends in
    // id/tv_period_range.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
