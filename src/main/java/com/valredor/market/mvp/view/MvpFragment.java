/*
 * Shows one item as a card. The item travels in the fragment's arguments, wrapped by Parceler
 * under TAG_ITEM, and is unwrapped when the view is made. Glide then loads its picture into the
 * card image, and a tap on the card starts PreviewActivity for that item. The arguments must come
 * from createArguments before the fragment is shown.
 */
package com.valredor.market.mvp.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.view.business.activity.PreviewActivity;
import com.wallpaper.os.insta.R;

import org.parceler.Parcels;

/**
 * The card of one item: its picture; a tap opens the item's preview.
 */
public class MvpFragment extends Fragment implements View.OnClickListener {
    private VSCommonItem item;

    public static Bundle createArguments(final VSCommonItem item) {
        final Bundle args = new Bundle();
        args.putParcelable("TAG_ITEM", Parcels.wrap(item));
        return args;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reading the arguments here ties the item to each new view. Without arguments,
        // getArguments returns null and this line fails.
        this.item = Parcels.unwrap(getArguments().getParcelable("TAG_ITEM"));
        final ImageView image = view.findViewById(R.id.cardImage);
        Glide.with(this).load(this.item.picture).centerCrop().into(image);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Uses the item set in onViewCreated; the click listener is set only after that.
        startActivity(PreviewActivity.newIntent(getActivity(), this.item));
    }
}
