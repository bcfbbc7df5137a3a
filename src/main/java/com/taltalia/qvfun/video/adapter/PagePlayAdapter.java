/*
 * Drives a paged grid of live-preview windows in a RecyclerView. Each adapter position is
 * translated through positionArray into a window index, and that index keys both the caller's
 * PlayerItem map and viewHolderMap, which remembers the holder last bound to each window. Binding
 * links a holder and its PlayerItem in both directions and restores the item's last window and
 * play states. Attaching to the window then loads the cached thumbnail and renders OSD text.
 * Focus, taps, double taps, play and add requests go to the AdapterItemClickListener. setRow and
 * setWindowsNum do not rebuild the mapping, so updatePositionArray must follow them before
 * binding, and setItemWidth must come before views are created.
 */
package com.taltalia.qvfun.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.common.AppVariates;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.video.bean.PlayerItem;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagePlayAdapter extends RecyclerView.Adapter<PagePlayAdapter.ViewHolder> {
    private Context context;
    private int windowsNum = 1;
    private int row = 1;
    private Map<Integer, PlayerItem> playerItemMap;
    /**
     * Time of the previous ACTION_DOWN on any window, and a running count of downs. Both are
     * adapter-wide, so a double tap is judged across all windows, not per holder.
     */
    private long lastTapTime = 0;
    private int tapNum = 0;
    /**
     * Mapped window index that carries the focused background. It starts at 0, so the first window
     * looks focused before any touch.
     */
    private int focusPosition = 0;
    /**
     * Pixel width forced onto every item view at creation and again at each bind.
     */
    private int itemWidth;
    /**
     * Mapped window index to the holder most recently bound to it. Rebinding the same index
     * replaces the entry; focus changes read it to repaint backgrounds.
     */
    private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();

    // 分页位置映射数组
    private int[] positionArray;

    private AdapterItemClickListener itemClickListener;

    /**
     * The mapping is built here from the defaults row 1 and windowsNum 1, giving [0, 1].
     */
    public PagePlayAdapter(Map<Integer, PlayerItem> playerItemMap, Context context, AdapterItemClickListener itemClickListener) {
        this.playerItemMap = playerItemMap;
        this.context = context;
        this.itemClickListener = itemClickListener;
        updatePositionArray();
    }

    /**
     * The count is windowsNum, not the map size. Windows with no PlayerItem still get a cell that
     * shows the add button.
     */
    @Override
    public int getItemCount() {
        return windowsNum;
    }

    /**
     * Translates an adapter position into a window index. pos must be below windowsNum + row *
     * row, the array's length.
     */
    public int getOutPosition(int pos) {
        return positionArray[pos];
    }

    /**
     * Left empty on purpose. The payload overload below does all binding, and its super call lands
     * here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

    }

    /**
     * Acts only when the focus actually moves. It repaints the old and new holders when they are
     * known, stores the new focus, and then reports both indices to the listener.
     */
    public void setFocusPosition(int position) {
        if (focusPosition != position) {
            ViewHolder preViewHolder = viewHolderMap.get(focusPosition);
            int oldPosition = focusPosition;
            focusPosition = position;
            if (preViewHolder != null){
                preViewHolder.getItemView().setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
            }
            ViewHolder newViewHolder = viewHolderMap.get(focusPosition);
            if (newViewHolder != null){
                newViewHolder.getItemView().setBackgroundResource(R.drawable.preview_shape_item_bg);
            }
            itemClickListener.onFocusedPositionChanged(oldPosition, position);
        }
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setWindowsNum(int windowsNum) {
        this.windowsNum = windowsNum;
    }

    /**
     * Renders device OSD text over a window. It must run after showCachePic, which may have just
     * filled the item's OSD info from the thumbnail file name.
     */
    public void showOSDInfo(ViewHolder holder) {
        // 渲染 OSD 信息
        PlayerItem playerItem = holder.getPlayerItem();
        if (playerItem != null && playerItem.getDeviceOsdInfo() != null) {
            QvDeviceOsdInfo deviceOsdInfo = playerItem.getDeviceOsdInfo();
            // The time and channel views are not looked up in the ViewHolder constructor, so they
            // are found on first use and cached in the holder.
            if (holder.getTvTime() == null) {
                holder.setTvTime(holder.getItemView().findViewById(R.id.tv_time));
            }
            if (holder.getTvChannel() == null) {
                holder.setTvChannel(holder.getItemView().findViewById(R.id.tv_channel));
            }
            holder.getTvChannel().init();
            holder.getTvTime().init();

            // The OSD scale follows the grid size: row 2 gives a base of 0.5, and row 3 gives
            // about 0.333.
            deviceOsdInfo.setBase(1.0 / row);
            deviceOsdInfo.applyChannel(holder.getTvChannel());
            deviceOsdInfo.applyTime(holder.getTvTime());
            // A positive device time overwrites the text that applyTime set. The time is formatted
            // through the item's own Date and SimpleDateFormat.
            if (deviceOsdInfo.getTime() > 0) {
                playerItem.getDate().setTime(deviceOsdInfo.getTime());
                holder.getTvTime().setText(playerItem.getSimpleDateFormat().format(playerItem.getDate()));
            }
        } else {
            // With no item or no OSD data, any OSD views shown earlier are hidden, so a recycled
            // holder does not keep another window's text.
            if (holder.getTvChannel() != null) {
                holder.getTvChannel().setVisibility(View.GONE);
            }
            if (holder.getTvTime() != null) {
                holder.getTvTime().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the adapter-position-to-window map page by page. Within each row * row page the
     * square is transposed, so for row 2 the array begins [0, 2, 1, 3, 4, 6, 5, 7].
     */
    public void updatePositionArray() {

        // 计算需要多少页
        int row2 = row * row;
        // Integer division plus one gives an extra page when windowsNum is an exact multiple: 4
        // windows at row 2 give 2 pages. The array has windowsNum + row2 slots, which always
        // covers the pageNum * row2 writes.
        int pageNum = windowsNum / row2 + 1;
        positionArray = new int[windowsNum + row2];

        int j = 0;
        for (int pager = 0; pager < pageNum; pager++){
            for (int i = 0;i < row; i++){
                for (int k = 0;k< row; k++){
                    // Worked for row 2 on page 0: (i=0, k=1) writes 2 at j=1, and (i=1, k=0)
                    // writes 1 at j=2.
                    positionArray[j] = pager * row2 + k * row + i;
                    j++;
                }
            }
        }

    }

    @NonNull
    @Override
    public PagePlayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preview_page_item_play, viewGroup, false);
        // 适配屏幕大小
        view.getLayoutParams().width = itemWidth;
        return new ViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The order matters: showCachePic can set the item's OSD info, which showOSDInfo then
        // draws.
        holder.showCachePic();
        showOSDInfo(holder);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, List<Object> payloads) {

        // The super call only reaches the empty two-argument bind. The payloads are not otherwise
        // used.
        super.onBindViewHolder(viewHolder, position, payloads);
        // The window index, captured by every listener below, so callbacks report windows and not
        // raw adapter positions.
        final int finalPosition = positionArray[position];
        // The width is reapplied because setItemWidth may have changed since this holder was
        // created.
        if (viewHolder.getItemView().getWidth() != itemWidth) {
            viewHolder.getItemView().getLayoutParams().width = itemWidth;
        }

        // Records this holder as the one showing this window, so setFocusPosition can repaint it
        // later.
        viewHolderMap.put(finalPosition, viewHolder);

        // Detaches the item this recycled holder showed before. The item's back-link is cleared
        // only if it still points here, so a link another holder now owns is left intact.
        if (viewHolder.playerItem != null) {
            if (viewHolder == viewHolder.playerItem.getViewHolder()) {
                viewHolder.playerItem.setViewHolder(null);
            }
            viewHolder.playerItem = null;
        }

        // Status display is re-enabled and the index refreshed on every bind, whatever a previous
        // window set.
        viewHolder.isShowStatus = true;
        viewHolder.setIndex(finalPosition);
        // 显示播放器相关的 ui

        PlayerItem playerItem = playerItemMap.get(finalPosition);
        if (playerItem != null) {
            // Links the item and holder both ways, then replays the item's last window and play
            // states so a rebound cell matches the stream.
            playerItem.setViewHolder(viewHolder);
            viewHolder.playerItem = playerItem;
            viewHolder.showWindowStatus(playerItem.lastPlayState);
            viewHolder.showPlayStatus(playerItem.lastPlayInfo);
        } else {
            // An empty window shows only the add button over the background and hides every
            // playback control.
            viewHolder.getIvAdd().setVisibility(View.VISIBLE);
            viewHolder.ivBackground.setVisibility(View.VISIBLE);
            viewHolder.getIvPlay().setVisibility(View.GONE);
            viewHolder.getPbLoading().setVisibility(View.GONE);
            viewHolder.getChRecord().setVisibility(View.GONE);
            viewHolder.getTvStatus().setVisibility(View.GONE);
        }

        // A click may arrive without a touch having focused the window, so focus is applied here
        // first. onPlay then runs before onTouch.
        viewHolder.getIvPlay().setOnClickListener(view -> {
            // 如果没有触发 touch 事件就会导致没有选中效果，在这里判断一下选中状态
            if (finalPosition != focusPosition) {
                setFocusPosition(finalPosition);
            }
            itemClickListener.onPlay(finalPosition);
            itemClickListener.onTouch(finalPosition);

        });

        // Focuses the window before asking the listener to add to it.
        viewHolder.getIvAdd().setOnClickListener(view -> {
            if (finalPosition != focusPosition) {
                setFocusPosition(finalPosition);
            }

            itemClickListener.onAdd(finalPosition);
        });

        viewHolder.getItemView().setOnTouchListener((view, ev) -> {
            // Only the first finger down counts as a tap; moves and ups pass through untouched.
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            tapNum++;

            // The first tap on an unfocused window only focuses it, and the count still grows.
            if (finalPosition != focusPosition) {
                setFocusPosition(finalPosition);
            } else {
                // Double tap needs the same focused window hit again within 300 ms with at least
                // two counted downs. For example, a down at 1000 ms focuses window 3 (tapNum 1),
                // and a down at 1200 ms on window 3 fires onDoubleTap and resets the count.
                if (currentTime - lastTapTime < 300 && tapNum >= 2) {
                    tapNum = 0;
                    itemClickListener.onDoubleTap(finalPosition);
                }
            }

            itemClickListener.onTouch(finalPosition);
            lastTapTime = currentTime;
            // Returning false leaves the event unconsumed, so normal click handling still runs.
            return false;
        });

        // A recycled holder may still carry the focused background, so the background is always
        // set from the current focus.
        viewHolder.getItemView().setBackgroundResource(finalPosition == focusPosition ? R.drawable.preview_shape_item_bg : R.drawable.preview_shape_item_bg_normal);
    }

    /**
     * Every index passed to these callbacks is a mapped window index, not an adapter position.
     */
    public interface AdapterItemClickListener {

        void onPlay(int position);

        void onAdd(int position);

        void onTouch(int position);

        void onDoubleTap(int position);

        void onFocusedPositionChanged(int oldPosition, int newPosition);

        void onRemove(int position);
    }

    /**
     * tvTime and tvChannel stay null until showOSDInfo finds them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivPlay;
        ImageView ivAdd;
        ImageView ivBackground;
        ProgressBar pbLoading;
        TextView tvStatus;
        Chronometer chRecord;
        MyStrokeTextView tvTime;
        MyStrokeTextView tvChannel;
        /**
         * The PlayerItem currently drawn by this holder, or null for an empty window.
         */
        PlayerItem playerItem;
        boolean isShowStatus = true;
        /**
         * The bound window index; -1 until the first bind.
         */
        private int index = -1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivPlay = itemView.findViewById(R.id.iv_item_play);
            ivAdd = itemView.findViewById(R.id.iv_item_add);
            pbLoading = itemView.findViewById(R.id.progressbar);
            tvStatus = itemView.findViewById(R.id.tv_status);
            chRecord = itemView.findViewById(R.id.ch_record);
            ivBackground = itemView.findViewById(R.id.iv_background);
        }

        public Chronometer getChRecord() {
            return chRecord;
        }

        public int getIndex() {
            return index;
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getIvAdd() {
            return ivAdd;
        }

        public ImageView getIvPlay() {
            return ivPlay;
        }

        public ProgressBar getPbLoading() {
            return pbLoading;
        }

        public PlayerItem getPlayerItem() {
            return playerItem;
        }

        public MyStrokeTextView getTvChannel() {
            return tvChannel;
        }

        public TextView getTvStatus() {
            return tvStatus;
        }

        public MyStrokeTextView getTvTime() {
            return tvTime;
        }

        public boolean isShowStatus() {
            return isShowStatus;
        }

        public void setChRecord(Chronometer chRecord) {
            this.chRecord = chRecord;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        public void setIvAdd(ImageView ivAdd) {
            this.ivAdd = ivAdd;
        }

        public void setIvPlay(ImageView ivPlay) {
            this.ivPlay = ivPlay;
        }

        public void setPbLoading(ProgressBar pbLoading) {
            this.pbLoading = pbLoading;
        }

        public void setPlayerItem(PlayerItem playerItem) {
            this.playerItem = playerItem;
        }

        public void setShowStatus(boolean showStatus) {
            isShowStatus = showStatus;
        }

        public void setTvChannel(MyStrokeTextView tvChannel) {
            this.tvChannel = tvChannel;
        }

        public void setTvStatus(TextView tvStatus) {
            this.tvStatus = tvStatus;
        }

        public void setTvTime(MyStrokeTextView tvTime) {
            this.tvTime = tvTime;
        }

        /**
         * Shows the channel's cached snapshot behind the stream and, on success, reads OSD info
         * back from the snapshot's file name. With no item or channel, a plain color is loaded
         * instead.
         */
        public void showCachePic() {
            if (playerItem != null && playerItem.getChannel() != null) {
                Channel channel = playerItem.getChannel();
                // The thumbnail name is appended directly to the configured directory string.
                File file = new File(AppVariates.channelThumbnailDir + channel.getThumbnail());
                // When no cached file exists, the background is hidden and the OSD info is left
                // unchanged.
                if (!file.exists()) {
                    ivBackground.setVisibility(View.GONE);
                    return;
                }
                // isRationSize keeps the aspect ratio with FIT_CENTER; otherwise FIT_XY stretches
                // to fill.
                ivBackground.setScaleType(channel.isRationSize() ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
                RequestOptions requestOptions = new RequestOptions();
                Glide.with(ivBackground).load(file).apply(requestOptions).into(ivBackground);

                ivBackground.setVisibility(View.VISIBLE);

                // 更新通道的 OSD 信息
                QvDeviceOsdInfo osdInfo = DeviceHelper.GetDeviceOsdInfoFromFileName(channel.getThumbnail());
                // A null result leaves any earlier OSD info on the item.
                if (osdInfo != null)
                    playerItem.setDeviceOsdInfo(osdInfo);
            } else {
                Glide.with(ivBackground).load(R.color.preview_item_bg).into(ivBackground);
                ivBackground.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Maps a play-info code to the status label. -1, 4 and -100 hide it, and -101 shows it
         * empty.
         */
        public void showPlayStatus(int playInfo) {
            if (playInfo == -1) {
                tvStatus.setVisibility(View.GONE);
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                // Codes not listed leave the label visible with whatever text it had before.
                switch (playInfo) {
                    case 2://连接中
                        tvStatus.setText(R.string.key_connecting);
                        break;
                    case 3://连接失败
                        tvStatus.setText(R.string.key_connect_fail);
                        break;
                    case 4:
                        tvStatus.setVisibility(View.GONE);
                        break;
                    case 19://缓冲中
                        tvStatus.setText(R.string.key_buffering);
                        break;
                    case -29:
                        //密码错误
                        tvStatus.setText(R.string.key_sdk_password_error);
                        break;
                    case -37:
                        //通道关闭
                        tvStatus.setText(R.string.key_preview_status_camera_close);
                        break;
                    case -100:
                        tvStatus.setVisibility(View.GONE);
                        tvStatus.setText("");
                        break;
                    case -101:
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("");
                        break;
                    case 100:
                        tvStatus.setText(R.string.key_device_interrupt);
                        break;
                    case 101:
                        tvStatus.setText(R.string.key_device_offline);
                        break;
                    case 102:
                        tvStatus.setText(R.string.key_channel_offline);
                        break;
                    case 103:
                        tvStatus.setText(R.string.key_device_busy);
                        break;
                    case 104:
                        tvStatus.setText(R.string.key_preview_timeout);
                        break;
                    case 105:
                        tvStatus.setText(R.string.key_device_feature_not_support);
                        break;
                    case 106:
                        tvStatus.setText(R.string.key_ret_auth_unauthorized);
                        break;
                }
            }
        }

        /**
         * Sets the add, play and loading controls for a window-state code. Only 0 also hides the
         * background, and unknown codes change nothing.
         */
        public void showWindowStatus(int windowState) {
            switch (windowState) {
                case -1:
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case 0:
                    ivBackground.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case 1:
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case 2:
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case 3:
                case 4:
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    ivAdd.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
