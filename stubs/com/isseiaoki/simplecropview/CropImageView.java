// Stand-in for SimpleCropView's CropImageView: shows the image at a Uri with a movable crop frame of the chosen ratio, crops the source to it and saves bitmaps to a Uri.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Utils;

import java.io.IOException;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * RATIO_4_3 is the only mode in this stub; SimpleCropView's CropMode also offers
         * fit-image, square, free, circle and other ratios.
         */
        RATIO_4_3(4, 3);

        final float ratio;

        CropMode(int w, int h) {
            ratio = (float) w / h;
        }
    }

    /**
     * Load, crop and save all run later on the main thread through this handler, unlike
     * SimpleCropView, which decodes, crops and writes on a background executor and only delivers
     * the callbacks on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dim = new Paint();
    private final Paint line = new Paint();
    private CropMode cropMode = CropMode.RATIO_4_3;
    private Bitmap image;
    /** The frame as fractions of the image's width and height. */
    private RectF frame;
    private RectF initialFrame;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dim.setColor(0x99000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(sourceUri);
    }

    public SaveRequest save(Bitmap bitmap) {
        return new SaveRequest(bitmap);
    }

    /** Decodes the Uri no larger than maxSize, turned upright by its EXIF rotation. */
    private Bitmap decode(Uri uri, int maxSize) {
        Bitmap bmp = Utils.decodeSampledBitmapFromUri(getContext(), uri, maxSize);
        if (bmp == null) {
            throw new IllegalStateException("cannot decode " + uri);
        }
        int degrees = Utils.getExifOrientation(getContext(), uri);
        if (degrees == 0) {
            return bmp;
        }
        Matrix m = new Matrix();
        m.setRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    /** The largest centred frame of the crop ratio, or the initial frame given with load(). */
    private void resetFrame() {
        if (image == null) {
            return;
        }
        float w = image.getWidth(), h = image.getHeight();
        if (initialFrame != null) {
            frame = new RectF(initialFrame.left / w, initialFrame.top / h, initialFrame.right / w, initialFrame.bottom / h);
        } else {
            float fw = Math.min(1, h * cropMode.ratio / w), fh = Math.min(1, w / cropMode.ratio / h);
            frame = new RectF((1 - fw) / 2, (1 - fh) / 2, (1 + fw) / 2, (1 + fh) / 2);
        }
        invalidate();
    }

    /** Where the image is drawn inside this view. */
    private RectF imageRect() {
        RectF r = new RectF(0, 0, image.getWidth(), image.getHeight());
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null || frame == null) {
            return;
        }
        RectF img = imageRect();
        RectF f = new RectF(img.left + frame.left * img.width(), img.top + frame.top * img.height(),
                img.left + frame.right * img.width(), img.top + frame.bottom * img.height());
        canvas.drawRect(img.left, img.top, img.right, f.top, dim);
        canvas.drawRect(img.left, f.bottom, img.right, img.bottom, dim);
        canvas.drawRect(img.left, f.top, f.left, f.bottom, dim);
        canvas.drawRect(f.right, f.top, img.right, f.bottom, dim);
        canvas.drawRect(f, line);
    }

    /** Dragging moves the frame within the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null || frame == null) {
            return false;
        }
        // Only moving is handled: a drag anywhere shifts the whole frame, clamped to the image,
        // whereas SimpleCropView also resizes the frame from its corner handles.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            RectF img = imageRect();
            float dx = (event.getX() - lastX) / img.width(), dy = (event.getY() - lastY) / img.height();
            dx = Math.max(-frame.left, Math.min(1 - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(1 - frame.bottom, dy));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public class LoadRequest {
        private final Uri uri;
        private boolean thumbnail;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /** Frame in image pixels; null for the largest centred one. */
        public LoadRequest initialFrameRect(RectF rect) {
            initialFrame = rect;
            return this;
        }

        /** Shows a smaller decode of the image; cropping still reads the source. */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            thumbnail = useThumbnail;
            return this;
        }

        public void execute(final LoadCallback callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        image = decode(uri, thumbnail ? Utils.getMaxSize() / 2 : Utils.getMaxSize());
                        setImageBitmap(image);
                        resetFrame();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (RuntimeException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        }
    }

    public class CropRequest {
        private final Uri source;

        CropRequest(Uri source) {
            this.source = source;
        }

        public void execute(final CropCallback callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (frame == null) {
                            throw new IllegalStateException("no image loaded");
                        }
                        // The source is decoded sampled down to at most Utils.getMaxSize() on its
                        // longer side, and the crop is cut from that decode, whereas
                        // SimpleCropView reads the region at the source's full resolution.
                        Bitmap src = decode(source, Utils.getMaxSize());
                        int x = Math.round(frame.left * src.getWidth()), y = Math.round(frame.top * src.getHeight());
                        int w = Math.max(1, Math.min(src.getWidth() - x, Math.round(frame.width() * src.getWidth())));
                        int h = Math.max(1, Math.min(src.getHeight() - y, Math.round(frame.height() * src.getHeight())));
                        Bitmap cropped = Bitmap.createBitmap(src, x, y, w, h);
                        if (callback != null) {
                            callback.onSuccess(cropped);
                        }
                    } catch (RuntimeException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        }
    }

    public class SaveRequest {
        private final Bitmap bitmap;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        SaveRequest(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public SaveRequest compressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public void execute(final Uri saveUri, final SaveCallback callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                        bitmap.compress(format, 100, out);
                        if (callback != null) {
                            callback.onSuccess(saveUri);
                        }
                    } catch (IOException | RuntimeException e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                }
            });
        }
    }
}
