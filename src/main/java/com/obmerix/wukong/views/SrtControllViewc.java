/*
 * Draws an animated gauge dashboard (speed, rpm, water and oil temperature) as a custom View and
 * turns taps on its icons and mode buttons into callbacks. The constructors load every gauge frame
 * and icon once. The setSpeed, setRpm and temperature setters each start a ValueAnimator that
 * moves a 0..1 fraction field and requests a redraw on every step. onDraw clamps those fractions,
 * picks one frame per gauge and draws everything in background-bitmap pixels, scaled to the view
 * width. onTouchEvent maps taps back into the same space and tests them against button origins
 * recorded by the last onDraw, so at least one draw must happen before taps can hit anything.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.jcapp.meterapp.R;

public class SrtControllViewc extends View implements IControllView {
    /**
     * Twelve labels: indices 0..10 hold the ic_num_0..ic_num_10 resources in order, and index 11
     * holds ic_num_250, matching the numsr order in init.
     */
    Bitmap[] mNumBit = new Bitmap[12];
    /**
     * Frame sequences, one bitmap per needle position; onDraw picks one frame by scaling a 0..1
     * fraction to the array length, so these lengths set each gauge's resolution.
     */
    Bitmap[] mWaterTemps = new Bitmap[76];
    Bitmap[] mOliTemps = new Bitmap[85];
    Bitmap[] mRpms = new Bitmap[85];
    Bitmap[] mSpeeds = new Bitmap[85];
    Bitmap mSS;
    Bitmap mKM;
    Bitmap mEngineoilTemperature;
    Bitmap mWaterTemperatureicon;
    Bitmap mBack;
    Bitmap mBg;
    Bitmap mRpm;
    Bitmap mDey;
    /**
     * Raw display size from the default display metrics; onMeasure uses it instead of the parent's
     * measure specs.
     */
    int mScreenW;
    int mScreenH;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Top-left corners of the tappable icons, in unscaled background pixels; onDraw writes them
     * and onTouchEvent reads them.
     */
    Point mBackStart = new Point();
    Point mRpmStart = new Point();
    Point mDlyStart = new Point();
    /**
     * View width divided by background width; set in onDraw and used to divide touch coordinates,
     * so it stays 0 until the first draw.
     */
    float mScale = 0;
    Bitmap mBtnRaceOn, mBtnRaceOff, mBtnEcoOn, mBtnEcoOff, mAutoOn, mAutoOff;
    Point mEcoStart = new Point();
    Point mRaceStart = new Point();
    Point mAutoStart = new Point();

    private int mViewHeight;
    private int mViewWidth;
    private ValueAnimator mSpeedAnim;
    private ValueAnimator mRpmAnim;
    private ValueAnimator mOilAnim;
    private ValueAnimator mWaterAnim;
    /**
     * Lower bound of each temperature scale; the upper bound is fixed at 140. START_OTEMP is never
     * assigned, so it keeps the float default of 0, as START_WTEMP does.
     */
    private float START_OTEMP;
    private float START_WTEMP = 0;

    public SrtControllViewc(Context context) {
        super(context);
        init();
    }


    public SrtControllViewc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SrtControllViewc(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All bitmaps are decoded here, before any measure or draw, because onMeasure and onDraw read
     * mBg and the frame arrays without null checks.
     */
    private void init() {
        mPaint.setFilterBitmap(true);
        //加载遥感控制的数字
        int[] numsr = {R.mipmap.ic_num_0,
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
        //加载水温表
        for (int i = 0; i < mWaterTemps.length; i++) {
            // Pads indices below 10 with one zero so every name ends in five digits; for example,
            // i = 7 gives temperaturemeter_l_00007 and i = 42 gives temperaturemeter_l_00042.
            String s = i < 10 ? "0" + i : i + "";
            String picName = "temperaturemeter_l_000" + s;
            // Looks frames up by name at runtime because the resource ids of a numbered sequence
            // cannot be listed in an array like numsr.
            int imgName = getResources().getIdentifier(picName, "mipmap", "com.jcapp.meterapp");
            mWaterTemps[i] = BitmapFactory.decodeResource(getResources(), imgName);
        }
        //加载油温表
        for (int i = 0; i < mOliTemps.length; i++) {
            String s = i < 10 ? "0" + i : i + "";
            String picName = "temperaturemeter_r_000" + s;
            int imgName = getResources().getIdentifier(picName, "mipmap", "com.jcapp.meterapp");
            mOliTemps[i] = BitmapFactory.decodeResource(getResources(), imgName);
        }
        //加载转速表Rpm
        for (int i = 0; i < mRpms.length; i++) {
            String s = i < 10 ? "0" + i : i + "";
            String picName = "rpmmeter_000" + s;
            int imgName = getResources().getIdentifier(picName, "mipmap", "com.jcapp.meterapp");
            mRpms[i] = BitmapFactory.decodeResource(getResources(), imgName);
        }
        //加载速度表km/h
        for (int i = 0; i < mSpeeds.length; i++) {
            String s = i < 10 ? "0" + i : i + "";
            String picName = "speedmeter_000" + s;
            int imgName = getResources().getIdentifier(picName, "mipmap", "com.jcapp.meterapp");
            mSpeeds[i] = BitmapFactory.decodeResource(getResources(), imgName);
        }

        //加载千米每小时
        mKM = BitmapFactory.decodeResource(getResources(), R.mipmap.kmperh);
        int i = 0;
        //加载遥控标记的数字
        for (int srId : numsr) {
            // Copies the numsr resources in order, so mNumBit[k] is ic_num_k for k up to 10, and
            // mNumBit[11] is ic_num_250.
            mNumBit[i++] = BitmapFactory.decodeResource(getResources(), srId);
        }
        //加载遥控标记的摄氏度
        mSS = BitmapFactory.decodeResource(getResources(), R.mipmap.sheshi);
        //加载遥控标记的背景
        mBg = BitmapFactory.decodeResource(getResources(), R.mipmap.bg);
        //back return back menu
        mBack = BitmapFactory.decodeResource(getResources(), R.mipmap.back);
        //加载rpm
        mRpm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_rpm);
        //加载delay
        mDey = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_dey);
        //得到宽高
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // Screen pixels are read once at construction, so a later rotation or resize does not
        // update mScreenW and mScreenH.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenW = outMetrics.widthPixels;
        mScreenH = outMetrics.heightPixels;

        //加载油温和水温图标
        mEngineoilTemperature = BitmapFactory.decodeResource(getResources(), R.mipmap.engineoiltemperature);
        mWaterTemperatureicon = BitmapFactory.decodeResource(getResources(), R.mipmap.watertemperatureicon);

        //加载RACE/ECO/AUTO按钮
        mBtnRaceOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_race_on);
        mBtnRaceOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_race_off);
        mBtnEcoOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eco_on);
        mBtnEcoOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_eco_off);
        mAutoOn = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_auto_on);
        mAutoOff = BitmapFactory.decodeResource(getResources(), R.mipmap.btn_auto_off);
        //加载字体
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/BAUERG.TTF");
        // Text alignment is switched between CENTER and LEFT inside onDraw, so each text block
        // sets its own alignment before drawing.
        mPaint.setTypeface(font);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scaling is wrapped in save and restore, so fixed numbers such as 1260, 720 below are
        // positions in background-bitmap pixels and resize with the view.
        canvas.save();
        int w = mBg.getWidth();

        int h = mBg.getHeight();
        // Only width drives the scale; onMeasure keeps the view at the background's aspect ratio,
        // so the height fits as well.
        mScale = mViewWidth * 1.0f / mBg.getWidth();
        canvas.scale(mScale, mScale);

        canvas.drawBitmap(mBg, 0, 0, mPaint);

        float speedPer = mCSpeedDrawPersenter;
        if (speedPer > 1) {
            speedPer = 1;
        } else if (speedPer < 0) {
            speedPer = 0;
        }
        // Maps the fraction to a frame and subtracts one so a full gauge lands on the last frame:
        // 1.0 gives 85 - 1 = 84, 0.5 gives 42 - 1 = 41, and anything below 1/85 is raised to frame
        // 0.
        int speedIndex = (int) (speedPer * mSpeeds.length) - 1;
        if (speedIndex < 0) {
            speedIndex = 0;
        }
        Bitmap drawSpeed = mSpeeds[speedIndex];

        canvas.drawBitmap(drawSpeed, mBg.getWidth() * 0.242f, mBg.getHeight() * 0.169f, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(200);
        // The number uses the unclamped animated fraction, so it follows the value passed to
        // setSpeed (fraction × 250) even where the frame index was clamped.
        int csv = (int) (mCSpeedDrawPersenter * 250);
        canvas.drawText(csv + "", 1260, 720, mPaint);
        // The zero label appears once the shown speed reaches 1, and the 250 label appears only at
        // 250 or above.
        if (csv > 0) {
            canvas.drawBitmap(mNumBit[0], mBg.getWidth() * 0.33f, mBg.getHeight() * 0.773f, mPaint);
        }
        if (csv > 249) {
            canvas.drawBitmap(mNumBit[11], 1586, 905, mPaint);
        }

        float rpmF = mRmpDrawPersenter;
        if (rpmF > 1) {
            rpmF = 1;
        } else if (rpmF < 0) {
            rpmF = 0;
        }
        // Writes the clamped value back to the field, so the next rpm animation starts from the
        // clamped value and not from an out-of-range one.
        mRmpDrawPersenter = rpmF;
        float tm1 = 10 * mRmpDrawPersenter;

        // tm is the whole-number part of the rpm scale 0..10; label k (mNumBit[k]) is lit when tm
        // > k - 1, so at tm1 = 4.5 labels 1 through 4 are lit.
        int tm = (int) tm1;
        if (tm > 0) {
            canvas.drawBitmap(mNumBit[1], mBg.getWidth() * 0.262f, mBg.getHeight() * 0.777f, mPaint);
        }
        if (tm > 1) {
            canvas.drawBitmap(mNumBit[2], mBg.getWidth() * 0.2235f, mBg.getHeight() * 0.584f, mPaint);
        }

        if (tm > 2) {
            canvas.drawBitmap(mNumBit[3], mBg.getWidth() * 0.2712f, mBg.getHeight() * 0.407f, mPaint);
        }
        if (tm > 3) {
            canvas.drawBitmap(mNumBit[4], mBg.getWidth() * 0.3205f, mBg.getHeight() * 0.2476f, mPaint);
        }

        if (tm > 4) {
            canvas.drawBitmap(mNumBit[5], mBg.getWidth() * 0.437f, mBg.getHeight() * 0.176f, mPaint);
        }

        if (tm > 5) {
            canvas.drawBitmap(mNumBit[6], 1369, 206, mPaint);
        }
        if (tm > 6) {
            canvas.drawBitmap(mNumBit[7], 1651, 290, mPaint);
        }
        if (tm > 7) {
            canvas.drawBitmap(mNumBit[8], 1770, 476, mPaint);
        }
        if (tm > 8) {
            canvas.drawBitmap(mNumBit[9], 1899, 683, mPaint);
        }
        if (tm > 9) {
            canvas.drawBitmap(mNumBit[10], 1808, 909, mPaint);
        }

        // map the rpm value to a frame of the rpm meter, each segment has its own frame count
        int rpmIndex = 0;
        if (tm1 > 1 && tm1 <= 2) {
            rpmIndex = (int) ((tm1 - 1) * 8);
        } else if (tm1 > 2 && tm1 <= 3) {
            rpmIndex = (int) ((tm1 - 2) * 10) + 8;
        } else if (tm1 > 3 && tm1 <= 4) {
            rpmIndex = (int) ((tm1 - 3) * 9) + 18;
        } else if (tm1 > 4 && tm1 <= 5) {
            rpmIndex = (int) ((tm1 - 4) * 13) + 27;
        } else if (tm1 > 5 && tm1 <= 6) {
            rpmIndex = (int) ((tm1 - 5) * 8) + 40;
        } else if (tm1 > 6 && tm1 <= 7) {
            rpmIndex = (int) ((tm1 - 6) * 11) + 48;
        } else if (tm1 > 7 && tm1 <= 8) {
            rpmIndex = (int) ((tm1 - 7) * 9) + 59;
        } else if (tm1 > 8 && tm1 <= 9) {
            rpmIndex = (int) ((tm1 - 8) * 8) + 68;
        } else if (tm1 > 9 && tm1 <= 10) {
            rpmIndex = (int) ((tm1 - 9) * 8) + 76;
        }
        Bitmap drawRpm = mRpms[rpmIndex];

        canvas.drawBitmap(drawRpm, mBg.getWidth() * 0.242f, mBg.getHeight() * 0.164f, mPaint);

        // Icon origins are recomputed every frame and kept in the Point fields, because
        // onTouchEvent hit-tests against exactly these positions.
        mBackStart.x = 0;
        mBackStart.y = (int) (mBack.getHeight() * 0.25f);
        canvas.drawBitmap(mBack, 0, mBackStart.y, mPaint);
        mRpmStart.x = 0;
        mRpmStart.y = mBg.getHeight() - mRpm.getHeight();
        canvas.drawBitmap(mRpm, mRpmStart.x, mRpmStart.y, mPaint);
        // Placing the delay icon's right and bottom edges at the background's edges anchors it to
        // the bottom-right corner; the rpm icon is anchored to the bottom-left.
        mDlyStart.x = w - mDey.getWidth();
        mDlyStart.y = h - mDey.getHeight();
        canvas.drawBitmap(mDey, mDlyStart.x, mDlyStart.y, mPaint);

        //draw temperature watertemperature
        float waterTx = mBg.getWidth() * 0.14f;
        float waterTy = mBg.getHeight() * 0.107f;
        float wttf = mWtDrawPersenter;
        if (wttf > 1) {
            wttf = 1;
        } else if (wttf < 0) {
            wttf = 0;
        }
        // Same frame choice as the speed gauge, over 76 frames: a fraction of 0.5 gives 38 - 1 =
        // 37.
        int index = (int) (wttf * mWaterTemps.length) - 1;
        if (index < 0) {
            index = 0;
        }
        Bitmap wt = mWaterTemps[index];
        canvas.drawBitmap(wt, waterTx, waterTy, mPaint);

        canvas.drawBitmap(mWaterTemperatureicon, waterTx + mWaterTemperatureicon.getWidth() * 1.05f, waterTy + wt.getHeight() - mWaterTemperatureicon.getHeight() * 0.88f, mPaint);
        mPaint.setTextSize(54);
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Shows fraction × 140 with one leading zero below 10; because START_WTEMP is 0, this
        // equals the value passed to setWatTemperature, for example 90 gives fraction 0.643 and
        // text 90, and 5 gives text 05.
        int cwt = (int) (mWtDrawPersenter * 140);
        String numW = String.valueOf(cwt < 10 ? "0" + cwt : cwt);
        canvas.drawText(numW, 498, 490, mPaint);
        canvas.drawBitmap(mSS, 609, 465, mPaint);

        //oil temprerature
        float otx = mBg.getWidth() * 0.86f - wt.getWidth();
        float oty = mBg.getHeight() * 0.107f;
        float ottf = mOtDrawPersenter;
        if (ottf > 1) {
            ottf = 1;
        } else if (ottf < 0) {
            ottf = 0;
        }
        int oindex = (int) (ottf * mOliTemps.length) - 1;
        if (oindex < 0) {
            oindex = 0;
        }
        Bitmap ot = mOliTemps[oindex];
        canvas.drawBitmap(ot, otx, oty, mPaint);
        // Offsets for the oil icon are taken from the water icon's size, so the oil icon's spacing
        // depends on that other bitmap.
        canvas.drawBitmap(mEngineoilTemperature, otx + mWaterTemperatureicon.getWidth() * 2f, oty + ot.getHeight() - mWaterTemperatureicon.getHeight() * 0.88f, mPaint);
        int cot = (int) (mOtDrawPersenter * 140);
        String numOt = String.valueOf(cot < 10 ? "0" + cot : cot);
        canvas.drawText(numOt, 1899, 490, mPaint);
        canvas.drawBitmap(mSS, 2010, 465, mPaint);

        //ECO / RACE / AUTO 按钮
        float btnEcoOnX = mBg.getWidth() * 0.28f;
        float btnECoOnY = mBg.getHeight() * 0.76f;
        mEcoStart.x = (int) (btnEcoOnX);
        mEcoStart.y = (int) (btnECoOnY);
        canvas.drawBitmap(mIsOFF ? mBtnEcoOn : mBtnEcoOff, mEcoStart.x, mEcoStart.y, mPaint);
        mRaceStart.x = (int) (btnEcoOnX + 0.90f * mBtnEcoOn.getWidth());
        mRaceStart.y = (int) (mBg.getHeight() * 0.755f);
        canvas.drawBitmap(mIsOn ? mBtnRaceOn : mBtnRaceOff, mRaceStart.x, mRaceStart.y, mPaint);
        mAutoStart.x = (int) (btnEcoOnX + 0.90f * mBtnEcoOn.getWidth() + 0.89f * mBtnRaceOn.getWidth());
        mAutoStart.y = (int) (btnECoOnY);
        canvas.drawBitmap(mIsAuto ? mAutoOn : mAutoOff, mAutoStart.x, mAutoStart.y, mPaint);
        canvas.drawBitmap(mKM, 1182, 758, mPaint);
        canvas.restore();
    }

    String mRpmV;

    public void setRpmV(String v) {
        mRpmV = v;
        // postInvalidate can be called from any thread; the redraw runs later on the UI thread.
        postInvalidate();
    }

    private boolean mIsOFF;
    private boolean mIsAuto;
    private boolean mIsOn;

    /**
     * Setters change a flag without clearing the other two, unlike taps in onTouchEvent, so a
     * caller can light several buttons at once.
     */
    public void setIsOFF(boolean isOFF) {
        mIsOFF = isOFF;
        postInvalidate();
    }

    public void setIsAuto(boolean isAuto) {
        mIsAuto = isAuto;
        postInvalidate();
    }

    public void setIsOn(boolean isOn) {
        mIsOn = isOn;
        postInvalidate();
    }

    String mDelayV;

    public void setDelayV(String v) {
        mDelayV = v;
        postInvalidate();
    }

    private float mCSpeedDrawPersenter;

    @Override
    public void setSpeed(float value) {
        // Converts a reading on a 0..250 scale into the 0..1 fraction onDraw expects; values above
        // 250 are not clamped here, only when onDraw picks a frame.
        float progress = value / 250f;
        // A running animation is cancelled, and the new one starts from the fraction last drawn,
        // so the needle turns from where it is without jumping.
        if (mSpeedAnim != null && mSpeedAnim.isRunning()) {
            mSpeedAnim.cancel();
        }
        mSpeedAnim = new ValueAnimator();
        mSpeedAnim.setFloatValues(mCSpeedDrawPersenter, progress);
        mSpeedAnim.setInterpolator(new LinearInterpolator());
        // Duration scales with distance, 1000 ms for the full dial, with a 500 ms floor. Going
        // from 0 to 200 is a fraction of 0.8, so 800 ms; going from 0 to 50 is 0.2, which would be
        // 200 ms and is raised to 500 ms.
        long duration = (long) (Math.abs(progress - mCSpeedDrawPersenter) * 1000);
        if (duration < 500) {
            duration = 500;
        }
        mSpeedAnim.setDuration(duration);
        mSpeedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation step stores the fraction and requests a redraw; onDraw reads only
                // this field, never the animator.
                mCSpeedDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mSpeedAnim.start();
    }

    private float mOtDrawPersenter;

    @Override
    public void setOilTemperature(float value) {
        // Normalises the reading onto START_OTEMP..140; readings below the start are raised to 0,
        // while readings above 140 give more than 1 and are clamped only in onDraw.
        float progress = (value - START_OTEMP) / (140f - START_OTEMP);
        if (progress < 0) {
            progress = 0;
        }
        if (mOilAnim != null && mOilAnim.isRunning()) {
            mOilAnim.cancel();
        }
        mOilAnim = new ValueAnimator();
        mOilAnim.setFloatValues(mOtDrawPersenter, progress);
        mOilAnim.setInterpolator(new LinearInterpolator());
        // Oil uses 900 ms for a full sweep, water 800 ms and rpm 1200 ms, each with the same 500
        // ms floor.
        long duration = (long) (Math.abs(progress - mOtDrawPersenter) * 900);
        if (duration < 500) {
            duration = 500;
        }
        mOilAnim.setDuration(duration);
        mOilAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOtDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mOilAnim.start();
    }

    private float mWtDrawPersenter;

    @Override
    public void setWatTemperature(float value) {
        float progress = (value - START_WTEMP) / (140f - START_WTEMP);
        if (progress < 0) {
            progress = 0;
        }
        if (mWaterAnim != null && mWaterAnim.isRunning()) {
            mWaterAnim.cancel();
        }
        mWaterAnim = new ValueAnimator();
        mWaterAnim.setFloatValues(mWtDrawPersenter, progress);
        mWaterAnim.setInterpolator(new LinearInterpolator());
        long duration = (long) (Math.abs(progress - mWtDrawPersenter) * 800);
        if (duration < 500) {
            duration = 500;
        }
        mWaterAnim.setDuration(duration);
        mWaterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWtDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mWaterAnim.start();
    }

    private float mRmpDrawPersenter;

    @Override
    public void setRpm(float value) {
        // Maps a value on a 0..10 scale to the rpm fraction; onDraw multiplies by 10 again to
        // choose labels and frames.
        float progress = value / 10f;
        if (mRpmAnim != null && mRpmAnim.isRunning()) {
            mRpmAnim.cancel();
        }
        mRpmAnim = new ValueAnimator();
        mRpmAnim.setFloatValues(mRmpDrawPersenter, progress);
        mRpmAnim.setInterpolator(new LinearInterpolator());
        long duration = (long) (Math.abs(progress - mRmpDrawPersenter) * 1200);
        if (duration < 500) {
            duration = 500;
        }
        mRpmAnim.setDuration(duration);
        mRpmAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRmpDrawPersenter = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mRpmAnim.start();
    }

    /**
     * Bounds are inclusive on all four edges; x and y must already be divided by mScale, and the
     * bitmap supplies only the width and height of the box.
     */
    private boolean isIntRect(float x, float y, Bitmap bitmap, Point offset) {
        return x >= offset.x && x <= offset.x + bitmap.getWidth() && y >= offset.y && y <= offset.y + bitmap.getHeight();
    }

    public void setOnFucClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    private ClickListener mClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts view pixels back to background pixels so they match the stored origins.
        float touchX = event.getX() / mScale;
        float touchY = event.getY() / mScale;
        // Only ACTION_DOWN is acted on, and checks run in order, so where boxes overlap the
        // earlier one wins. The method returns true for every event, so this view keeps receiving
        // the rest of each gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isIntRect(touchX, touchY, mBack, mBackStart)) {
                ((Activity) getContext()).finish();
                return true;
            } else if (isIntRect(touchX, touchY, mRpm, mRpmStart)) {
                if (mClickListener != null) {
                    mClickListener.onRPMClick(this);
                }
                return true;
            } else if (isIntRect(touchX, touchY, mDey, mDlyStart)) {
                if (mClickListener != null) {
                    mClickListener.onDelayClick(this);
                }
                return true;
            } else if (isIntRect(touchX, touchY, mBtnEcoOn, mEcoStart)) {
                //ECO
                mIsOFF = true;
                mIsOn = false;
                mIsAuto = false;
                if (mClickListener != null) {
                    mClickListener.buttonOffClick(this, mIsOFF);
                }
                postInvalidate();
                return true;
            } else if (isIntRect(touchX, touchY, mBtnRaceOn, mRaceStart)) {
                //RACE
                mIsOn = true;
                mIsOFF = false;
                mIsAuto = false;
                if (mClickListener != null) {
                    mClickListener.buttonOnClick(this, mIsOn);
                }
                postInvalidate();
                return true;
            } else if (isIntRect(touchX, touchY, mAutoOn, mAutoStart)) {
                //AUTO
                mIsAuto = !mIsAuto;
                if (mIsAuto) {
                    mIsOn = false;
                    mIsOFF = false;
                }
                postInvalidate();

                if (mClickListener != null) {
                    mClickListener.buttonAutoClick(this, mIsAuto);
                }
                return true;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints. It fills the screen width at the background's aspect
        // ratio, and if that is too tall it fits the height instead. For example, with a 2400×1200
        // background on a 1920×900 screen, the width gives a height of 960, which is over 900, so
        // the view becomes 1440×900.
        mViewWidth = mScreenW;
        mViewHeight = (int) (mViewWidth * 1.0f / mBg.getWidth() * mBg.getHeight());
        if (mViewHeight > mScreenH) {
            mViewHeight = mScreenH;
            mViewWidth = (int) (mViewHeight * 1.0f / mBg.getHeight() * mBg.getWidth());
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    /**
     * Callbacks for taps on the rpm and delay icons and on the three mode buttons; each receives
     * this view, and the button callbacks also receive the flag value after the tap.
     */
    public interface ClickListener {
        void onRPMClick(SrtControllViewc view);

        void onDelayClick(SrtControllViewc view);

        void buttonOffClick(SrtControllViewc view, boolean isOff);

        void buttonOnClick(SrtControllViewc view, boolean isOn);

        void buttonAutoClick(SrtControllViewc view, boolean isAuto);
    }
}
