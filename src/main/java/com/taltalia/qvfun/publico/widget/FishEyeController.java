/*
 * A compound view that inflates a row of fisheye display-mode buttons and a row of mount-position
 * buttons, plus one toggle button that shows or hides both rows. Views are looked up and click
 * handlers wired in onFinishInflate. A mode click stores the mode in playerType, highlights its
 * button, then calls ItemClickListener and OnTypeChangeListener in that order. A mount click
 * highlights its button and shows or hides the 4-to-1 and 3-screen buttons. If the current mode's
 * button becomes hidden, the mount click first simulates a ball-mode click. setStatus lets a
 * caller redraw both rows without firing any listener.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.qvfun.R;
import com.taltalia.qvplayer.publico.data.QvPlayParams;

public class FishEyeController extends RelativeLayout {
    private ImageView ivFishPositiveInstall;
    private ImageView ivFishBtn;
    private LinearLayout llInstallFunc;
    private ImageView ivFishBall;
    private ImageView ivFish1to1;
    private ImageView ivFish4to1;
    private ImageView ivFishBowl;
    private ImageView ivFish4screen;
    private ImageView ivFishH4screen;
    private ImageView ivFish3screen;
    private ImageView ivFish5screen;
    private LinearLayout llShowTypeFunc;
    private ImageView ivFishWallInstall;
    private ImageView ivFishUpsideDownInstall;
    /**
     * Holds the last mode passed to setFishEyesTypeView. The wall and positive mount handlers read
     * it to decide whether to fall back to ball mode. It stays at ball mode until a mode is set.
     */
    private EapilSingleFishPlayerType playerType = EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE;
    private int fixType = QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL;
    /**
     * True while the mode and mount rows are shown. Only the toggle button flips it, and it starts
     * false, so the first tap shows the rows.
     */
    private boolean isShowButton = false;
    /**
     * No-op default, so every click handler can call through before a caller registers its own
     * listener.
     */
    private ItemClickListener listener = new ItemClickListener() {
        @Override
        public void onFishPositiveInstallClick() {}

        @Override
        public void onFishBallClick() {}

        @Override
        public void onFish1To1Click() {}

        @Override
        public void onFish4To1Click() {}

        @Override
        public void onFishBowlClick() {}

        @Override
        public void onFish4ScreenClick() {}

        @Override
        public void onFishH4ScreenClick() {}

        @Override
        public void onFish3ScreenClick() {}

        @Override
        public void onFish5ScreenClick() {}

        @Override
        public void onFishWallInstallClick() {}

        @Override
        public void onFishUpsideDownInstallClick() {}
    };
    /**
     * No-op default, like the one above. The toggle handler checks it for null anyway before
     * calling onShowOrHideDetail.
     */
    private OnTypeChangeListener onTypeChangeListener = new OnTypeChangeListener() {
        @Override
        public void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType type) {}

        @Override
        public void onFishEyeFixTypeChange(int type) {}

        @Override
        public void onShowOrHideDetail(boolean isShow) {}
    };

    /**
     * One callback per button. Each fires after that button's icons have been updated and before
     * the matching OnTypeChangeListener call.
     */
    public interface ItemClickListener {
        void onFishPositiveInstallClick();
        void onFishBallClick();
        void onFish1To1Click();
        void onFish4To1Click();
        void onFishBowlClick();
        void onFish4ScreenClick();
        void onFishH4ScreenClick();
        void onFish3ScreenClick();
        void onFish5ScreenClick();
        void onFishWallInstallClick();
        void onFishUpsideDownInstallClick();
    }

    /**
     * Coarser than ItemClickListener. It reports the new mode or mount value instead of which
     * button was pressed, plus each show or hide of the rows.
     */
    public interface OnTypeChangeListener {
        void onFishEyesPlayerTypeChange(EapilSingleFishPlayerType type);
        void onFishEyeFixTypeChange(int type);
        void onShowOrHideDetail(boolean isShowButton);
    }

    public FishEyeController(Context context) {
        super(context);
        init(context);
    }

    public FishEyeController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FishEyeController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view,
     * which is where initView's findViewById calls look.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publico_fish_eye_controller, this, true);
    }

    /**
     * Every mode handler runs the same three steps: highlight and store the mode, call the
     * per-button callback, then report the mode. Callers therefore see playerType already updated
     * when either listener runs.
     */
    private void initListener() {
        ivFishBall.setOnClickListener(view -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
            listener.onFishBallClick();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_BALL_MODE);
        });

        ivFish1to1.setOnClickListener(view -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
            listener.onFish1To1Click();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_ONE_TO_ONE_MODE);
        });

        ivFish4to1.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
            listener.onFish4To1Click();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE);
        });
        ivFishBowl.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
            listener.onFishBowlClick();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_BOWL_MODE);
        });
        ivFish4screen.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
            listener.onFish4ScreenClick();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_MODE);
        });
        ivFishH4screen.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
            listener.onFishH4ScreenClick();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_FOURSCREEN_H_MODE);
        });
        ivFish3screen.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
            listener.onFish3ScreenClick();

            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE);
        });
        ivFish5screen.setOnClickListener(v -> {
            setFishEyesTypeView(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
            listener.onFish5ScreenClick();
            onTypeChangeListener.onFishEyesPlayerTypeChange(EapilSingleFishPlayerType.SINGLEFISH_MIX_SIXSCREEN_MODE);
        });

        ivFishWallInstall.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
            // Wall mount hides the 4-to-1 button, so a selected 4-to-1 mode is first moved to ball
            // mode. For example, with playerType at 4-to-1, one wall tap fires onFishBallClick and
            // onFishEyesPlayerTypeChange(ball), then onFishWallInstallClick and
            // onFishEyeFixTypeChange(wall). This is because performClick runs the ball handler
            // synchronously.
            if (playerType == EapilSingleFishPlayerType.SINGLEFISH_FOUR_TO_ONE_MODE) {
                ivFishBall.performClick();
            }
            listener.onFishWallInstallClick();
            onTypeChangeListener.onFishEyeFixTypeChange(QvPlayParams.PLAYFIXTYPEOFWALLINSTALL);
        });
        // Upside-down mount shows both the 4-to-1 and 3-screen buttons, so no mode fallback is
        // needed here.
        ivFishUpsideDownInstall.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
            listener.onFishUpsideDownInstallClick();
            onTypeChangeListener.onFishEyeFixTypeChange(QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL);
        });
        ivFishPositiveInstall.setOnClickListener(v -> {
            setFishEyesFixTypeView(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
            // Positive mount hides the 3-screen button, so a selected 3-screen mode is moved to
            // ball mode first, in the same order as the wall case.
            if (playerType == EapilSingleFishPlayerType.SINGLEFISH_MIX_THREESCREEN_MODE) {
                ivFishBall.performClick();
            }
            listener.onFishPositiveInstallClick();
            onTypeChangeListener.onFishEyeFixTypeChange(QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL);
        });

        ivFishBtn.setOnClickListener(view -> {
            // Both rows and the toggle icon are driven from one flag. From the initial false, a
            // tap makes both rows VISIBLE with the focus icon; the next tap sets them GONE with
            // the normal icon.
            boolean isShow = !isShowButton;
            llShowTypeFunc.setVisibility(isShow ? VISIBLE : GONE);
            llInstallFunc.setVisibility(isShow ? VISIBLE : GONE);
            ivFishBtn.setImageResource(isShow ? R.drawable.preview_btn_fish_focus
                    : R.drawable.preview_btn_fish_normal);
            isShowButton = isShow;
            if (null != onTypeChangeListener) {
                onTypeChangeListener.onShowOrHideDetail(isShow);
            }
        });
    }

    private void initView() {
        ivFishPositiveInstall = findViewById(R.id.iv_fish_positive_install);
        ivFishBtn = findViewById(R.id.iv_fish_btn);
        llInstallFunc = findViewById(R.id.ll_install_func);
        ivFishBall = findViewById(R.id.iv_fish_ball);
        ivFish1to1 = findViewById(R.id.iv_fish_1to1);
        ivFish4to1 = findViewById(R.id.iv_fish_4to1);
        ivFishBowl = findViewById(R.id.iv_fish_bowl);
        ivFish4screen = findViewById(R.id.iv_fish_4screen);
        ivFishH4screen = findViewById(R.id.iv_fish_h4screen);
        ivFish3screen = findViewById(R.id.iv_fish_3screen);
        ivFish5screen = findViewById(R.id.iv_fish_5screen);
        llShowTypeFunc = findViewById(R.id.ll_show_type_func);
        ivFishWallInstall = findViewById(R.id.iv_fish_wall_install);
        ivFishUpsideDownInstall = findViewById(R.id.iv_fish_upside_down_install);
    }

    public boolean isShowButton() {
        return isShowButton;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initListener();
        initData();
    }

    /**
     * Resets all three mount buttons to their normal icons, so the caller can then focus exactly
     * one.
     */
    public void setFishEyesFixTypeView() {
        ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_normal);
        ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_normal);
        ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_normal);
    }

    /**
     * Resets all eight mode buttons to their normal icons.
     */
    public void setFishEyesTypeView() {
        ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_normal);
        ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_normal);
        ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_normal);
        ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_normal);
        ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_normal);
        ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_normal);
        ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_normal);
        ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_normal);
    }

    /**
     * Stores the mode before redrawing, then clears every highlight and focuses the matching
     * button. A mode with no case below leaves all eight buttons unhighlighted.
     */
    public void setFishEyesTypeView(EapilSingleFishPlayerType type) {
        playerType = type;
        setFishEyesTypeView();
        switch (type) {
            case SINGLEFISH_BALL_MODE:
                ivFishBall.setImageResource(R.drawable.preview_btn_fish_ball_focus);
                break;
            case SINGLEFISH_ONE_TO_ONE_MODE:
                ivFish1to1.setImageResource(R.drawable.preview_btn_fish_11_focus);
                break;
            case SINGLEFISH_FOUR_TO_ONE_MODE:
                ivFish4to1.setImageResource(R.drawable.preview_btn_fish_41_focus);
                break;
            case SINGLEFISH_BOWL_MODE:
                ivFishBowl.setImageResource(R.drawable.preview_btn_fish_upside_bowl_focus);
                break;
            case SINGLEFISH_FOURSCREEN_MODE:
                ivFish4screen.setImageResource(R.drawable.preview_btn_fish_4screen_focus);
                break;
            case SINGLEFISH_FOURSCREEN_H_MODE:
                ivFishH4screen.setImageResource(R.drawable.preview_btn_fish_h4screen_focus);
                break;
            case SINGLEFISH_MIX_THREESCREEN_MODE:
                ivFish3screen.setImageResource(R.drawable.preview_btn_fish_3screen_focus);
                break;
            case SINGLEFISH_MIX_SIXSCREEN_MODE:
                ivFish5screen.setImageResource(R.drawable.preview_btn_fish_5screen_focus);
                break;
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnTypeChangeListener(OnTypeChangeListener onTypeChangeListener) {
        this.onTypeChangeListener = onTypeChangeListener;
    }

    /**
     * Redraws both rows from the given values without calling any listener. It also skips the
     * ball-mode fallback that the mount buttons apply.
     */
    public void setStatus(EapilSingleFishPlayerType playerType, int fixType) {
        setFishEyesFixTypeView(fixType);
        setFishEyesTypeView(playerType);
    }

    /**
     * The stored value is overwritten and all three mount icons are reset before the checks. Wall
     * hides 4-to-1 and shows 3-screen, upside-down shows both, and positive shows 4-to-1 and hides
     * 3-screen. A value matching none of the three constants is still stored, but it leaves every
     * mount icon normal and both buttons' visibility unchanged.
     */
    public void setFishEyesFixTypeView(int fixType) {
        this.fixType = fixType;
        setFishEyesFixTypeView();
        if (fixType == QvPlayParams.PLAYFIXTYPEOFWALLINSTALL) {
            ivFishWallInstall.setImageResource(R.drawable.preview_btn_fish_wall_focus);
            ivFish4to1.setVisibility(GONE);
            ivFish3screen.setVisibility(VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFUPSIDEDOWNINSTALL) {
            ivFishUpsideDownInstall.setImageResource(R.drawable.preview_btn_fish_upside_focus);
            ivFish4to1.setVisibility(VISIBLE);
            ivFish3screen.setVisibility(VISIBLE);
        } else if (fixType == QvPlayParams.PLAYFIXTYPEOFPOSITIVEINSTALL) {
            ivFishPositiveInstall.setImageResource(R.drawable.preview_btn_fish_positive_focus);
            ivFish4to1.setVisibility(VISIBLE);
            ivFish3screen.setVisibility(GONE);
        }

    }


    private void initData() {
    }

}
