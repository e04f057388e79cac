package com.obmerix.wukong.views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.WindowManager;

/**
 * 根据屏幕宽度与manifest中配置的目标宽度计算自适应缩放比例
 */
public class AutoAdaptiveSizeUtils {

    /**
     * TYPE_DP, TYPE_PX and type are not read by getSizeScale.
     */
    private static int TYPE_DP = 2;
    private static int TYPE_PX = 1;

    private static float sizeScale = 1;

    private static boolean isGetted;

    private static int type = AutoAdaptiveSizeUtils.TYPE_DP;

    /**
     * @param context 上下文
     * @return 屏幕宽度与meta-data中autoadaptivesize_targetwidth的比值，只在首次成功时计算
     */
    public static float getSizeScale(Context context) {

        // Once a read succeeds, the value is cached for the process, so every view shares one
        // scale and it is never recomputed.
        if (isGetted)
            return sizeScale;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName()
                    , PackageManager.GET_META_DATA);

            int targetWidth = info.metaData == null ? 0 : info.metaData.getInt("autoadaptivesize_targetwidth");
            if (targetWidth == 0)
                throw new PackageManager.NameNotFoundException("autoadaptivesize_targetwidth");
            // Display width in px divided by the target width: 1080 / 720 gives 1.5.
            sizeScale = width * 1f / targetWidth;

            isGetted = true;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure, also when the meta-data or its key is missing, nothing is cached. The
            // current value, 1 (no scaling) at first, is returned, and the next call tries again.
            e.printStackTrace();
            Log.e("AutoAdaptiveSize", "请配置 autoAdaptivesize_targetwidth，autoAdaptivesize_targetheight");
        }

        return sizeScale;
    }
}
