/*
 * A numeric keypad view that collects a password of up to 16 digits and reports unlock taps for
 * lock 1 or lock 2 to an OnItemClickListener. The constructor reads the first styleable attribute
 * to choose the full-mode or normal layout. onFinishInflate then looks up the child views and
 * wires their listeners. Callers push device state through setLockNum, which calls refreshInfo to
 * show or hide the keypad and lock buttons, while showUnlockKeyboard and clearShowUnlockKeyboard
 * switch typed-password mode outside full mode. showUnlockState stores a status, where 1 blocks
 * key and unlock taps, and replaces the password text with a status message.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvlib.util.ScreenUtil;

/**
 * 解锁键盘布局
 */
public class UnlockLayout extends LinearLayout implements View.OnClickListener{

    private TextView tvBt0, tvBt1, tvBt2, tvBt3, tvBt4, tvBt5, tvBt6, tvBt7, tvBt8, tvBt9;
    private ImageView ivShowPassword, ivClearPassword;
    private ImageView ivUnlock1, ivUnlock2;
    private TextView tvPassword;
    //解锁view
    private ConstraintLayout clUnlock;
    //键盘
    private ConstraintLayout clKey;
    /**
     * The 16-character cap matches the 16-digit limit checked in onClick; setMessage swaps in the
     * 100-character filter and onClick swaps this one back.
     */
    private InputFilter[] inputFiltersPassword = new InputFilter[]{new InputFilter.LengthFilter(16)};
    private InputFilter[] inputFiltersInfo = new InputFilter[]{new InputFilter.LengthFilter(100)};
    /**
     * mPwdInput holds the typed digits; tvPassword only mirrors it, and its text is rewritten from
     * this buffer after every change.
     */
    private StringBuilder mPwdInput = new StringBuilder();
    private boolean mShowPwd = false;

