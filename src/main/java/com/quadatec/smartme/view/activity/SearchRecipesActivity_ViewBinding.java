/*
 * Wires the recipe search screen: each view field of SearchRecipesActivity is looked up under one
 * root view, cast to its declared type and stored on the activity, and fifteen of those views get
 * a listener that forwards to one of the activity's handlers. The back image, the "all" row and
 * the search image call barClick, the spinner calls selectSpinner with the chosen position, and
 * the filter tabs and rating rows call filterClick and ratingOnClick, each click handler receiving
 * the clicked view. A private reference to every listened-to view is kept, so unbind() can still
 * detach the listeners after it has nulled the activity's fields.
 */
package com.quadatec.smartme.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatec.smartme.R;

/**
 * Binds the recipe search screen's view fields and click handlers to views found under one root
 * view, and undoes both in unbind(). One instance serves one bind; a second unbind() throws.
 */
public class SearchRecipesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null here marks the binding as already cleared.
   */
  private SearchRecipesActivity target;

  /**
   * This field and the fourteen View fields below exist only so unbind() can remove each listener,
   * because the activity's own fields are nulled first.
   */
  private View imgSearchRecipeBackView;

  private View clSearchAllView;

  private View imgSearchRecipeSearchView;

  /**
   * Held as a plain View, so both setting and clearing its listener need a cast to AdapterView.
   */
  private View spinnerSearchRecipeView;

  private View tvSearchByCategoryView;

  private View tvSearchBySubCategoryView;

  private View tvSearchByLanguageView;

  private View tvSearchByCountryView;

  private View tvSearchByRatingView;

  private View tvSearchResetView;

  private View llSearchRating1View;

  private View llSearchRating2View;

  private View llSearchRating3View;

  private View llSearchRating4View;

  private View llSearchRating5View;

  /**
   * Searches the window's whole decor view; the content layout must already be set, because every
   * lookup below is required and throws when its id is absent.
   */
  public SearchRecipesActivity_ViewBinding(SearchRecipesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong type throws IllegalStateException naming the field; fields
   * assigned before that point stay set on the activity, and no listener after it is registered.
   */
  public SearchRecipesActivity_ViewBinding(final SearchRecipesActivity target, View source) {
    this.target = target;

    // Holds each listened-to view between its lookup, its cast and its listener registration; the
    // next lookup overwrites it, so the per-view fields above carry each one to unbind().
    View view;
    target.mClSearchRecipeBar = Utils.findRequiredViewAsType(source, R.id.cl_searchRecipeBar, "field 'mClSearchRecipeBar'", ConstraintLayout.class);
    // The back image, the "all" row and the search image share barClick, which switches on the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.img_searchRecipeBack, "field 'mImgSearchRecipeBack' and method 'barClick'");
    target.mImgSearchRecipeBack = Utils.castView(view, R.id.img_searchRecipeBack, "field 'mImgSearchRecipeBack'", ImageView.class);
    imgSearchRecipeBackView = view;
    // Debounced: a click arriving before the previous debounced click has been handled is dropped,
    // so a double tap on back runs barClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barClick(p0);
      }
    });
    target.mClSearchRecipeBg = Utils.findRequiredViewAsType(source, R.id.cl_searchRecipeBg, "field 'mClSearchRecipeBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_searchAll, "field 'mClSearchAll' and method 'barClick'");
    target.mClSearchAll = Utils.castView(view, R.id.cl_searchAll, "field 'mClSearchAll'", ConstraintLayout.class);
    clSearchAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barClick(p0);
      }
    });
    // The count text in the "all" row and the search text field are plain fields; this binding
    // adds no listener to them, so typing calls nothing here.
    target.mSearchAllCount = Utils.findRequiredViewAsType(source, R.id.tv_searchAllCount, "field 'mSearchAllCount'", TextView.class);
    target.mEdtSearchRecipe = Utils.findRequiredViewAsType(source, R.id.edt_searchRecipe, "field 'mEdtSearchRecipe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_searchRecipeSearch, "field 'mImgSearchRecipeSearch' and method 'barClick'");
    target.mImgSearchRecipeSearch = Utils.castView(view, R.id.img_searchRecipeSearch, "field 'mImgSearchRecipeSearch'", ImageView.class);
    imgSearchRecipeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.spinner_searchRecipe, "field 'mSearchRecipe' and method 'selectSpinner'");
    target.mSearchRecipe = Utils.castView(view, R.id.spinner_searchRecipe, "field 'mSearchRecipe'", Spinner.class);
    spinnerSearchRecipeView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectSpinner(p2);
      }

      // A cleared selection calls nothing on the activity.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The six filter tabs share filterClick.
    view = Utils.findRequiredView(source, R.id.tv_searchByCategory, "field 'mSearchByCategory' and method 'filterClick'");
    target.mSearchByCategory = Utils.castView(view, R.id.tv_searchByCategory, "field 'mSearchByCategory'", TextView.class);
    tvSearchByCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_searchBySubCategory, "field 'mSearchBySubCategory' and method 'filterClick'");
    target.mSearchBySubCategory = Utils.castView(view, R.id.tv_searchBySubCategory, "field 'mSearchBySubCategory'", TextView.class);
    tvSearchBySubCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_searchByLanguage, "field 'mSearchByLanguage' and method 'filterClick'");
    target.mSearchByLanguage = Utils.castView(view, R.id.tv_searchByLanguage, "field 'mSearchByLanguage'", TextView.class);
    tvSearchByLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_searchByCountry, "field 'mSearchByCountry' and method 'filterClick'");
    target.mSearchByCountry = Utils.castView(view, R.id.tv_searchByCountry, "field 'mSearchByCountry'", TextView.class);
    tvSearchByCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    // The rating tab goes through filterClick like the other tabs; the rating rows bound further
    // down use their own handler, ratingOnClick.
    view = Utils.findRequiredView(source, R.id.tv_searchByRating, "field 'mSearchByRating' and method 'filterClick'");
    target.mSearchByRating = Utils.castView(view, R.id.tv_searchByRating, "field 'mSearchByRating'", TextView.class);
    tvSearchByRatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    // The reset tab is bound to the field mSearchByReset and shares filterClick, so filterClick
    // receives the reset view just as it receives a filter tab's view.
    view = Utils.findRequiredView(source, R.id.tv_searchReset, "field 'mSearchByReset' and method 'filterClick'");
    target.mSearchByReset = Utils.castView(view, R.id.tv_searchReset, "field 'mSearchByReset'", TextView.class);
    tvSearchResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick(p0);
      }
    });
    // The four lists and the rating container are bound without listeners; this binding adds no
    // handler for taps inside them.
    target.mSearchGroup = Utils.findRequiredViewAsType(source, R.id.rv_searchGroup, "field 'mSearchGroup'", RecyclerView.class);
    target.mRvSearchTag = Utils.findRequiredViewAsType(source, R.id.rv_searchTagList, "field 'mRvSearchTag'", RecyclerView.class);
    target.mRvSearchLanguage = Utils.findRequiredViewAsType(source, R.id.rv_searchLanguageList, "field 'mRvSearchLanguage'", RecyclerView.class);
    target.mRvSearchCountry = Utils.findRequiredViewAsType(source, R.id.rv_searchCountryList, "field 'mRvSearchCountry'", RecyclerView.class);
    target.mLlSearchRecipeRating = Utils.findRequiredViewAsType(source, R.id.ll_searchRecipeRatingList, "field 'mLlSearchRecipeRating'", LinearLayout.class);
    // Each rating row is bound right after its count text, in pairs from 1 to 5; the count views
    // carry no listener.
    target.mTvRating_1Count = Utils.findRequiredViewAsType(source, R.id.tv_searchRating_1Count, "field 'mTvRating_1Count'", TextView.class);
    // The five rating rows share ratingOnClick, which derives the rating from the clicked row.
    view = Utils.findRequiredView(source, R.id.ll_searchRating_1, "field 'mLlSearchRating_1' and method 'ratingOnClick'");
    target.mLlSearchRating_1 = Utils.castView(view, R.id.ll_searchRating_1, "field 'mLlSearchRating_1'", LinearLayout.class);
    llSearchRating1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping the third row, for example, passes mLlSearchRating_3's view here.
        target.ratingOnClick(p0);
      }
    });
    target.mTvRating_2Count = Utils.findRequiredViewAsType(source, R.id.tv_searchRating_2Count, "field 'mTvRating_2Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_searchRating_2, "field 'mLlSearchRating_2' and method 'ratingOnClick'");
    target.mLlSearchRating_2 = Utils.castView(view, R.id.ll_searchRating_2, "field 'mLlSearchRating_2'", LinearLayout.class);
    llSearchRating2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingOnClick(p0);
      }
    });
    target.mTvRating_3Count = Utils.findRequiredViewAsType(source, R.id.tv_searchRating_3Count, "field 'mTvRating_3Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_searchRating_3, "field 'mLlSearchRating_3' and method 'ratingOnClick'");
    target.mLlSearchRating_3 = Utils.castView(view, R.id.ll_searchRating_3, "field 'mLlSearchRating_3'", LinearLayout.class);
    llSearchRating3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingOnClick(p0);
      }
    });
    target.mTvRating_4Count = Utils.findRequiredViewAsType(source, R.id.tv_searchRating_4Count, "field 'mTvRating_4Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_searchRating_4, "field 'mLlSearchRating_4' and method 'ratingOnClick'");
    target.mLlSearchRating_4 = Utils.castView(view, R.id.ll_searchRating_4, "field 'mLlSearchRating_4'", LinearLayout.class);
    llSearchRating4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingOnClick(p0);
      }
    });
    target.mTvRating_5Count = Utils.findRequiredViewAsType(source, R.id.tv_searchRating_5Count, "field 'mTvRating_5Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_searchRating_5, "field 'mLlSearchRating_5' and method 'ratingOnClick'");
    target.mLlSearchRating_5 = Utils.castView(view, R.id.ll_searchRating_5, "field 'mLlSearchRating_5'", LinearLayout.class);
    llSearchRating5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ratingOnClick(p0);
      }
    });
  }

  /**
   * Nulls all twenty-nine activity fields first, then detaches the fifteen listeners through the
   * binding's own references, which are still set at that point.
   */
  @Override
  public void unbind() {
    SearchRecipesActivity target = this.target;
    // A second call throws instead of nulling fields on an activity that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front, so a repeat call is caught by the guard even if a later step throws.
    this.target = null;

    target.mClSearchRecipeBar = null;
    target.mImgSearchRecipeBack = null;
    target.mClSearchRecipeBg = null;
    target.mClSearchAll = null;
    target.mSearchAllCount = null;
    target.mEdtSearchRecipe = null;
    target.mImgSearchRecipeSearch = null;
    target.mSearchRecipe = null;
    target.mSearchByCategory = null;
    target.mSearchBySubCategory = null;
    target.mSearchByLanguage = null;
    target.mSearchByCountry = null;
    target.mSearchByRating = null;
    target.mSearchByReset = null;
    target.mSearchGroup = null;
    target.mRvSearchTag = null;
    target.mRvSearchLanguage = null;
    target.mRvSearchCountry = null;
    target.mLlSearchRecipeRating = null;
    target.mTvRating_1Count = null;
    target.mLlSearchRating_1 = null;
    target.mTvRating_2Count = null;
    target.mLlSearchRating_2 = null;
    target.mTvRating_3Count = null;
    target.mLlSearchRating_3 = null;
    target.mTvRating_4Count = null;
    target.mLlSearchRating_4 = null;
    target.mTvRating_5Count = null;
    target.mLlSearchRating_5 = null;

    // Detaching removes the anonymous listener, which captures the activity, so the view no longer
    // keeps the activity reachable through it.
    imgSearchRecipeBackView.setOnClickListener(null);
    imgSearchRecipeBackView = null;
    clSearchAllView.setOnClickListener(null);
    clSearchAllView = null;
    imgSearchRecipeSearchView.setOnClickListener(null);
    imgSearchRecipeSearchView = null;
    ((AdapterView<?>) spinnerSearchRecipeView).setOnItemSelectedListener(null);
    // Its item-selected listener has been cleared through the same AdapterView cast used to set
    // it; now the reference itself is dropped, like the others.
    spinnerSearchRecipeView = null;
    tvSearchByCategoryView.setOnClickListener(null);
    tvSearchByCategoryView = null;
    tvSearchBySubCategoryView.setOnClickListener(null);
    tvSearchBySubCategoryView = null;
    tvSearchByLanguageView.setOnClickListener(null);
    tvSearchByLanguageView = null;
    tvSearchByCountryView.setOnClickListener(null);
    tvSearchByCountryView = null;
    tvSearchByRatingView.setOnClickListener(null);
    tvSearchByRatingView = null;
    tvSearchResetView.setOnClickListener(null);
    tvSearchResetView = null;
    // The five rating rows are detached last, in the order in which they were bound.
    llSearchRating1View.setOnClickListener(null);
    llSearchRating1View = null;
    llSearchRating2View.setOnClickListener(null);
    llSearchRating2View = null;
    llSearchRating3View.setOnClickListener(null);
    llSearchRating3View = null;
    llSearchRating4View.setOnClickListener(null);
    llSearchRating4View = null;
    llSearchRating5View.setOnClickListener(null);
    llSearchRating5View = null;
  }
}
