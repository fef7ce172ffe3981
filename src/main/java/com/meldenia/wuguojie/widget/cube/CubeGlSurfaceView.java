/*
 * Shows a six-sided panorama cube in an OpenGL surface, turned by touch drags and gyroscope
 * readings, and loads its images over the network with RxJava. loadPano turns a preview URL and a
 * face URL template into a CubeImageBean. getPreviewData then fetches one preview image while
 * checkPanoData fetches the six faces one after another. Both look in CubeCache before downloading
 * and store decoded bitmaps back into it. CubeRenderer reads the shared CubeImageBean and is told
 * to reload textures whenever images change or the view resumes. Results go to a
 * PanoCubeViewListener as preview success, full success or failure, and a new load or onDestroy
 * cancels pending downloads through the CompositeDisposable.
 */
package com.meldenia.wuguojie.widget.cube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.widget.Scroller;

import com.meldenia.toolslibrary.utils.EncryptUtils;
import com.meldenia.toolslibrary.utils.LogUtils;
import com.meldenia.wuguojie.net.RequestClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class CubeGlSurfaceView extends GLSurfaceView implements SensorEventListener {
    /**
     * Latest gyroscope rates around the device x and y axes, written on each reliable reading
     * before they are scaled into renderer rotations.
     */
    private float[] angle = new float[2];
    private boolean isEnableTouch = true;
    private boolean isEnableGyroscope = true;
    private CubeRenderer mRenderer;

    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    private PanoCubeViewListener mListener;


    private SensorManager sensorManager;
    private Sensor gyroscopeSensor;
    private CubeImageBean mCubeImageBean;
    private Context mContext;

    /**
     * Paths as passed to loadPano, kept before the https prefix is added.
     */
    private String previewPath, sixPath;

    /**
     * Holds every download subscription of the current load. loadPano replaces it and
     * onCancleRequest disposes it.
     */
    CompositeDisposable compositeDisposable;

    /**
     * 初始化
     *
     * @param mContext mContext
     */
    private void init(Context mContext) {
        // The renderer gets the shared image bean before setRenderer starts the GL thread, and the
        // gyroscope is registered only after the sensor lookup below.
        this.mContext = mContext;
        mRenderer = new CubeRenderer();
        mCubeImageBean = new CubeImageBean();
        mRenderer.setImageBean(mCubeImageBean);
        setRenderer(mRenderer);

        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            //获取陀螺仪传感器
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        initTouch();
        setEnableGyroscope(isEnableGyroscope);
    }

    protected CubeGlSurfaceView(Context context) {
        super(context);
        init(context);
    }

    protected CubeGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the gyroscope only if it is enabled. Textures are reloaded because the GL
        // context may have been lost while paused.
        setGyroscope(isEnableGyroscope);
        if (mRenderer != null) {
            mRenderer.requestTextureReload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensing stops without changing isEnableGyroscope, so onResume restores the earlier
        // choice. The shared cache is flushed so entries written so far are kept.
        setGyroscope(false);
        CubeCache.getInstance(mContext).flushCache();
    }

    /**
     * Teardown order: the listener is cleared first so no callback fires during teardown, then the
     * sensor is turned off, the surface released and the downloads disposed. Only then are the
     * bean's bitmaps recycled.
     */
    protected void onDestroy() {
        mListener = null;
        setEnableGyroscope(false);
        this.getHolder().getSurface().release();
        this.surfaceDestroyed(getHolder());
        destroyDrawingCache();
        onCancleRequest();
        mCubeImageBean.recycle();
    }

    /**
     * Disposes every pending download of the current load and ignores any exception from disposal.
     * A disposed CompositeDisposable disposes whatever is added to it later, so loadPano must
     * create a new one.
     */
    public void onCancleRequest() {
        try {
            if (compositeDisposable != null) {
                if (!compositeDisposable.isDisposed()) {
                    compositeDisposable.dispose();
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnableTouch) {
            return super.onTouchEvent(event);
        }
        // Returns true only when the detector consumed the event; unhandled events still get the
        // default View handling. onDown always returns true, so the view keeps receiving the rest
        // of each gesture.
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (!handled) {
            super.onTouchEvent(event);
        }
        return handled;
    }


    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A single scroll event that moves farther than these pixel limits counts as a jump and is
         * ignored by onScroll.
         */
        private final int scrollThresholdX = 100;
        private final int scrollThresholdY = 100;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mListener != null) {
                mListener.onDoubleTap(e);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling still running on the scroller.
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            callOnClick();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // Example: a 150 px move in one event is over the limit, so this returns false and the
            // event falls through to super.onTouchEvent.
            if (Math.abs(distanceX) > scrollThresholdX ||
                    Math.abs(distanceY) > scrollThresholdY) {
                return false;
            }
            // Pixels are scaled down and small values are dropped. A 30 px move gives 0.05 and
            // rotates the cube. A 10 px move gives about 0.0167, which is under 0.02 and becomes
            // 0, so the other axis of a mostly one-way drag stays still.
            distanceX /= 600f;
            distanceY /= 600f;
            if (Math.abs(distanceX) < 0.02f) {
                distanceX = 0;
            }
            if (Math.abs(distanceY) < 0.02f) {
                distanceY = 0;
            }

            if (mRenderer != null) {
                // distanceY is negated before it is passed on, since screen y grows downward.
                mRenderer.rotate(distanceX, -distanceY);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Starts a fling from the lift-off point, bounded to the view's size. Returning false
            // leaves the event unconsumed.
            mScroller.fling((int) e2.getX(),
                    (int) e2.getY(),
                    (int) (velocityX),
                    (int) (velocityY),
                    0,
                    CubeGlSurfaceView.this.getWidth(),
                    0,
                    CubeGlSurfaceView.this.getHeight());
            return false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Unreliable readings are skipped.
        if (event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Gyroscope values are angular speeds in rad/s. Converting to degrees and scaling
            // gives a small step per event: 1 rad/s becomes 57.3 × 0.00035 ≈ 0.02.
            angle[0] = event.values[0];
            angle[1] = event.values[1];
            float radianX = (float) (Math.toDegrees(angle[0]) * 0.00035);
            float radianY = (float) (Math.toDegrees(angle[1]) * 0.00035);

            // The display rotation decides which device axis drives each renderer axis, and with
            // which sign. getContext() must be an Activity, or this cast throws.
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    if (mRenderer != null) {
                        mRenderer.rotate(-radianY, radianX);
                    }
                    break;
                case Surface.ROTATION_90:
                    if (mRenderer != null) {
                        mRenderer.rotate(-radianX, -radianY);
                    }
                    break;
                case Surface.ROTATION_270:
                    if (mRenderer != null) {
                        mRenderer.rotate(radianX, radianY);
                    }
                    break;
                case Surface.ROTATION_180:
                    if (mRenderer != null) {
                        mRenderer.rotate(radianY, -radianX);
                    }
                    break;
            }
        }
    }

    /**
     * Only registers or unregisters the sensor and leaves isEnableGyroscope alone, which lets
     * onPause turn sensing off for a while.
     */
    private void setGyroscope(boolean isEnable) {
        if (isEnable) {
            sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensorManager.unregisterListener(this, gyroscopeSensor);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 可否触摸
     *
     * @param isEnable isEnable
     */
    protected void setEnableTouch(boolean isEnable) {
        this.isEnableTouch = isEnable;
    }


    /**
     * 是否陀螺仪
     *
     * @param isEnable isEnable
     */
    protected void setEnableGyroscope(boolean isEnable) {
        // Stores the choice for onResume and applies it at once.
        this.isEnableGyroscope = isEnable;
        setGyroscope(isEnableGyroscope);
    }

    /**
     * 是否开启自动播放
     *
     * @param isable isable
     */
    protected void setEnableAutoPlay(boolean isable) {
        if (mRenderer != null) {
            mRenderer.setAutoRotate(isable);
        }
    }


    /**
     * 是否开启缓存，暂未实现
     *
     * @param isEnable isEnable
     */
    protected void setEnableCache(boolean isEnable) {
    }

    /***
     * 监听
     * @param mListener
     */
    protected void setPanoCubeViewListener(PanoCubeViewListener mListener) {
        this.mListener = mListener;
    }

    protected void loadPano(String preview, String path) {
        // If either path is empty, failure code 2 is reported at once and any load already running
        // keeps going.
        if (TextUtils.isEmpty(preview) || TextUtils.isEmpty(path)) {
            setFailureResult(2, "图片不能为空");
            return;
        }
        // Earlier downloads are disposed first, and a fresh CompositeDisposable is needed because
        // the disposed one would dispose anything added to it.
        onCancleRequest();
        compositeDisposable = new CompositeDisposable();
        this.previewPath = preview;
        this.sixPath = path;
        if (!preview.startsWith("http")) {
            preview = "https:" + preview;
        }
        if (!path.startsWith("http")) {
            path = "https:" + path;
        }
        mCubeImageBean.setPreviewPath(preview);
        // path is a format template. Each face letter fills its placeholder in the fixed order l,
        // f, r, b, u, d, so list index 5 is the last face checkPanoData waits for.
        List<String> six = new ArrayList<>();
        six.add(String.format(path, "l"));
        six.add(String.format(path, "f"));
        six.add(String.format(path, "r"));
        six.add(String.format(path, "b"));
        six.add(String.format(path, "u"));
        six.add(String.format(path, "d"));
        mCubeImageBean.setMobilePath(six);
        try {
            // The preview and face downloads both start here and run side by side. An exception
            // thrown while setting them up is only logged.
            getPreviewData();
            checkPanoData();
        } catch (Exception e) {
            LogUtils.e("preexception",e.toString());
        }


    }

    /**
     * 获取预览图数据
     */
    private void getPreviewData() {
        String checkPreviewPath = mCubeImageBean.getPreviewPath();
        // The prefixed URL must also match Patterns.WEB_URL. Otherwise failure code 2 is reported
        // and nothing is downloaded.
        if (TextUtils.isEmpty(checkPreviewPath) || !Patterns.WEB_URL.matcher(checkPreviewPath).matches()) {
            setFailureResult(2, "图片数据错误  ");
            return;
        }
        downloadFile(checkPreviewPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so a later load or onDestroy can cancel this download.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // The preview is applied only while check() is false, the same test
                        // checkPanoData uses for full success, so a preview arriving after that
                        // success is dropped.
                        if (!mCubeImageBean.check()) {
                            setPreviewBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Preview errors are only logged and reach no listener, so only the
                        // six-face load reports failure.
                        LogUtils.e("onerror",e.toString());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 预览返回
     *
     * @param bitmap bitmap
     */
    private void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            setFailureResult(2, "图片数据错误");
            return;
        }
        // The bean is filled from the single preview bitmap and the renderer is asked to reload,
        // then the listener gets code 0.
        mCubeImageBean.setImageList(bitmap);
        mRenderer.requestTextureReload();
        setListenerResult(0, "");
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * 下载6张图片
     */
    private void checkPanoData() {
        List<String> six = mCubeImageBean.getMobilePath();
        List<Observable<Integer>> observables = new ArrayList<>();
        // One Observable per face path. concat subscribes to each only after the previous one
        // completes, so faces download one at a time in l, f, r, b, u, d order.
        for (int i = 0; i < six.size(); i++) {
            observables.add(downloadSixFile(i));
        }
        Observable.concat(observables)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                                   compositeDisposable.add(d);
                               }

                               @Override
                               public void onNext(Integer index) {
                                   // check() is tested after each face. As soon as it passes,
                                   // textures reload and code 1 is reported. If it is still false
                                   // after the last index, 5, failure code 2 is reported instead.
                                   if (mCubeImageBean.check()) {
                                       mRenderer.requestTextureReload();
                                       setListenerResult(1, "");
                                   } else if (index == 5) {
                                       setFailureResult(2, "异常");
                                   }
                               }

                               @Override
                               public void onError(Throwable e) {
                                   LogUtils.e("onerror",e.toString());
                                   // concat ends on the first error, so the remaining faces are
                                   // not fetched.
                                   setFailureResult(2, "图片数据错误");
                               }

                               @Override
                               public void onComplete() {
                               }
                           }
                );
    }

    /**
     * 失败信息
     *
     * @param result result
     * @param msg    msg
     */
    private void setFailureResult(int result, String msg) {
        if (mListener != null) {
            if (mContext != null) {
                setListenerResult(result, msg);
            }
        }
    }

    /**
     * 判断结果
     *
     * @param result result
     * @param msg    msg
     */
    private void setListenerResult(int result, String msg) {
        if (mListener == null) {
            return;
        }

        if (mContext == null) {
            return;
        }
        // Codes: 0 means the preview is ready, 1 means all faces are ready, and 2 is a failure
        // with msg. Any other value is ignored.
        switch (result) {
            case 0:
                mListener.onPreviewSuccess();
                break;
            case 1:
                mListener.onSuccess();
                break;
            case 2:
                mListener.onFailure(msg);
                break;
        }
    }

    /**
     * 按照要显示图片的大小来压缩图片
     *
     * @param bits bits
     * @return Bitmap
     */
    private Bitmap decodeSampledBitmap(byte[] bits) {

        if (bits == null) {
            return null;
        }
        // Two passes: the first reads only the image size, which calculateInSampleSize turns into
        // a power-of-two step, and the second decodes at that step. Returns null when the bytes
        // can't be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //不为此图片申请内存
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bits, 0, bits.length, options);
        // 缩小比例
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;

        // 使用RGB_565减少内存占用
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeByteArray(bits, 0, bits.length, options);
    }

    /**
     * 按照View显示大小进行压缩
     *
     * @param options 配置
     * @return int
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        // The target is the measured view size, capped at 480 per side. An unmeasured view, with a
        // size of 0, also falls back to 480.
        final int reqHeight = this.getMeasuredHeight();
        final int reqWidth = this.getMeasuredWidth();
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int reHeight = reqHeight;
        int reWidth = reqWidth;
        if (reqHeight <= 0 || reqHeight > 480) {
            reHeight = 480;
        }
        if (reqWidth <= 0 || reqWidth > 480) {
            reWidth = 480;
        }
        // Example: a 2048×1024 image with a 480 target gives halves of 1024×512. 512/1 ≥ 480
        // raises the step to 2, then 512/2 = 256 stops the loop, so decoding yields about
        // 1024×512.
        int inSampleSize = 1;
        if (height > reHeight || width > reWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 按2的倍数增大，直到半尺寸小于要求尺寸
            while (halfHeight / inSampleSize >= reHeight && halfWidth / inSampleSize >= reWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 初始化Touch
     */
    private void initTouch() {
        mScroller = new Scroller(mContext);
        mGestureDetector = new GestureDetector(mContext, new GestureListener());
    }

    private String stringMd5(String url) {
        // Cache keys are EncryptUtils.MD5ToLow16 of the full URL, so the same URL always maps to
        // the same entry.
        return EncryptUtils.MD5ToLow16(url);
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1. The input stream itself is not
     * closed here.
     */
    public byte[] inputStreamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int len = -1;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        return out.toByteArray();
    }

    /**
     * 下载图片，输出cache
     *
     * @return 图片
     */
    public Observable<Bitmap> downloadFile(final String url) {
        // just(url).flatMap puts off the cache check until subscription, on the io scheduler. A
        // cache hit emits the stored bitmap with no network access, and any cache error counts as
        // a miss.
        return Observable.just(url).flatMap(s -> {
            Bitmap cacheBitmap = null;
            try {
                cacheBitmap = CubeCache.getInstance(mContext).getCache(stringMd5(url));
            } catch (Exception e) {
            }
            if (cacheBitmap != null) {
                return Observable.just(cacheBitmap);
            } else {
                //下载图片
                // The dispose hook sits before map: a read cut off by onCancleRequest ends in a null
                // bitmap after the dispose, and that error is then dropped rather than sent to
                // RxJavaPlugins, which would crash the app.
                return RequestClient.getApiInstance().downloadFile(url).doOnDispose(
                        () -> {
                        }
                ).map(responseBody -> {
                    Bitmap decoded = null;
                    try {
                        decoded = decodeSampledBitmap(responseBody.bytes());
                        CubeCache.getInstance(mContext).putCache(stringMd5(url), decoded);
                    } catch (Exception e) {
                        LogUtils.e("exception2",e.toString());
                    }
                    // decoded is null if decoding failed. RxJava 2 rejects null items, so that
                    // becomes an onError.
                    return decoded;
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 下载6张图片，输出cache
     *
     * @return 图片序号
     */
    public Observable<Integer> downloadSixFile(int i) {
        // The face URL is read when the Observable is built, so the mobile paths must be set
        // before checkPanoData runs.
        final String url = mCubeImageBean.getMobilePath().get(i);
        return Observable.just(url).flatMap(s -> {
                    Bitmap bitmap = null;
                    try {
                        bitmap = CubeCache.getInstance(mContext).getCache(stringMd5(url));
                    } catch (Exception e) {
                    }
                    // A cached face is stored at index i without downloading.
                    if (bitmap != null) {
                        mCubeImageBean.setImageList(i, bitmap);
                        return Observable.just(i);
                    } else {
                        //下载图片
                        return RequestClient.getApiInstance().downloadFile(url).map(responseBody -> {
                            // Any failure in decoding, caching or storing face i is logged and i
                            // is still emitted, so one bad face doesn't stop concat. It only
                            // leaves check() false at the end.
                            try {
                                Bitmap decoded = decodeSampledBitmap(responseBody.bytes());
                                CubeCache.getInstance(mContext).putCache(stringMd5(url), decoded);
                                mCubeImageBean.setImageList(i, decoded);
                            } catch (Exception e) {
                                LogUtils.e("exception",e.toString());
                            }
                            return i;
                        });
                    }
                }
        ).subscribeOn(Schedulers.io());
    }

    /**
     * Decodes a bundled asset at full size. Returns null if the asset can't be opened.
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        try {
            InputStream is = mContext.getAssets().open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }
}
