/*
 * Shows an image resource on the first light icon of a ViewStub layout, holding the chosen
 * resource until the icon is found, and exposes that icon by its id for click handling.
 */
package com.taltalia.qvfun.preview.view.viewstub;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.BaseViewStubController;

/*红外灯*/
public class PreviewLightController extends BaseViewStubController {

    /**
     * -9999 marks that no resource was chosen; initData passes it back and the setter returns
     * early, so the icon keeps its layout image.
     */
    private int ivLight1ImageResource = -9999;
    private int ivLight2ImageResource = -9999;
    private ImageView ivLight1;

    public PreviewLightController(ViewStub mViewStub) {
        super(mViewStub);
    }

    @Override
    public void onInflate(View mInflated) {
        ivLight1 = mInflated.findViewById(R.id.iv_light_1);
    }

    @Override
    public View getClickView(int id) {
        switch (id) {
            case R.id.iv_light_1:
                return ivLight1;
        }
        return null;
    }

    @Override
    public void initData() {
        setIvLight1ImageResource(ivLight1ImageResource);
    }

    public void setIvLight1ImageResource(int resId) {
        if (resId == -9999)
            return;
        ivLight1ImageResource = resId;
        if (ivLight1 != null)
            ivLight1.setImageResource(resId);
    }

}
