/*
 * Supplies the paged drag-and-drop grid with square grids of video cells. It keeps one PlayerCell
 * per position and binds a PlayerItem's surface into a cell when the item's tag equals that
 * position. Callers set the grid size with setGridParams, then call notifyDataChanged with the
 * number of windows per page. That call derives the row and column count, the cell size and the
 * page count from the highest tag in the item list. view(position) builds a cell on first use,
 * caches it in playerCellMap and attaches any matching item; later calls only repaint the focus
 * border. Clicks and touches move focusPosition and report actions to the
 * AdapterItemClickListener, which must be set before deletes, focus changes or touches occur.
 */
package com.taltalia.qvfun.preview.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.preview.bean.PlayerCell;
import com.taltalia.qvfun.preview.bean.PlayerItem;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGridAdapter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayAdapter implements PagedDragDropGridAdapter {
    /**
     * Windows per page; stays 1 until notifyDataChanged sets it.
     */
    private int mWindowNum = 1;
    /**
     * Cells per side of the square grid, returned for both rowCount and columnCount.
     */
    private int mRowCount = 1;
    /**
     * Page count reported by pageCount, derived in notifyDataChanged.
     */
    private int mPageSize = 1;
    //保存每个位置上对应的PlayerCell对象
    private Map<Integer, PlayerCell> playerCellMap = new HashMap<>();
    //当前窗口类
    private Context mContext;
    //当前用于显示播放窗口的Adapter的父视图中每个Item的宽度
    private int itemWidth = 0;
    //当前用于显示播放窗口的Adapter的父视图中每个Item的高度
    private int itemHeight = 0;

    //当前用于显示播放窗口的Adapter的父视图的宽度
    private int gridWidth;
    //当前用于显示播放窗口的Adapter的父视图的高度
    private int gridHeight;

    //当前获得焦点的播放窗口的位置
    private int focusPosition = 0;
    //图像播放窗口中可播放对象的List
    private ArrayList<PlayerItem> viewList;

    /**
     * Time and running count of ACTION_DOWN events, shared by all cells, used to detect a double
     * tap within 300 ms.
     */
    private long lastTapTime = 0;
    private int tapNum = 0;
    private AdapterItemClickListener itemClickListener;

    /**
     * Total slot count across all pages: a multiple of mWindowNum strictly above the highest item
     * tag, computed in setMaxWindows.
     */
    private int lastCount = 0;

    public PlayAdapter(Context context, int windowNum, ArrayList<PlayerItem> viewList) {
        mContext = context;
        this.viewList = viewList;
        setDoubleTap();
    }

    private void setDoubleTap() {
    }

    /**
     * Rounds the highest tag up to the next multiple of windows above it, and adds one more page
     * when the item list already fills that many slots. Example with windows 4: a highest tag of 5
     * gives (5/4+1)*4 = 8, and with 8 or more items it becomes 12. An empty list gives 4, so there
     * is at least one page.
     */
    private void setMaxWindows(int windows) {
        mWindowNum = windows;

        lastCount = 0;

        for (PlayerItem item : viewList) {
            lastCount = Math.max(item.getTag(), lastCount);
        }

        lastCount = (lastCount / mWindowNum + 1) * mWindowNum;
        if (viewList.size() >= lastCount) {
            lastCount += mWindowNum;
        }
        LogUtil.i("last count = " + lastCount);
    }

    //获取当前用于显示播放窗口的Adapter含有的列数
    @Override
    public int columnCount() {
        //当前Adapter含有的列数
        return mRowCount;
    }

    /**
     * Turns the page-relative position into the global index and reports it through onRemove. For
     * example, page 1, position 2 with 4 windows gives 6. The listener must already be set.
     */
    @Override
    public void deleteItem(int page, int position) {
        //计算在全部窗口中的位置
        position += page * mWindowNum;

        itemClickListener.onRemove(position);
    }

    public int getFocusPosition() {
        return focusPosition;
    }

    /**
     * Items are identified only by their global index, page * mWindowNum + position.
     */
    @Override
    public Object getItemAt(int page, int position) {
        //返回当前位置按照每页窗口数计算时的位置值
        return page * mWindowNum + position;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getLastCount() {
        return lastCount;
    }

    //获取当前用于显示播放窗口的Adapter的高度
    @Override
    public int getPageHeight(int page) {
        // Unlike the width, there is no fallback here: the height stays 0 until setGridParams
        // runs.
        return gridHeight;
    }

    //获取当前用于显示播放窗口的Adapter的宽度
    @Override
    public int getPageWidth(int page) {
        //当前Adapter的宽度
        if (gridWidth == 0) {
            // Falls back to the screen width when setGridParams has not given one, and keeps that
            // value from then on.
            gridWidth = ScreenUtil.getScreenWidth(mContext);
        }
        return gridWidth;
    }

    //获得播放窗口的图像播放窗口对象
    public PlayerCell getPlayerCell(int position) {
        // Null until view has built the cell for this position.
        return playerCellMap.get(position);
    }

    public Map<Integer, PlayerCell> getPlayerCellMap() {
        return playerCellMap;
    }

    //获取当前用于显示播放窗口的Adapter含有的行数
    public int getRowCount() {
        return mRowCount;
    }

    //获取每个页面中含有的Item数量
    @Override
    public int itemCountInPage(int page) {
        // Every page holds the same number of windows.
        return mWindowNum;
    }

    //播放窗口移动到下一页中
    @Override
    public void moveItemToNextPage(int page, int position) {
        // Only logs; no item or cell is moved.
        LogUtil.d("moveItemToNextPage: " + page + " - " + position);
    }

    //播放窗口移动到前一页中
    @Override
    public void moveItemToPreviousPage(int page, int position) {
        LogUtil.d("moveItemToPreviousPage: " + page + " - " + position);
    }

    @Override
    public void printLayout() {
    }

    public void notifyDataChanged(int num) {
        int line = (int) Math.sqrt(num);// 需要的正方形边长

        mRowCount = line;

        //每个窗口的宽度
        itemWidth = gridWidth / line;
        //每个窗口的高度
        itemHeight = gridHeight / line;

        // Must run before the page count is computed, which depends on the lastCount set here.
        setMaxWindows(num);

        // Ceiling division of slots by windows per page; e.g. lastCount 8 and num 4 give 2 pages.
        if (lastCount % num == 0) {
            mPageSize = lastCount / num;
        } else {
            mPageSize = lastCount / num + 1;
        }
    }

    /**
     * Does nothing when the cell for the item's tag has not been built yet or already shows an
     * item. view calls this again when it creates the cell, so items added early are bound then.
     */
    public void onPlayerItemAdd(PlayerItem playerItem) {
        PlayerCell cell = playerCellMap.get(playerItem.getTag());
        if (cell == null) {
            LogUtil.i("cell is null");
            return;
        }
        if (cell.getPlayerItem() != null) {
            LogUtil.i("cell already use");
            return;
        }

        cell.setPlayerItem(playerItem);

        GLSurfaceView surfaceView = playerItem.getSurfaceView();
        // A View can have only one parent, so the surface is detached from any earlier cell before
        // being added here. Its parent is assumed to be a FrameLayout.
        FrameLayout parent = (FrameLayout) surfaceView.getParent();
        if (parent != null) {
            parent.removeView(surfaceView);
        }

        cell.getVBackground().setVisibility(View.VISIBLE);
        cell.getFlBackground().addView(surfaceView);
        //将loading和停止播放等按键提前提到前面，防止被覆盖
        cell.getTvStatus().bringToFront();
        cell.getIvAdd().bringToFront();
        cell.getIvPlay().bringToFront();
        cell.getIvRefresh().bringToFront();
        cell.getPbLoading().bringToFront();
        cell.getChRecord().bringToFront();

        // The battery icon is looked up once from the cell layout and cached. It is shown only for
        // battery devices reporting low power, and is not hidden here otherwise.
        if (playerItem.getDevice() != null && playerItem.getDevice().isBatterDevice()
                && playerItem.getDevice().getBatterInfo().isLowPower()) {
            if (cell.getIvBatter() == null) {
                ImageView ivBatter = cell.getFlBackground().findViewById(R.id.iv_batter);
                cell.setIvBatter(ivBatter);
                cell.getIvBatter().bringToFront();
            }
            cell.getIvBatter().setVisibility(View.VISIBLE);
        }

        // The surface fills the whole cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(params);
    }

    /**
     * Callbacks receive the same position numbering as view. onRemove gets the global index
     * computed in deleteItem, and onFocusedPositionChanged gets the old and new focus.
     */
    public interface AdapterItemClickListener {
        void onFocusedPositionChanged(int lastPosition, int position);//焦点改变事件

        void onPlay(int position);

        void onAdd(int position);

        void onTouch(int position);

        void onDoubleTap(int position);

        void onRefresh(int position);

        void onRemove(int position);
    }

    //处理删除事件
    public void onPlayerItemDelete(int tag) {
        // Clearing the item and OSD state frees the cell, so onPlayerItemAdd will accept a new
        // item for this tag. A cell with no item or no surface is left untouched.
        PlayerCell cell = playerCellMap.get(tag);
        if (cell != null && cell.getPlayerItem() != null
                && cell.getPlayerItem().getSurfaceView() != null) {
            cell.getFlBackground().removeView(cell.getPlayerItem().getSurfaceView());

            cell.getVBackground().setVisibility(View.GONE);

            cell.setPlayerItem(null);

            cell.setDeviceOsdInfo(null);
            cell.setSimpleDateFormat(null);
            cell.setDate(null);
        }
    }

    //获取当前用于显示播放窗口的Adapter含有的页面数
    @Override
    public int pageCount() {
        //当前Adapter含有的页面数
        return mPageSize;
    }

    //获取当前用于显示播放窗口的Adapter含有的行数
    @Override
    public int rowCount() {
        return mRowCount;
    }

    //设置当前获取焦点的播放窗口
    public void setFocusPosition(int position) {
        //当前获取焦点和上一次获取焦点的播放窗口不是同一个窗口
        if (focusPosition != position) {

            // Saved before the overwrite so the listener gets both the old and new positions. The
            // listener is called without a null check, so it must be set.
            int lastPosition = focusPosition;
            //设置现在焦点上窗口的位置
            focusPosition = position;

            //通知焦点窗口已改变
            itemClickListener.onFocusedPositionChanged(lastPosition, position);
        }
    }

    /**
     * 设置当前用于显示播放窗口的Adapter的高度和宽度
     */
    public void setGridParams(int height, int width) {
        // Argument order is height first, then width.
        gridHeight = height;
        gridWidth = width;
    }

    public void setOnItemClickListener(AdapterItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 设置 osd 竖屏或横屏
     *
     * @param portrait 是否竖屏
     */
    public void setPortrait(boolean portrait) {
        // Only cells with OSD info are changed, and channel or time labels that are absent are
        // skipped.
        for (PlayerCell cell : playerCellMap.values()) {
            if (cell != null && cell.getDeviceOsdInfo() != null) {
                if (cell.getTvChannel() != null) {
                    cell.getDeviceOsdInfo().setChannelPortrait(cell.getTvChannel(), portrait);
                }
                if (cell.getTvTime() != null) {
                    cell.getDeviceOsdInfo().setTimePortrait(cell.getTvTime(), portrait);
                }
            }
        }
    }

    @Override
    public void swapItems(int page, int position1, int position2) {
        // Only logs; no positions are exchanged.
        LogUtil.d("swapItems: " + page + " - " + position1 + " - " + position2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View view(int position) {
        // Position is compared with item tags below, so cells and items share one numbering.
        PlayerCell playerCell = playerCellMap.get(position);

        // The cell and its listeners are built once per position; later calls reuse the cached
        // view and only refresh the focus border.
        if (playerCell == null) {
            playerCell = new PlayerCell();

            playerCellMap.put(position, playerCell);

            FrameLayout frameLayout;
            frameLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.preview_item_play, null);

            ImageView ivPlay = (ImageView) frameLayout
                    .findViewById(R.id.iv_item_play);
            ImageView ivAdd = (ImageView) frameLayout
                    .findViewById(R.id.iv_item_add);
            ImageView ivRefresh = (ImageView) frameLayout
                    .findViewById(R.id.iv_item_refresh);
            ProgressBar progressBar = (ProgressBar) frameLayout.findViewById(R.id.progressbar);
            View vBackground = frameLayout.findViewById(R.id.v_background);
            // Each button moves focus to this cell first, so the listener sees the focus change
            // before the action.
            ivPlay.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    if (position != focusPosition) {
                        setFocusPosition(position);
                    }

                    itemClickListener.onPlay(position);
                    itemClickListener.onTouch(position);
                }
            });

            ivAdd.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    if (position != focusPosition) {
                        setFocusPosition(position);
                    }

                    itemClickListener.onAdd(position);
                }
            });

            ivRefresh.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    if (position != focusPosition) {
                        setFocusPosition(position);
                    }

                    itemClickListener.onRefresh(position);
                    itemClickListener.onTouch(position);
                }
            });

            // Only ACTION_DOWN counts. A down on an unfocused cell just takes focus. On the
            // focused cell, a down within 300 ms of the previous one fires onDoubleTap once tapNum
            // reaches 2, then resets the count. Example: downs at 0 ms and 200 ms on a focused
            // cell fire it. A second down 400 ms after the first does not, but tapNum stays
            // raised, so the next quick down fires.
            frameLayout.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                //双击事件监听
                final long curTime = System.currentTimeMillis();
                ++tapNum;
                if (itemClickListener != null) {
                    if (position != focusPosition) {
                        setFocusPosition(position);
                    } else if (curTime - lastTapTime < 300) {
                        if (tapNum >= 2) {
                            tapNum = 0;
                            itemClickListener.onDoubleTap(position);
                        }
                    }
                }
                // onTouch is sent on every down, after any focus change; returning false leaves
                // the event unconsumed for other handlers.
                itemClickListener.onTouch(position);
                lastTapTime = curTime;
                return false;
            });

            playerCell.setFlBackground(frameLayout);
            playerCell.setVBackground(vBackground);
            playerCell.setIvPlay(ivPlay);
            playerCell.setIvAdd(ivAdd);
            playerCell.setIvRefresh(ivRefresh);
            playerCell.setPbLoading(progressBar);
            playerCell.setChRecord((Chronometer) frameLayout.findViewById(R.id.ch_record));
            playerCell.setTvStatus((TextView) frameLayout.findViewById(R.id.tv_status));

            // Binds an item that was added before this cell existed.
            for (PlayerItem item : viewList) {
                if (item.getTag() == position) {
                    onPlayerItemAdd(item);
                    break;
                }
            }
        }

        // The focused cell gets the highlighted background and every other cell the normal one, so
        // the border follows focus each time view is called.
        if (position == focusPosition) {
            playerCell.getFlBackground().setBackgroundResource(
                    R.drawable.preview_shape_item_bg);
        } else {
            playerCell.getFlBackground().setBackgroundResource(
                    R.drawable.preview_shape_item_bg_normal);
        }

        return playerCell.getFlBackground();
    }

    @Override
    public boolean disableZoomAnimationsOnChangePage() {
        // Zoom animations stay enabled when changing pages.
        return false;
    }

    @Override
    public boolean showRemoveDropZone() {
        return true;
    }

    @Override
    public int deleteDropZoneLocation() {
        return 1;
    }
}
