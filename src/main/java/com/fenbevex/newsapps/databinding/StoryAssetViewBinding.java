/*
 * inflate and bind both produce the binding: inflate builds the view from the layout and hands it
 * to bind, which casts the root and keeps it for getRoot.
 */
package com.fenbevex.newsapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenbevex.newsapps.R;

/**
 * Binds story_asset_view, the story page's media count badge: a single TextView, its root.
 */
public final class StoryAssetViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private StoryAssetViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryAssetViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated against parent for its layout params but not attached there; attachToParent adds it
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.story_asset_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoryAssetViewBinding bind(@NonNull View rootView) {
    // Checked at run time because @NonNull is not enforced for Java callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A layout root that is not a TextView fails here with ClassCastException.
    return new StoryAssetViewBinding((TextView) rootView);
  }
}
