/*
 * Stand-in helper, part of no outside library: the banner that the ad networks' stand-ins show,
 * a View of one solid colour at the size of the ad.
 */
package standin;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    private int mWidth, mHeight;

    public Banner(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }

    protected void setSizeDp(int width, int height) {
        float density = getResources().getDisplayMetrics().density;
        mWidth = (int) (width * density);
        mHeight = (int) (height * density);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }
}
