/*
 * Holds typed references into the fragment_story_layout view tree, whose root is a
 * NewsStoryScrollView containing the article's text views, web view, Compose views, image views,
 * containers and a nested story-asset layout. Both inflate overloads lead into bind, which looks
 * up each required child by id in a fixed order and stops at the first one missing. Only bind
 * calls the private constructor, so each instance holds a non-null reference for every field.
 */
package com.fenbevex.newsapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.article.ArticleWebView;
import com.fenbevex.newsapps.view.article.NewsStoryScrollView;

public final class FragmentStoryLayoutBinding implements ViewBinding {
  @NonNull
  private final NewsStoryScrollView rootView;

  @NonNull
  public final LinearLayout articleContainer;

  @NonNull
  public final TextView authorTextView;

  @NonNull
  public final TextView categoryTextView;

  @NonNull
  public final ConstraintLayout constraintLayoutWeatherStory;

  @NonNull
  public final ComposeView contentLoadingComposeView;

  @NonNull
  public final ArticleWebView contentWebView;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final FrameLayout featuredAssetContainer;

  @NonNull
  public final FrameLayout featuredAssetContainerFrame;

  @NonNull
  public final ImageView imageResizeText;

  @NonNull
  public final ImageView imageWeatherLogo;

  @NonNull
  public final LinearLayoutCompat linearLayoutArticle;

  /**
   * A nested binding, not a view: bind finds the included layout's root as a plain View and wraps
   * it with StoryAssetViewBinding.bind, so its own children are reached through this object.
   */
  @NonNull
  public final StoryAssetViewBinding mediaCountView;

  @NonNull
  public final ComposeView outbrainComposeView;

  /**
   * Always the same object as rootView, because bind takes it from the root rather than looking it
   * up by id.
   */
  @NonNull
  public final NewsStoryScrollView storyScroll;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout updateDateCategoryContainer;

  @NonNull
  public final TextView updatedTextView;

  private FragmentStoryLayoutBinding(@NonNull NewsStoryScrollView rootView,
      @NonNull LinearLayout articleContainer, @NonNull TextView authorTextView,
      @NonNull TextView categoryTextView, @NonNull ConstraintLayout constraintLayoutWeatherStory,
      @NonNull ComposeView contentLoadingComposeView, @NonNull ArticleWebView contentWebView,
      @NonNull TextView copyrightText, @NonNull FrameLayout featuredAssetContainer,
      @NonNull FrameLayout featuredAssetContainerFrame, @NonNull ImageView imageResizeText,
      @NonNull ImageView imageWeatherLogo, @NonNull LinearLayoutCompat linearLayoutArticle,
      @NonNull StoryAssetViewBinding mediaCountView, @NonNull ComposeView outbrainComposeView,
      @NonNull NewsStoryScrollView storyScroll, @NonNull TextView titleTextView,
      @NonNull LinearLayout updateDateCategoryContainer, @NonNull TextView updatedTextView) {
    this.rootView = rootView;
    this.articleContainer = articleContainer;
    this.authorTextView = authorTextView;
    this.categoryTextView = categoryTextView;
    this.constraintLayoutWeatherStory = constraintLayoutWeatherStory;
    this.contentLoadingComposeView = contentLoadingComposeView;
    this.contentWebView = contentWebView;
    this.copyrightText = copyrightText;
    this.featuredAssetContainer = featuredAssetContainer;
    this.featuredAssetContainerFrame = featuredAssetContainerFrame;
    this.imageResizeText = imageResizeText;
    this.imageWeatherLogo = imageWeatherLogo;
    this.linearLayoutArticle = linearLayoutArticle;
    this.mediaCountView = mediaCountView;
    this.outbrainComposeView = outbrainComposeView;
    this.storyScroll = storyScroll;
    this.titleTextView = titleTextView;
    this.updateDateCategoryContainer = updateDateCategoryContainer;
    this.updatedTextView = updatedTextView;
  }

