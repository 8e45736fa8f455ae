/*
 * Binds the eight views of the map_panel layout to final fields of one object rooted at a
 * RelativeLayout: a drag title, an empty-state block made of container, image, text and filter
 * button, a ViewPager, a ListView and a progress bar. Callers inflate through either inflate
 * overload, both of which end in bind, or call bind on a view they already hold. bind searches the
 * views in field order and stops at the first one missing, so no instance exists with a null
 * field.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import ru.taltavia.faktura.multibank.R;

public final class MapPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dragTitle;

  @NonNull
  public final AppCompatButton emptyBtnFilter;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final TextView emptyResults;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ListView panelList;

  @NonNull
  public final ProgressBar progress;

  /**
   * Only bind calls this, and only once all eight lookups have returned non-null views.
   */
  private MapPanelBinding(@NonNull RelativeLayout rootView, @NonNull TextView dragTitle,
      @NonNull AppCompatButton emptyBtnFilter, @NonNull LinearLayout emptyContainer,
      @NonNull ImageView emptyImg, @NonNull TextView emptyResults, @NonNull ViewPager pager,
      @NonNull ListView panelList, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.dragTitle = dragTitle;
    this.emptyBtnFilter = emptyBtnFilter;
    this.emptyContainer = emptyContainer;
    this.emptyImg = emptyImg;
    this.emptyResults = emptyResults;
    this.pager = pager;
    this.panelList = panelList;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.map_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookup order decides what gets reported: with both drag_title and pager absent, the message
    // names drag_title because it is checked first.
    missingId: {
      id = R.id.drag_title;
      TextView dragTitle = rootView.findViewById(id);
      if (dragTitle == null) {
        break missingId;
      }

      id = R.id.empty_btn_filter;
      // findViewById returns the generic type of the assignment, so a view of another class at
      // this id fails with ClassCastException rather than reaching the null check.
      AppCompatButton emptyBtnFilter = rootView.findViewById(id);
      if (emptyBtnFilter == null) {
        break missingId;
      }

      id = R.id.empty_container;
      LinearLayout emptyContainer = rootView.findViewById(id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.empty_img;
      ImageView emptyImg = rootView.findViewById(id);
      if (emptyImg == null) {
        break missingId;
      }

      id = R.id.empty_results;
      TextView emptyResults = rootView.findViewById(id);
      if (emptyResults == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.panel_list;
      ListView panelList = rootView.findViewById(id);
      if (panelList == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      return new MapPanelBinding((RelativeLayout) rootView, dragTitle, emptyBtnFilter,
          emptyContainer, emptyImg, emptyResults, pager, panelList, progress);
    }
    // Reached only through break, so id still holds the lookup that failed; getResourceName
    // renders it as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
