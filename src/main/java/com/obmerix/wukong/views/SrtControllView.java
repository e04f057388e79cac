/*
 * Draws a full-screen gauge dashboard: speed, RPM, water and oil temperature dials are picked from
 * frame bitmaps and drawn over a background image, along with back, RPM, delay and three mode
 * buttons. The static initImages must run first, because it fills the static id arrays and puts
 * every decoded frame into NativeImageCache, which onDraw reads by id. setSpeed, setRpm,
 * setOilTemperature and setWatTemperature each animate a fraction field from its shown value to a
 * new target, and each animation frame schedules a redraw. onMeasure fits the background to the
 * screen and onDraw scales the canvas to match. onTouchEvent divides touches by that same scale
 * and tests them against the button corners recorded during drawing.
 */
package com.obmerix.wukong.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.jcapp.meterapp.R;
import com.taltatia.utils.NativeImageCache;

public class SrtControllView extends View implements IControllView {
    /**
     * Resource ids in the order of initImages' first digit array, so index 0 is its first entry
     * and index 11 its last; onDraw fetches their bitmaps from the cache by these ids.
     */
    static int[] mNumBit = new int[12];
    /**
     * Resource ids of the second digit set, in array order; onDraw draws all ten as the base layer
     * of the RPM tick labels.
     */
    static int[] mNumBBit = new int[10];
    /**
     * Each frame array's length sets its dial's frame count, and onDraw maps a 0..1 fraction onto
     * these indices.
     */
    static int[] mWaterTemps = new int[76];
    static int[] mOliTemps = new int[85];
    static int[] mRpms = new int[73];
    static int[] mSpeeds = new int[85];
    /**
     * Shared decode options; inSampleSize 1 decodes images at full resolution, with no
     * downsampling.
     */
    static BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * One paint is shared by all drawing, and onDraw resets its text size and alignment before
     * each text block, so those settings carry over between blocks.
     */
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Bitmap mKM;
    Bitmap mSS;
    Bitmap mBg;
    Bitmap mBack;
    Bitmap mRpm;
    Bitmap mDey;
    /**
     * Display size in pixels, read once in init; onMeasure uses it in place of the measure specs.
     */
    int mScreenW;
    int mScreenH;
    /**
     * Top-left corners of the tappable bitmaps in background-pixel space. onDraw writes them and
     * onTouchEvent reads them, so before the first draw every one is still (0,0).
     */
    Point mBackStart = new Point();
    Point mRpmStart = new Point();
    Point mDlyStart = new Point();
    Point mEcoStart = new Point();
    Point mRaceStart = new Point();
    Point mAutoStart = new Point();

    Bitmap mEngineoilTemperature;
    Bitmap mWaterTemperatureicon;

    Bitmap mBtnRaceOn;
    Bitmap mBtnRaceOff;
    Bitmap mBtnEcoOn;
    Bitmap mBtnEcoOff;
    Bitmap mAutoOn;
    Bitmap mAutoOff;

    /**
     * Display fractions, nominally 0..1, written by the animator callbacks. onDraw clamps local
     * copies, except the RPM fraction, which it clamps in place.
     */
    private float mWtDrawPersenter;
    private float mOtDrawPersenter;
    private float mCSpeedDrawPersenter;
    private float mRmpDrawPersenter;
    /**
     * Ratio of view width to background width, set on every draw; onTouchEvent divides by it, so a
     * draw must happen first for touches to map onto the buttons.
     */
    float mScale = 0f;

