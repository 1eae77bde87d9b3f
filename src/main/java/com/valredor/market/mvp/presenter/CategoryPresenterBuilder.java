/*
 * Supplies a RecyclerPresenter whose items are categories shown as tiles. Each tile shows the
 * category's title and its picture, loaded and center-cropped by Glide. Tapping a tile starts
 * CategoryListActivity with that category's id and title.
 */
package com.valredor.market.mvp.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.base.DataPresenter;
import com.valredor.market.mvp.view.business.activity.CategoryListActivity;
import com.wallpaper.os.insta.R;

/**
 * Builds the presenter of the category page: a grid of tiles whatever the layout, each category's
 * picture and title; a tap opens the category's list.
 */
public class CategoryPresenterBuilder extends ListPresenterBuilder {
    @Override
    public DataPresenter<?> build() {
        return new RecyclerPresenter(this) {
            @Override
            protected boolean followsLayout() {
                return false;
            }

            @Override
            protected View createItemView(final Context context) {
                // Inflating with a null parent means the layout parameters on the tile's root
                // element are not applied from the XML.
                return LayoutInflater.from(context).inflate(R.layout.category_tile, null);
            }

            @Override
            protected void bindItemView(final View view, final Object object) {
                final VSCommonItem category = (VSCommonItem) object;
                ((TextView) view.findViewById(R.id.categoryTitle)).setText(category.title);
                Glide.with(view.getContext()).load(category.picture).centerCrop().into((ImageView) view.findViewById(R.id.categoryImage));
                // The listener is set again on every bind, so a recycled tile opens the category
                // it now shows, not the one it was first bound to.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        v.getContext().startActivity(CategoryListActivity.newIntent(v.getContext(), category.id, category.title));
                    }
                });
            }
        };
    }
}
