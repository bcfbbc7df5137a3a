/*
 * A popup that lists channel options through VideoPlayingModeAdapter, reports the tapped row index
 * to a CustomViewlistener and then closes itself. The constructor builds the list and fixes the
 * width at 100 dp. It also estimates a height from the measured content and the channel count.
 * showViewUp acts as a toggle: it places the popup above the anchor, centred on it horizontally,
 * or dismisses it if it is already showing. setCustomViewlistener must be called before any row is
 * tapped.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.adapter.VideoPlayingModeAdapter;
import com.taltalia.qvfun.preview.model.VideoVariates;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class VideoSelectPopupWindow extends PopupWindow {


    private View conentView;
    private Context context;
    private CustomViewlistener customViewlistener;
    private int popupWidth;
    private int popupHeight;
    private TextView textView, tv_adddev;
    private ListView listView;

    public VideoSelectPopupWindow(Context context, String title, int[] channels, int currentChannel) {
        this.context = context;
        //加载布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.publico_dialog_bottom_option, null);
        setContentView(conentView);
        conentView.setBackgroundColor(context.getResources().getColor(R.color.white_transparent));
        textView = conentView.findViewById(R.id.tv_dialog_title);
        tv_adddev = conentView.findViewById(R.id.tv_adddev);
        tv_adddev.setVisibility(View.GONE);
        textView.setText(title);
        textView.setVisibility(View.GONE);
        //点击选择的ListView
        listView = conentView.findViewById(R.id.lv_adddev);
        listView.setAdapter(new VideoPlayingModeAdapter(context,channels,currentChannel));
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // customViewlistener is called without a null check, so it must be set before the list
            // is used.
            customViewlistener.selectItem(i);
            dismiss();
        });
        ScreenUtils.getScreenHeight(context);
        ScreenUtils.getScreenWidth(context);

        //设置弹出窗体的宽高
        popupWidth = (int) ScreenUtils.dp2Px(context, 100);
        this.setWidth(popupWidth);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        //获取自身的长宽高
        conentView.measure(0, 0);
        // The height is estimated as the measured content height times the channel count plus 50
        // px, for example 120 × 3 + 50 = 410; it is used only to place the popup above the anchor.
        popupHeight = conentView.getMeasuredHeight()*channels.length+50;
    }

    //设置监听
    public void setCustomViewlistener(CustomViewlistener customViewlistener) {
        this.customViewlistener = customViewlistener;
    }

    //显示popWindow的位置
    public void showViewUp(View view) {
        if (!this.isShowing()){
            //获取需要在其上方显示的控件的位置信息
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标，这里返回的是个长度是2的数组，location[0]为x轴坐标，location[1]为y轴坐标
            view.getLocationOnScreen(location);
            //让弹出框显示在控件的上方，X轴偏移量为控件本身一半减去弹出框的一半
            if (VideoVariates.curOrientation==1){
                // The x offset centres the popup on the anchor: an anchor at 300 px that is 80 px
                // wide, with a 250 px popup, gives 300 − 125 + 40 = 215; when curOrientation is 1
                // the popup is raised 5 px more.
                this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - this.popupWidth/2+view.getWidth()/2,
                        location[1] - this.popupHeight - 5);
            }else {
                this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - this.popupWidth/2+view.getWidth()/2,
                        location[1] - this.popupHeight);
            }
        }else{
            this.dismiss();
        }
    }

    //触发监听的接口
    public interface CustomViewlistener{
        //将点击后的选项返回给调用者
        void selectItem(int i);
    }
}
