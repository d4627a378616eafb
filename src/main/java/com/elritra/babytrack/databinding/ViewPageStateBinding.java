package com.elritra.babytrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elritra.babytrack.R;
import com.elritra.babytrack.ui.widget.PageStateView;

/**
 * Binds the page state layout, whose root is itself the PageStateView. bind makes no child
 * lookups. It casts the root once, and getRoot() and pageState refer to one object.
 */
public final class ViewPageStateBinding implements ViewBinding {
  @NonNull
  private final PageStateView rootView;

  @NonNull
  public final PageStateView pageState;

  private ViewPageStateBinding(@NonNull PageStateView rootView,
      @NonNull PageStateView pageState) {
    this.rootView = rootView;
    this.pageState = pageState;
  }

  @Override
  @NonNull
  public PageStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_page_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageStateBinding bind(@NonNull View rootView) {
    // A null root fails here with an exception naming the argument, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done because the wanted view is the root. A root of another class throws
    // ClassCastException.
    PageStateView pageState = (PageStateView) rootView;

    return new ViewPageStateBinding((PageStateView) rootView, pageState);
  }
}