  @Override
  @NonNull
  public NewsStoryScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoryLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoryLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the root can be added by hand; with attachToParent true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_story_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored in the shared id variable before its lookup, so a break always leaves the id
   * of the view that failed. Lookups run in field order, and only the first missing view is
   * reported, even if several are absent. A view with the right id but the wrong class causes a
   * ClassCastException at the assignment, not the missing-view exception.
   */
  @NonNull
  public static FragmentStoryLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id so it can be reported.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the root's children and their descendants,
      // and returns null when the root is not a ViewGroup; in that case this first lookup fails
      // and article_container is the id reported.
      id = R.id.article_container;
      LinearLayout articleContainer = ViewBindings.findChildViewById(rootView, id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.author_text_view;
      TextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.category_text_view;
      TextView categoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.constraint_layout_weather_story;
      ConstraintLayout constraintLayoutWeatherStory = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutWeatherStory == null) {
        break missingId;
      }

      id = R.id.content_loading_compose_view;
      ComposeView contentLoadingComposeView = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingComposeView == null) {
        break missingId;
      }

      id = R.id.content_web_view;
      ArticleWebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.copyright_text;
      TextView copyrightText = ViewBindings.findChildViewById(rootView, id);
      if (copyrightText == null) {
        break missingId;
      }

      id = R.id.featured_asset_container;
      FrameLayout featuredAssetContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuredAssetContainer == null) {
        break missingId;
      }

      id = R.id.featured_asset_container_frame;
      FrameLayout featuredAssetContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (featuredAssetContainerFrame == null) {
        break missingId;
      }

      id = R.id.image_resize_text;
      ImageView imageResizeText = ViewBindings.findChildViewById(rootView, id);
      if (imageResizeText == null) {
        break missingId;
      }

      id = R.id.image_weather_logo;
      ImageView imageWeatherLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageWeatherLogo == null) {
        break missingId;
      }

      id = R.id.linear_layout_article;
      LinearLayoutCompat linearLayoutArticle = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutArticle == null) {
        break missingId;
      }

      id = R.id.media_count_view;
      // Typed as View so the included layout's root can be matched whatever class it has; its
      // typed binding is built next.
      View mediaCountView = ViewBindings.findChildViewById(rootView, id);
      if (mediaCountView == null) {
        break missingId;
      }
      // Runs only after the null check above, so StoryAssetViewBinding.bind always receives a
      // non-null view.
      StoryAssetViewBinding binding_mediaCountView = StoryAssetViewBinding.bind(mediaCountView);

      id = R.id.outbrainComposeView;
      ComposeView outbrainComposeView = ViewBindings.findChildViewById(rootView, id);
      if (outbrainComposeView == null) {
        break missingId;
      }

      // No lookup is done here: findChildViewById never matches the root itself, so the scroll
      // view is the root, cast directly, and id keeps outbrainComposeView's id until the next step
      // overwrites it.
      NewsStoryScrollView storyScroll = (NewsStoryScrollView) rootView;

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.update_date_category_container;
      LinearLayout updateDateCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateDateCategoryContainer == null) {
        break missingId;
      }

      id = R.id.updated_text_view;
      TextView updatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (updatedTextView == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through storyScroll, as a public field, so
      // getRoot() and storyScroll return the same instance.
      return new FragmentStoryLayoutBinding((NewsStoryScrollView) rootView, articleContainer,
          authorTextView, categoryTextView, constraintLayoutWeatherStory, contentLoadingComposeView,
          contentWebView, copyrightText, featuredAssetContainer, featuredAssetContainerFrame,
          imageResizeText, imageWeatherLogo, linearLayoutArticle, binding_mediaCountView,
          outbrainComposeView, storyScroll, titleTextView, updateDateCategoryContainer,
          updatedTextView);
    }
    // getResourceName turns the numeric id into a readable name; for example, a missing
    // title_text_view yields a message ending in package:id/title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