    //是否全屏模式，全屏模式下不在标题栏显示解锁键盘
    private boolean isFullMode;
    //是否一键解锁
    private boolean isDirectUnlock;
    //是否生物识别解锁
    private boolean isBiologicalUnlock;
    private SubChannel subChannel;
    /**
     * True when the user asked to type a password; refreshInfo combines it with isDirectUnlock,
     * and unlock combines it with isBiologicalUnlock.
     */
    private boolean isShowInputPassword;
    private OnViewClickListener onViewClickListener;
    private OnItemClickListener itemClickListener;
    private Context context;

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockLayout);
        // Index 0 is the first attribute of the UnlockLayout styleable; it must be read before
        // inflating because it chooses which layout is inflated.
        isFullMode = typedArray.getBoolean(0, false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(isFullMode ? R.layout.cust_keyboard_full_mode : R.layout.cust_keyboard, this, true);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run before initListener, because the listeners are set on the fields it
        // fills.
        initView();
        initListener();
        initData();
    }

    private void initData() {
    }

    private void initListener() {
        tvBt0.setOnClickListener(this);
        tvBt1.setOnClickListener(this);
        tvBt2.setOnClickListener(this);
        tvBt3.setOnClickListener(this);
        tvBt4.setOnClickListener(this);
        tvBt5.setOnClickListener(this);
        tvBt6.setOnClickListener(this);
        tvBt7.setOnClickListener(this);
        tvBt8.setOnClickListener(this);
        tvBt9.setOnClickListener(this);
        // Each tap flips mShowPwd and reapplies the transformation; the hidden-state icon is the
        // white variant in full mode.
        ivShowPassword.setOnClickListener(view -> {
            //刷新密码显示设置，明文密文显示
            mShowPwd = !mShowPwd;
            if (mShowPwd) {
                tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivShowPassword.setImageResource(R.drawable.pubilco_btn_show_password_pre);
            } else {
                tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivShowPassword.setImageResource(isFullMode ? R.drawable.pubilco_btn_show_password_white : R.drawable.pubilco_btn_show_password);
            }
        });

        ivClearPassword.setOnClickListener(view -> {
            //向左删除一位
            if (mPwdInput.length() > 0) {
                // Removes only the last digit, so "1234" becomes "123"; the length check keeps the
                // start index from going to -1 on an empty buffer.
                mPwdInput.delete(mPwdInput.length() - 1, mPwdInput.length());
                tvPassword.setText(mPwdInput);
            }
        });

        ivClearPassword.setOnLongClickListener(view -> {
            //长按清空密码
            mPwdInput.delete(0, mPwdInput.length());
            tvPassword.setText(mPwdInput);
            // Returning false leaves the long press unconsumed, so the click listener may also
            // fire on release; it then finds an empty buffer and does nothing.
            return false;
        });
    }

    private void initView() {
        tvBt0 = findViewById(R.id.tv_key0);
        tvBt1 = findViewById(R.id.tv_key1);
        tvBt2 = findViewById(R.id.tv_key2);
        tvBt3 = findViewById(R.id.tv_key3);
        tvBt4 = findViewById(R.id.tv_key4);
        tvBt5 = findViewById(R.id.tv_key5);
        tvBt6 = findViewById(R.id.tv_key6);
        tvBt7 = findViewById(R.id.tv_key7);
        tvBt8 = findViewById(R.id.tv_key8);
        tvBt9 = findViewById(R.id.tv_key9);
        // Touch colouring is registered on the ten digit keys only.
        setTouchColor(tvBt0, tvBt1, tvBt2, tvBt3, tvBt4, tvBt5, tvBt6, tvBt7, tvBt8, tvBt9);

        ivShowPassword = findViewById(R.id.iv_show_pwd);
        ivClearPassword = findViewById(R.id.iv_clear_pwd);

        ivUnlock1 = findViewById(R.id.iv_unlock1);
        ivUnlock2 = findViewById(R.id.iv_unlock2);
        tvPassword = findViewById(R.id.tv_show_pwd);

        clUnlock = findViewById(R.id.cl_unlock);
        clKey = findViewById(R.id.cl_key);
    }

    /**
     * Reapplies the current show or hide choice, because setMessage forces plain text; onClick
     * calls this after each digit.
     */
    private void keyBardPwdState() {
        if (mShowPwd) {
            tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            tvPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        tvPassword.setText(mPwdInput);
    }

    /**
     * 设备更改状态，清除键盘显示内容
     */
    public void clearShowUnlockKeyboard() {
        // Full mode ignores keyboard toggling, so isShowInputPassword never becomes true through
        // these two methods there.
        if (isFullMode) {
            return;
        }
        if (isShowInputPassword) {
            isShowInputPassword = false;
            //强制刷新密码键盘
            refreshInfo();
        }
    }

    private void onBack() {
        mPwdInput.delete(0, mPwdInput.length());
        tvPassword.setText("");
        ivShowPassword.setClickable(true);
    }

    private void refreshInfo() {
        //一键解锁并且不是点击输入密码
        boolean isQuickUnLock = isDirectUnlock && !isShowInputPassword;
        clUnlock.setVisibility(isQuickUnLock ? View.GONE : View.VISIBLE);
        clKey.setVisibility(isQuickUnLock ? View.GONE : View.VISIBLE);
        // Panel visibility is updated before this check, so it still changes when no channel is
        // known; the lock buttons are then left as they were.
        if (subChannel == null) {
            return;
        }
        //锁1、锁2是否可用
        if (subChannel.isLockEnable(1)) {
            if (isFullMode) {
                // In full mode, quick unlock uses the small drawable and the keypad view uses the
                // big one.
                setUnlockView(ivUnlock1, 1, isQuickUnLock ? R.drawable.preview_selector_btn_h_unlock1 : R.drawable.preview_selector_btn_h_unlock1_big);
            } else {
                setUnlockView(ivUnlock1, 1, R.drawable.selector_btn_unlock1);
            }
        } else {
            // GONE collapses the slot in quick mode; INVISIBLE keeps the space so the other
            // button's position does not shift.
            ivUnlock1.setVisibility(isQuickUnLock ? View.GONE : INVISIBLE);
        }
        if (subChannel.isLockEnable(2)) {
            if (isFullMode) {
                setUnlockView(ivUnlock2, 2, isQuickUnLock ? R.drawable.preview_selector_btn_h_unlock2 : R.drawable.preview_selector_btn_h_unlock2_big);
            } else {
                setUnlockView(ivUnlock2, 2, R.drawable.selector_btn_unlock2);
            }
        } else {
            ivUnlock2.setVisibility(isQuickUnLock ? View.GONE : INVISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setTouchColor(TextView... textViews) {
        //设置按钮touch事件，使其变色
        for (final TextView textView : textViews) {
            // Returning false lets the tap continue to the click listener; colour changes on press
            // and is restored on release or cancel.
            textView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        textView.setTextColor(getContext().getResources().getColor(isFullMode ? R.color.white : R.color.black));
                        break;
                }
                return false;
            });
        }
    }

    private void setUnlockView(ImageView imageView, int i, int imgRes) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(imgRes);
        // The lambda captures the lock index, so each button reports its own number, 1 or 2.
        imageView.setOnClickListener(view -> unlock(i));
    }

    /**
     * Set only through showUnlockState; the value 1 means an unlock is in progress and blocks both
     * key presses and unlock taps.
     */
    private int unlockState = 0;

    private void unlock(int i) {
        if (unlockState == 1) {
            //正在开锁，不能重复点击
            return;
        }
        String pwd = mPwdInput.toString();
        if (itemClickListener != null) {
            // Biological mode with typed input sends the password with a false direct flag, and
            // biological mode without it asks for biometric unlock; otherwise the password,
            // possibly empty, is sent with isDirectUnlock.
            if (isBiologicalUnlock) {
                if (isShowInputPassword) {
                    itemClickListener.onUnlockClick(pwd, i, false);
                } else {
                    itemClickListener.onBiologicalUnlock(i, isFullMode);
                }
            } else {
                itemClickListener.onUnlockClick(pwd, i, isDirectUnlock);
            }
        }
    }

    /**
     * 设置设备
     * @param channel int
     */
    public void setLockNum(int channel, Device device) {
        // subChannel stays null when the device has no attachment info, and refreshInfo then skips
        // the lock buttons.
        DeviceAttachmentInfo deviceAttachmentInfo = device.getUseDeviceAttachmentInfo();
        this.subChannel = deviceAttachmentInfo != null ? deviceAttachmentInfo.getChannel(channel) : null;
        this.isDirectUnlock = device.isQuickUnlock();
        this.isBiologicalUnlock = device.isDeviceSwitchStateBiologicalUnlock();
        refreshInfo();
    }

    public void setMessage(String message) {
        // The longer filter keeps status text from being cut at 16 characters; clearing the buffer
        // makes the next digit start a new password.
        tvPassword.setFilters(inputFiltersInfo);
        ivShowPassword.setClickable(false);
        tvPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        tvPassword.setText(message);
        mPwdInput.delete(0, mPwdInput.length());
    }

    /**
     * 横屏时根据是否一键解锁调整布局
     * @param isDirectUnlock boolean
     */
    public void setHDirectUnlock(boolean isDirectUnlock) {
        // The cast requires the parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (isDirectUnlock) {
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.setMarginEnd(ScreenUtil.dip2px(37));
            setBackground(null);
        } else {
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = ScreenUtil.dip2px(250);
            layoutParams.setMarginEnd(0);
            setBackgroundColor(getResources().getColor(R.color.black_90_transparent));
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 是否展示解锁键盘
     */
    public void showUnlockKeyboard() {
        if (isFullMode) {
            return;
        }
        if (!isShowInputPassword) {
            isShowInputPassword = true;
            refreshInfo();
        }
    }

    /**
     * 开锁状态显示
     */
    public void showUnlockState(int status) {
        // The status is stored first so that onClick and unlock see it; any value other than 1
        // lets input through again, and unknown values show empty text.
        unlockState = status;
        String message;
        switch (status) {
            case 1:
                message = context.getString(R.string.key_unlocking);
                break;
            case 2:
                message = context.getString(R.string.key_unlock_success);
                break;
            case 3:
                message = context.getString(R.string.key_unlock_fail);
                break;
            case 4:
                message = context.getString(R.string.key_unlock_timeout);
                break;
            default:
                message = "";
        }
        setMessage(message);
    }

    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The view-click listener is told before the 16-digit check, so taps are still reported at
        // the cap but not while unlocking.
        if (unlockState == 1) {
            return;
        }
        if (null != onViewClickListener) {
            onViewClickListener.onViewClick(view);
        }
        if (mPwdInput.length() >= 16) {
            return;
        }
        //开始输入密码
        tvPassword.setFilters(inputFiltersPassword);
        ivShowPassword.setClickable(true);
        switch (view.getId()) {
            case R.id.tv_key0:
                // StringBuilder.append(int) adds the decimal digit, so key 0 appends the character
                // "0".
                mPwdInput.append(0);
                break;
            case R.id.tv_key1:
                mPwdInput.append(1);
                break;
            case R.id.tv_key2:
                mPwdInput.append(2);
                break;
            case R.id.tv_key3:
                mPwdInput.append(3);
                break;
            case R.id.tv_key4:
                mPwdInput.append(4);
                break;
            case R.id.tv_key5:
                mPwdInput.append(5);
                break;
            case R.id.tv_key6:
                mPwdInput.append(6);
                break;
            case R.id.tv_key7:
                mPwdInput.append(7);
                break;
            case R.id.tv_key8:
                mPwdInput.append(8);
                break;
            case R.id.tv_key9:
                mPwdInput.append(9);
                break;
        }
        keyBardPwdState();
    }

    public interface OnItemClickListener {

        /**
         * 点击开锁触发
         *
         * @param pwd String
         * @param i   int
         */
        void onUnlockClick(String pwd, int i, boolean isDirectUnlock);

        void onBiologicalUnlock(int i, boolean isFullMode);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