    /**
     * 在调用显示界面之前先调用此函数加载图片
     *
     * @param context
     */
    public static void initImages(Context context) {
        //缓存图片
        options.inSampleSize = 1;
        // Each frame name is a fixed prefix plus a two-digit zero-padded index, e.g. i=7 appends
        // "07" and i=42 appends "42".
        for (int i = 0; i < mWaterTemps.length; i++) {
            String s = i < 10 ? ("0" + i) : (i + "");
            mWaterTemps[i] = context.getResources().getIdentifier("temperaturemeter_l_000" + s, "mipmap", "com.jcapp.meterapp");
            // Decodes each frame once and stores it in the cache under its resource id, so onDraw
            // only looks frames up and never decodes them.
            NativeImageCache.cacheBitmap(mWaterTemps[i], BitmapFactory.decodeResource(context.getResources(), mWaterTemps[i], options));
        }

        for (int i = 0; i < mOliTemps.length; i++) {
            String s = i < 10 ? ("0" + i) : (i + "");
            mOliTemps[i] = context.getResources().getIdentifier("temperaturemeter_r_000" + s, "mipmap", "com.jcapp.meterapp");
            NativeImageCache.cacheBitmap(mOliTemps[i], BitmapFactory.decodeResource(context.getResources(), mOliTemps[i], options));
        }

        for (int i = 0; i < mRpms.length; i++) {
            String s = i < 10 ? ("0" + i) : (i + "");
            mRpms[i] = context.getResources().getIdentifier("rpmmeter_000" + s, "mipmap", "com.jcapp.meterapp");
            NativeImageCache.cacheBitmap(mRpms[i], BitmapFactory.decodeResource(context.getResources(), mRpms[i], options));
        }

        for (int i = 0; i < mSpeeds.length; i++) {
            String s = i < 10 ? ("0" + i) : (i + "");
            mSpeeds[i] = context.getResources().getIdentifier("speedmeter_000" + s, "mipmap", "com.jcapp.meterapp");
            NativeImageCache.cacheBitmap(mSpeeds[i], BitmapFactory.decodeResource(context.getResources(), mSpeeds[i], options));
        }

        // Position in this array becomes the index in mNumBit, so reordering it changes which
        // image onDraw draws at each spot.
        int[] arr = new int[]{
                R.mipmap.ic_num_0,
                R.mipmap.ic_num_1,
                R.mipmap.ic_num_2,
                R.mipmap.ic_num_3,
                R.mipmap.ic_num_4,
                R.mipmap.ic_num_5,
                R.mipmap.ic_num_6,
                R.mipmap.ic_num_7,
                R.mipmap.ic_num_8,
                R.mipmap.ic_num_9,
                R.mipmap.ic_num_10,
                R.mipmap.ic_num_250,
        };

        int[] arr9 = new int[]{
                R.mipmap.ic_num_0_b,
                R.mipmap.ic_num_1_b,
                R.mipmap.ic_num_2_b,
                R.mipmap.ic_num_3_b,
                R.mipmap.ic_num_4_b,
                R.mipmap.ic_num_5_b,
                R.mipmap.ic_num_6_b,
                R.mipmap.ic_num_7_b,
                R.mipmap.ic_num_8_b,
                R.mipmap.ic_num_9_b};

        // Manual counter that pairs each enhanced-for element with its array slot.
        int i = 0;
        for (int res : arr) {
            mNumBit[i] = res;
            NativeImageCache.cacheBitmap(res, BitmapFactory.decodeResource(context.getResources(), res, options));
            i++;
        }

        i = 0;
        for (int res : arr9) {
            mNumBBit[i] = res;
            NativeImageCache.cacheBitmap(res, BitmapFactory.decodeResource(context.getResources(), res, options));
            i++;
        }
    }

    /**
     * Every constructor calls init, so the fixed bitmaps, screen size and font are ready whichever
     * one the inflater uses.
     */
    public SrtControllView(Context context) {
        super(context);
        init();
    }

