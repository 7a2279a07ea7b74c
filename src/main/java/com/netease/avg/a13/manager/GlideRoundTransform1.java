/*
 * Glide bitmap transformation that copies the source into a bitmap of the same size with rounded
 * corners of radius pixels. When constructed with dp of at least 200, it also draws a circular
 * stroke border over the image.
 */
package com.netease.avg.a13.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform1 extends BitmapTransformation {
    /**
     * radius belongs to each instance, so every instance draws with the value from its own
     * constructor. Example: density 3.0 and the default dp 4 give 12 px.
     */
    private float radius = 0;
    private Paint mBorderPaint = null;

    public GlideRoundTransform1(Context context) {
        this(context, 4);
    }

    /**
     * dp is converted with the system display density. A dp of at least 200 turns on the border:
     * dp 201 picks the second color, and every other such value keeps the first. The stroke is 8
     * px wide.
     */
    public GlideRoundTransform1(Context context, int dp) {
        super();
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
        if (dp >= 200) {
            mBorderPaint = new Paint();
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setFilterBitmap(true);
            mBorderPaint.setColor(Color.parseColor("#F9627D"));
            if (dp == 201) {
                mBorderPaint.setColor(Color.parseColor("#FCA415"));
            }
            mBorderPaint.setStrokeWidth(8.0f);
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of matching size and config when the pool has one, and allocates
        // a new one otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
        // The circle is centred at (w/2, w/2), so it fits a square image. Its radius is w/2 minus
        // 4 px, half the 8 px stroke, which keeps the whole stroke inside the bitmap edge.
        // Example: width 100 gives centre (50, 50), radius 46, and a stroke from 42 to 50.
        float cx = source.getWidth() / 2.0f;
        float cy = cx;
        if (mBorderPaint != null) {
            mBorderPaint.setAntiAlias(true);
            canvas.drawCircle(cx, cy, cx - 4f, mBorderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
