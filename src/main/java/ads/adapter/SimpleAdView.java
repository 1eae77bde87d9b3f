/*
 * Default ad view built in code: a FrameLayout with a square image at the left and a title and
 * one-line description placed to its right. bind fills the three children, and all sizes come from
 * screen width or dp values converted by dpToPx.
 */
package ads.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 默认的广告View
 */
public class SimpleAdView extends FrameLayout {

    private ImageView imageView ;
    private TextView titleView ;
    private TextView descriptionView ;

    public SimpleAdView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context){
        //添加ImageView
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        //添加Titile
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine();
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        //添加Description内容
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.GRAY);
        descriptionView.setMaxLines(1);
        descriptionView.setSingleLine();
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        // The image side is 13.8% of screen width; e.g. 1080 pixels gives 149.04, truncated to
        // 149.
        int sideSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.138);
        //添加Image
        LayoutParams imageParams = new LayoutParams(sideSize ,sideSize);
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        addView(imageView ,  imageParams );

        //添加Title
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FrameLayout stacks children at the top left, so this left margin is what moves the text
        // beside the image.
        titleParams.setMargins(dpToPx(context,68) , 0 ,0 ,0);
        addView(titleView,titleParams);

        //添加Description
        LayoutParams descriptionParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
        // The extra 30dp top margin places the description under the title inside the same frame.
        descriptionParams.setMargins(dpToPx(context,68) , dpToPx(context,30) ,0 ,0);
        addView(descriptionView ,  descriptionParams);

        setPadding(dpToPx(context,18),dpToPx(context,10),dpToPx(context,18),dpToPx(context,10));
    }

    /**
     * dp 转化为 px
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest; e.g. 30dp at density 1.33 gives 39.9,
        // plus 0.5 is 40.4, cast to 40 where a plain cast would give 39.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绑定信息
     */
    public void bind(Context context,String iconUrl , String title , String description){
        // With no icon URL the image view stays empty; title and description are set either way.
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).into(imageView);
        }

        titleView.setText(title);
        descriptionView.setText(description);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
