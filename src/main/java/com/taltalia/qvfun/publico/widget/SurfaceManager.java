/*
 * Lays out a grid of SurfaceController frames, each with its own QvPlayerCore, over a RecyclerView
 * in a root ConstraintLayout. setShowCount(n) sets n×n visible cells, hides controllers beyond
 * that number, and sizes and places each cell as a fraction of the RecyclerView's size.
 * getSurfaceController creates controllers and cores on demand and caches them by position.
 * Positions at or beyond showCount return null, so setShowCount must be called before cells are
 * requested. clearScreen and onMove act on the cached controllers below showCount.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvfun.R;
import com.taltalia.qvlib.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SurfaceManager {

    /**
     * Number of visible cells, the square of rowCount.
     */
    private int showCount;
    private int rowCount;
    private Context context;
    private ConstraintLayout clRoot;
    private RecyclerView recyclerView;
    private int maxCount = 16;
    /**
     * Keyed by grid position; entries stay when the grid shrinks and are only hidden.
     */
    private Map<Integer, SurfaceController> surfaceControllerMap = new HashMap<>();
    private Map<Integer, QvPlayerCore> playerCoreMap = new HashMap<>();

    public SurfaceManager(ConstraintLayout constraintLayout, RecyclerView recyclerView, Context context) {
        clRoot = constraintLayout;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public SurfaceController getSurfaceController(int pos) {
        LogUtil.i("getSurfaceController: " + pos);
        // This guard also stops setShowCount from creating more than showCount cells.
        if (pos >= showCount) return null;
        if (surfaceControllerMap.get(pos) == null) {
            SurfaceController surfaceController = new SurfaceController(context, clRoot);
            surfaceControllerMap.put(pos, surfaceController);
            // Zero size until setShowCount sizes the cell.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
            // place the surface below the title bar
            layoutParams.topToBottom = R.id.publico_titlebar;
            surfaceController.setLayoutParams(layoutParams);
            QvPlayerCore qvPlayerCore = new QvPlayerCore();
            surfaceController.setQvPlayerCore(qvPlayerCore);
            playerCoreMap.put(pos, qvPlayerCore);
            // Binds the core to the surface; the surface is created by this call.
            qvPlayerCore.setPlayView(surfaceController.getSurfaceView());
            // Keeps the list above the newly added surface.
            recyclerView.bringToFront();
        }
        // The label shows the position index.
        surfaceControllerMap.get(pos).setCount(pos);
        return surfaceControllerMap.get(pos);
    }

    public QvPlayerCore getPlayerCore(int pos) {
        if (pos >= showCount) return null;
        return playerCoreMap.get(pos);
    }

    public void attachView(int pos, View view) {

    }

    public void dettachView(int pos) {

    }


    public void setShowCount(int count) {
        // E.g. a count of 3 gives 9 cells.
        showCount = count * count;
        this.rowCount = count;
        // Hides positions at or past showCount, e.g. going from 3 to 2 hides positions 4 to 8.
        for (Integer p : surfaceControllerMap.keySet()) {
            SurfaceController controller = surfaceControllerMap.get(p);
            if (controller != null) {
                controller.setVisibility(p >= showCount ? View.GONE : View.VISIBLE);
            }
        }
        // Integer division, e.g. a width of 1080 with count 3 gives 360 per cell.
        int width = recyclerView.getWidth() / count;
        int height = recyclerView.getHeight() / count;
        LogUtil.e("itemWidth = " + width + "  itemHeight = " + height);
        int pos = 0;
        // Fills row by row so that pos = i*count + k is placed at (k*width, i*height); e.g. with
        // count 3, position 5 goes to row 1, column 2.
        for (int i = 0; i < rowCount; i++) {
            for (int k = 0; k < rowCount && pos <= showCount; k++) {
                SurfaceController controller = getSurfaceController(pos);
                if (controller != null) {
                    controller.setSize(width, height);
                    controller.setPosition(k * width, i * height);
                    pos++;
                }
            }
        }
    }

    public void clearScreen() {
        SurfaceController controller;
        // Only positions below showCount are cleared; hidden controllers keep their content.
        for (int i = 0; i < showCount; i++) {
            controller = surfaceControllerMap.get(i);
            if (controller != null) {
                QvPlayerCore playerCore = controller.getQvPlayerCore();
                playerCore.clearScreen();
            }
        }
    }

    public void onMove(int dx, int dy) {
        SurfaceController controller;
        // Shifts each visible cell by the same delta, so the grid keeps its shape.
        for (int i = 0; i < showCount; i++) {
            controller = surfaceControllerMap.get(i);
            if (controller != null) {
                controller.moveView(dx, dy);
            }
        }
    }


}