    public SrtControllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SrtControllView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Decodes the view's own fixed bitmaps into instance fields, outside the frame cache, then
     * reads the screen size and sets up the paint's font and alignment.
     */
    private void init() {
        mPaint.setFilterBitmap(true);

        options.inSampleSize = 1;
        mKM = BitmapFactory.decodeResource(getResources(), R.mipmap.kmperh, options);
        mSS = BitmapFactory.decodeResource(getResources(), R.mipmap.sheshi, options);
        mBg = BitmapFactory.decodeResource(getResources(), R.mipmap.bg, options);
        mBack = BitmapFactory.decodeResource(getResources(), R.mipmap.back, options);
        mRpm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rpm, options);
        mDey = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_dey, options);

        // Screen pixel size from the default display; onMeasure sizes the view from it.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenW = outMetrics.widthPixels;
        mScreenH = outMetrics.heightPixels;

        mEngineoilTemperature = BitmapFactory.decodeResource(getResources(), R.mipmap.engineoiltemperature, options);
        mWaterTemperatureicon = BitmapFactory.decodeResource(getResources(), R.mipmap.watertemperatureicon, options);

        mBtnRaceOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_race_on, options);
        mBtnRaceOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_race_off, options);
        mBtnEcoOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eco_on, options);
        mBtnEcoOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eco_off, options);

        mAutoOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_auto_on, options);
        mAutoOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_auto_off, options);

        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/BAUERG.TTF");
        mPaint.setTypeface(font);

        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair keeps the scale from leaking into later drawing on the same
        // canvas.
        canvas.save();
        int width = mBg.getWidth();
        int height = mBg.getHeight();
        // From here on, coordinates are background pixels. E.g. a view 1080 wide over a background
        // 2160 wide gives 0.5, so text at (1260,720) lands at (630,360) on screen.
        mScale = mViewWidth * 1f / mBg.getWidth();
        canvas.scale(mScale, mScale);
        canvas.drawBitmap(mBg, 0, 0, mPaint);

        float cs = mCSpeedDrawPersenter;
        cs = cs > 1 ? 1 : (cs < 0 ? 0 : cs);
        // Frame index is fraction times 85 minus 1. E.g. 0.5 gives 42-1=41 and 1.0 gives 84, the
        // last frame; 0 gives -1, which the next line raises to 0.
        int index = (int) (cs * mSpeeds.length) - 1;
        index = index < 0 ? 0 : index;
        Bitmap speed = NativeImageCache.getBitmap(mSpeeds[index]);
        canvas.drawBitmap(speed, width * 0.242f, height * 0.169f, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);

        mPaint.setTextSize(200);
        // Uses the unclamped fraction times 250, truncated, e.g. 0.4 gives 100.
        int speedCV = (int) (mCSpeedDrawPersenter * 250f);

        canvas.drawText(String.valueOf(speedCV), 1260, 720, mPaint);

        // The first overlay appears for any nonzero shown speed. The second needs the truncated
        // value to reach 250, so a fraction of 0.999 (249.75, truncated to 249) does not show it.
        if (speedCV > 0)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[0]), width * 0.33f, height * 0.773f, mPaint);
        if (speedCV > 249)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[11]), 1586, 905, mPaint);

        float rmp = mRmpDrawPersenter;
        rmp = rmp > 1 ? 1 : (rmp < 0 ? 0 : rmp);
        // Storing the clamped value back means the frame index below stays within the 73-entry
        // array.
        mRmpDrawPersenter = rmp;
        // Scales the fraction to 0..9. Each of the ten base labels is drawn first, then the lit
        // label is drawn over the same spot once draw reaches that step; e.g. 0.5 gives 4.5,
        // lighting labels 0 to 4.
        float draw = mRmpDrawPersenter * 9f;
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[0]), width * 0.262f, height * 0.777f, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[1]), width * 0.2235f, height * 0.584f, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[2]), width * 0.2712f, height * 0.407f, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[3]), width * 0.3205f, height * 0.2476f, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[4]), width * 0.437f, height * 0.176f, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[5]), 1369, 206, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[6]), 1651, 290, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[7]), 1770, 476, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[8]), 1899, 683, mPaint);
        canvas.drawBitmap(NativeImageCache.getBitmap(mNumBBit[9]), 1808, 909, mPaint);
        if (draw > 0)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[0]), width * 0.262f, height * 0.777f, mPaint);
        if (draw >= 1)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[1]), width * 0.2235f, height * 0.584f, mPaint);
        if (draw >= 2)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[2]), width * 0.2712f, height * 0.407f, mPaint);
        if (draw >= 3)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[3]), width * 0.3205f, height * 0.2476f, mPaint);
        if (draw >= 4)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[4]), width * 0.437f, height * 0.176f, mPaint);
        if (draw >= 5)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[5]), 1369, 206, mPaint);
        if (draw >= 6)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[6]), 1651, 290, mPaint);
        if (draw >= 7)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[7]), 1770, 476, mPaint);
        if (draw >= 8)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[8]), 1899, 683, mPaint);
        if (draw >= 9)
            canvas.drawBitmap(NativeImageCache.getBitmap(mNumBit[9]), 1808, 909, mPaint);

        // Index is fraction times 72 with no minus-one offset, so 1.0 reaches frame 72 and 0.5
        // gives 36.
        Bitmap rpm = NativeImageCache.getBitmap(mRpms[(int) (mRmpDrawPersenter * (mRpms.length - 1))]);
        canvas.drawBitmap(rpm, width * 0.242f, height * 0.164f, mPaint);

        //左上角返回
        mBackStart.x = 0;
        // Each corner is recorded before drawing so onTouchEvent can test against exactly where
        // the bitmap was placed.
        mBackStart.y = (int) (mBack.getHeight() * 0.25f);
        canvas.drawBitmap(mBack, 0, mBackStart.y, mPaint);

        //左下角RPM
        mRpmStart.x = 0;
        mRpmStart.y = mBg.getHeight() - mRpm.getHeight();
        canvas.drawBitmap(mRpm, mRpmStart.x, mRpmStart.y, mPaint);

        //右下角延时
        mDlyStart.x = width - mDey.getWidth();
        mDlyStart.y = height - mDey.getHeight();
        canvas.drawBitmap(mDey, mDlyStart.x, mDlyStart.y, mPaint);

        //水温
        float offsetX = mBg.getWidth() * 0.14f;
        float offsetY = mBg.getHeight() * 0.107f;

        float wt = mWtDrawPersenter;
        wt = wt > 1 ? 1 : (wt < 0 ? 0 : wt);
        // Same mapping as speed over 76 frames, e.g. 0.5 gives 38-1=37.
        int windex = (int) (wt * mWaterTemps.length) - 1;
        windex = windex < 0 ? 0 : windex;

        Bitmap waterTem = NativeImageCache.getBitmap(mWaterTemps[windex]);
        canvas.drawBitmap(waterTem, offsetX, offsetY, mPaint);
        canvas.drawBitmap(mWaterTemperatureicon, offsetX + mWaterTemperatureicon.getWidth() * 1.05f, offsetY + waterTem.getHeight() - mWaterTemperatureicon.getHeight() * 0.88f, mPaint);

        mPaint.setTextSize(54);
        mPaint.setTextAlign(Paint.Align.LEFT);

        // Shown temperature is the unclamped fraction times 140, zero-padded below 10; e.g. 0.05
        // gives 7, shown as "07". A fraction above 1 prints a value over 140 while the dial stays
        // on its last frame.
        int tValue = (int) (mWtDrawPersenter * 140);
        String tValueS;
        if (tValue < 10) {
            tValueS = "0" + tValue;
        } else {
            tValueS = String.valueOf(tValue);
        }

        canvas.drawText(tValueS, 498, 490, mPaint);
        canvas.drawBitmap(mSS, 609, 465, mPaint);

        //机油温度
        offsetX = mBg.getWidth() * 0.86f - waterTem.getWidth();

        float ot = mOtDrawPersenter;
        ot = ot > 1 ? 1 : (ot < 0 ? 0 : ot);
        // Same mapping over 85 frames, e.g. 1.0 gives 84.
        int ondex = (int) (ot * mOliTemps.length) - 1;
        ondex = ondex < 0 ? 0 : ondex;

        Bitmap oilTem = NativeImageCache.getBitmap(mOliTemps[ondex]);
        canvas.drawBitmap(oilTem, offsetX, offsetY, mPaint);
        canvas.drawBitmap(mEngineoilTemperature, offsetX + mWaterTemperatureicon.getWidth() * 2, offsetY + oilTem.getHeight() - mWaterTemperatureicon.getHeight() * 0.88f, mPaint);

        tValue = (int) (mOtDrawPersenter * 140);
        if (tValue < 10) {
            tValueS = "0" + tValue;
        } else {
            tValueS = String.valueOf(tValue);
        }
        canvas.drawText(tValueS, 1899, 490, mPaint);
        canvas.drawBitmap(mSS, 2010, 465, mPaint);

        //底部3个
        float ySt = height * 0.76f;
        float xSt = width * 0.28f;
        mEcoStart.x = (int) xSt;
        mEcoStart.y = (int) ySt;
        // The Eco button shows its on image when mIsOFF is true.
        canvas.drawBitmap(mIsOFF ? mBtnEcoOn : mBtnEcoOff, mEcoStart.x, mEcoStart.y, mPaint);

        ySt = height * 0.755f;
        xSt += mBtnEcoOn.getWidth() * 0.9f;
        mRaceStart.x = (int) xSt;
        mRaceStart.y = (int) ySt;
        canvas.drawBitmap(mIsOn ? mBtnRaceOn : mBtnRaceOff, mRaceStart.x, mRaceStart.y, mPaint);

        ySt = height * 0.76f;
        xSt += mBtnRaceOn.getWidth() * 0.89f;
        mAutoStart.x = (int) xSt;
        mAutoStart.y = (int) ySt;
        canvas.drawBitmap(mIsAuto ? mAutoOn : mAutoOff, mAutoStart.x, mAutoStart.y, mPaint);

        //公里 / 小时
        canvas.drawBitmap(mKM, 1182, 758, mPaint);
        canvas.restore();


    }

    /**
     * Stored string value; the setter schedules a redraw.
     */
    String mRpmV;

    public void setRpmV(String rpm) {
        mRpmV = rpm;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /**
     * Mode flags: onTouchEvent keeps at most one of them true, but the public setters below set
     * each one alone, without clearing the others.
     */
    private boolean mIsOFF;//Eco

    public void setIsOFF(boolean isOFF) {
        mIsOFF = isOFF;
        postInvalidate();
    }

    private boolean mIsAuto;//自动

    public void setIsAuto(boolean auto) {
        mIsAuto = auto;
        postInvalidate();
    }

    private boolean mIsOn;//赛车模式

    public void setIsOn(boolean on) {
        mIsOn = on;
        postInvalidate();
    }

    String mDelayV;

    public void setDelayV(String delay) {
        mDelayV = delay;
        postInvalidate();
    }


    private ValueAnimator mSpeedAnim;

    @Override
    public void setSpeed(float speed) {
        // Maps speed onto a fraction of 250, e.g. 125 gives 0.5. This method does not clamp it;
        // onDraw clamps when choosing the frame.
        float SPEED_MAX = 250;
        float end = speed / SPEED_MAX;
        // Cancels the running animator so two never write the field at once. The new one starts
        // from the shown fraction, so the needle keeps moving from where it stopped.
        if (mSpeedAnim != null && mSpeedAnim.isRunning())
            mSpeedAnim.cancel();
        mSpeedAnim = new ValueAnimator();
        mSpeedAnim.setFloatValues(mCSpeedDrawPersenter, end);
        mSpeedAnim.setInterpolator(new LinearInterpolator());
        // Duration is 1000 ms per full scale, with a floor of 500 ms. E.g. a move of 0.8 takes 800
        // ms, and a move of 0.2 (200 ms) is raised to 500.
        long time = (long) (1000 * Math.abs(end - mCSpeedDrawPersenter));
        time = time < 500 ? 500 : time;
        mSpeedAnim.setDuration(time);
        mSpeedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs each animation frame; storing the value and posting a redraw is what moves
                // the needle.
                mCSpeedDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mSpeedAnim.start();
    }

    /**
     * Start offsets of the temperature scales; with both at 0, the target is temperature/140.
     */
    private float START_TEMP = 0;
    private float START_OTEMP = 0;
    private ValueAnimator mOilAnim;

    @Override
    public void setOilTemperature(float temperature) {
        Log.e("des", "setWatTemperature" + temperature);
        float OIL_TEMP_MAX = 140;
        // E.g. 70 gives 0.5. Negative results are raised to 0, but values over 140 give fractions
        // above 1.
        float end = (temperature - START_OTEMP) / (OIL_TEMP_MAX - START_OTEMP);
        if (end < 0) end = 0;

        if (mOilAnim != null && mOilAnim.isRunning())
            mOilAnim.cancel();
        mOilAnim = new ValueAnimator();
        mOilAnim.setFloatValues(mOtDrawPersenter, end);
        mOilAnim.setInterpolator(new LinearInterpolator());
        // The oil needle takes 900 ms per full scale, also with a 500 ms floor.
        long time = (long) (900 * Math.abs(end - mOtDrawPersenter));
        time = time < 500 ? 500 : time;
        mOilAnim.setDuration(time);
        mOilAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOtDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mOilAnim.start();
    }

    private ValueAnimator mWaterAnim;

    @Override
    public void setWatTemperature(float temperature) {
        Log.e("des", "setOilTemperature" + temperature);
        float WATER_TEMP_MAX = 140;
        // Same mapping as oil, e.g. 35 gives 0.25.
        float end = (temperature - START_TEMP) / (WATER_TEMP_MAX - START_TEMP);
        if (end < 0) end = 0;

        if (mWaterAnim != null && mWaterAnim.isRunning())
            mWaterAnim.cancel();
        mWaterAnim = new ValueAnimator();
        mWaterAnim.setFloatValues(mWtDrawPersenter, end);
        mWaterAnim.setInterpolator(new LinearInterpolator());
        // The water needle takes 800 ms per full scale, with a 500 ms floor.
        long time = (long) (800 * Math.abs(end - mWtDrawPersenter));
        time = time < 500 ? 500 : time;
        mWaterAnim.setDuration(time);
        mWaterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWtDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mWaterAnim.start();
    }

    private ValueAnimator mRpmAnim;

    @Override
    public void setRpm(float rpm) {
        float D_RPMS = 9f;
        // Divides by 9 to match the ten tick labels 0 to 9 drawn in onDraw, e.g. 4.5 gives 0.5.
        // Nothing clamps it here, and onDraw clamps it in place.
        float end = rpm / D_RPMS;
        if (mRpmAnim != null && mRpmAnim.isRunning())
            mRpmAnim.cancel();
        mRpmAnim = new ValueAnimator();
        mRpmAnim.setFloatValues(mRmpDrawPersenter, end);
        mRpmAnim.setInterpolator(new LinearInterpolator());
        // The RPM needle takes 1200 ms per full scale, with a 500 ms floor.
        long time = (long) (1200 * Math.abs(end - mRmpDrawPersenter));
        time = time < 500 ? 500 : time;
        mRpmAnim.setDuration(time);
        mRpmAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRmpDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mRpmAnim.start();
    }

    private boolean isIntRect(float x, float y, Bitmap bitmap, Point point) {
        // Bounds are inclusive on every edge, in background-pixel space, so a touch exactly on the
        // right or bottom edge still counts.
        return x >= point.x && x <= point.x + bitmap.getWidth() && y >= point.y && y <= point.y + bitmap.getHeight();
    }

    private ClickListener mClickListener;

    /**
     * Holds a single listener and replaces any earlier one; null is allowed, since every call site
     * checks for it.
     */
    public void setOnFucClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Converts view pixels to the background space onDraw used, e.g. at scale 0.5 a touch at
        // 630 maps to 1260.
        x = x / mScale;
        y = y / mScale;


        // Only down events act, and the first matching branch wins, so overlapping rectangles
        // resolve to the earlier test.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Back closes the host, which requires the view's context to be an Activity for the
            // cast to succeed.
            if (isIntRect(x, y, mBack, mBackStart)) {
                ((Activity) getContext()).finish();
            } else if (isIntRect(x, y, mRpm, mRpmStart)) {
                if (mClickListener != null)
                    mClickListener.onRPMClick(this);

            } else if (isIntRect(x, y, mDey, mDlyStart)) {
                if (mClickListener != null)
                    mClickListener.onDelayClick(this);

            } else if (isIntRect(x, y, mBtnEcoOn, mEcoStart)) {
                // Eco becomes the only active mode, and the listener receives the new state, which
                // is always true here.
                mIsOFF = true;
                mIsOn = false;
                mIsAuto = false;
                if (mClickListener != null)
                    mClickListener.buttonOffClick(this, mIsOFF);
                postInvalidate();
            } else if (isIntRect(x, y, mBtnRaceOn, mRaceStart)) {
                // Race becomes the only active mode; the listener again receives true.
                mIsOn = true;
                mIsOFF = false;
                mIsAuto = false;
                if (mClickListener != null)
                    mClickListener.buttonOnClick(this, mIsOn);
                postInvalidate();
            } else if (isIntRect(x, y, mAutoOn, mAutoStart)) {
                // Auto toggles. Turning it on clears the other two, while turning it off leaves
                // all three off.
                mIsAuto = !mIsAuto;
                if (mIsAuto) {
                    mIsOn = false;
                    mIsOFF = false;
                }
                postInvalidate();
                if (mClickListener != null)
                    mClickListener.buttonAutoClick(this, mIsAuto);
            }
        }
        // Returns true for every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private int mViewWidth;
    private int mViewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs. It first fits the screen width; if the resulting height is
        // too tall, it fits the height instead. E.g. a 1920x1080 screen and a 2400x1600 background
        // give 1280, over 1080, so the height becomes 1080 and the width 2400*0.675=1620.
        mViewWidth = mScreenW;
        float scaleX = mViewWidth * 1f / mBg.getWidth();
        mViewHeight = (int) (mBg.getHeight() * scaleX);
        if (mViewHeight > mScreenH) {
            mViewHeight = mScreenH;
            float scaleY = mViewHeight * 1f / mBg.getHeight();
            mViewWidth = (int) (mBg.getWidth() * scaleY);
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Callbacks fired from onTouchEvent on a down event; each boolean is the flag's state after
     * the tap.
     */
    public interface ClickListener {
        public void onRPMClick(SrtControllView view);

        public void onDelayClick(SrtControllView view);

        public void buttonOffClick(SrtControllView view, boolean off);

        public void buttonOnClick(SrtControllView view, boolean on);

        public void buttonAutoClick(SrtControllView view, boolean auto);

    }
}
