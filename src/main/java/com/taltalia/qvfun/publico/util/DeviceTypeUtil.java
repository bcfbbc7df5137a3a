/*
 * Keeps one shared, in-memory copy of the device-add configuration list and answers lookups from
 * it. getDeviceConfigListInfo parses the JSON on an io thread, using the downloaded file if it
 * exists and otherwise the bundled asset. It turns the parsed tree into DeviceConfigListInfo and
 * hands the result to the caller on the main thread. After each load, checkConfigList compares the
 * parsed version with the version reported by AppVersionManager; if the reported one is newer,
 * updateConfigList downloads the file and loads it again. getCategory and
 * getDeviceConfigInfo(String) return null until a load has finished.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.device.add.model.bean.DeviceConfigListBean;
import com.taltalia.qvfun.publico.base.SimpleObserver;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceConfigListInfo;
import com.taltalia.qvfun.publico.version.AppVersionManager;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceTypeUtil {
    /**
     * Parsed list shared by all lookups; it is null until the first load succeeds, and
     * getConfigVersion sets it back to null.
     */
    private DeviceConfigListInfo mDeviceConfigListInfo = null;
    private String jsonFileName = "config.json";
    /**
     * A downloaded config.json stored here takes precedence over the bundled asset on every later
     * load.
     */
    private String versionFilePath = QvBaseApp.getInstance().getFilesDir() + File.separator + "device_add_config" + File.separator;
    /**
     * Version info read from AppVersionManager during the last parse; checkConfigList compares it
     * with the parsed list.
     */
    private AppVersionManager.ConfigInfo configInfo;
    /**
     * Alias to built result, created lazily on the first successful alias lookup; misses are not
     * stored.
     */
    private Map<String, DeviceConfigInfo> cacheDeviceConfigInfo;

    private void checkConfigList() {
        // Downloads only when both versions are positive and the reported one is strictly higher.
        // For example, local 3 and reported 5 starts a download, while local 0 or reported 0 does
        // nothing.
        if (configInfo != null && mDeviceConfigListInfo != null &&
                configInfo.getVersion() > 0 && mDeviceConfigListInfo.getVersionCode() > 0 &&
                configInfo.getVersion() > mDeviceConfigListInfo.getVersionCode()) {
            updateConfigList(configInfo);
        }
    }

    /**
     * Copies the bean tree level by level (list, type, model, extel) into model, category, type
     * and extend, keeping the order of every list.
     */
    private DeviceConfigListInfo generateConfigListInfo(DeviceConfigListBean temp) {
        DeviceConfigListInfo info = new DeviceConfigListInfo();
        info.setVersionCode(temp.getConfig_version());
        info.setOemId(temp.getOem());
        List<DeviceConfigListInfo.Model> modelList = new ArrayList<>(temp.getList().size());
        for (DeviceConfigListBean.ListBean bean : temp.getList()) {
            DeviceConfigListInfo.Model model = new DeviceConfigListInfo.Model();
            model.setName(bean.getName());
            // Only all-upper or all-lower names match here. A name such as "Vsu" falls to -1, and
            // a null name makes the string switch throw.
            switch (bean.getName()){
                case "VSU":
                case "vsu":
                    model.setCode(3);
                    break;
                case "VDP":
                case "vdp":
                    model.setCode(1);
                    break;
                case "IOT":
                case "iot":
                    model.setCode(2);
                    break;
                default:
                    model.setCode(-1);
                    break;
            }
            List<DeviceConfigListInfo.Model.Category> categoryList = new ArrayList<>(bean.getType().size());
            for (DeviceConfigListBean.ListBean.TypeBean type : bean.getType()) {
                DeviceConfigListInfo.Model.Category category =
                        new DeviceConfigListInfo.Model.Category();
                category.setName(type.getName());
                // The category code comes from QvDeviceHelper, looked up by the type name.
                category.setCode(QvDeviceHelper.getInstance().getDeviceCategory(type.getName()));
                List<DeviceConfigListInfo.Model.Category.Type> typeList = new ArrayList<>(type.getModel().size());
                for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : type.getModel()){
                    DeviceConfigListInfo.Model.Category.Type typeModel =
                            new DeviceConfigListInfo.Model.Category.Type();
                    typeModel.setName(modelBean.getName());
                    List<DeviceConfigListInfo.Model.Category.Type.Extend> extendList = new ArrayList<>(modelBean.getExtel().size());
                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extel : modelBean.getExtel()){
                        DeviceConfigListInfo.Model.Category.Type.Extend extend =
                                new DeviceConfigListInfo.Model.Category.Type.Extend();
                        extend.setAlias(extel.getAlias());
                        extend.setUrl(extel.getUrl());
                        // Default and support stay as raw strings here;
                        // getDeviceConfigInfo(String) interprets them.
                        extend.setConfigDefault(extel.getConfig_default());
                        extend.setConfigSupport(extel.getConfig_support());
                        extendList.add(extend);
                    }
                    typeModel.setExtendList(extendList);
                    typeList.add(typeModel);
                }
                category.setTypeList(typeList);
                categoryList.add(category);
            }
            model.setCategoryList(categoryList);
            modelList.add(model);
        }
        info.setModelList(modelList);
        return info;
    }

    /**
     * 获取单例对象
     */
    public static DeviceTypeUtil getInstance() {
        // The holder class is initialised on the first call, so the single instance is created
        // lazily and once.
        return SingletonHolder.instance;
    }

    /**
     * 内部类单例实现
     */
    private static class SingletonHolder {
        private final static DeviceTypeUtil instance = new DeviceTypeUtil();
    }

    /**
     * 私有化构造方法
     */
    private DeviceTypeUtil() {
    }

    private void updateConfigList(AppVersionManager.ConfigInfo config) {
        LogUtil.i("updateConfigList");
        // Writes to the same path that getDeviceConfigListInfo checks first, so the next load
        // parses the downloaded file.
        NetUtil.getInstance().downLoadFile(
                config.getUrl(),
                versionFilePath + jsonFileName
        ).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtil.printStackTrace(e);
            }

            @Override
            public void onNext(Integer integer) {
                LogUtil.i("download success");
                //存储图片路径
                SpUtil.getInstance().setAppDeviceConfigPictureUrl(config.getPictureUrl());
                // Forces a reparse of the new file; the empty listener means only the shared state
                // changes.
                getDeviceConfigListInfo(true, result -> {});
            }
        });
    }

    public void checkConfigFileVersion() {
        // A null config info means no version is known, so nothing is checked.
        AppVersionManager.ConfigInfo configInfo = AppVersionManager.getInstance().getConfigInfo();
        if (configInfo != null) {
            // Captured before getConfigVersion, which may load the list and store a version. On a
            // run with no stored version it therefore only loads and never downloads.
            boolean versionStored = SpUtil.getInstance().getAppDeviceConfigVersion() >= 0;
            getConfigVersion(currentVersion -> {
                int lastVersion = configInfo.getVersion();
                LogUtil.i("current = " + currentVersion + " last = " + lastVersion);
                if (versionStored && currentVersion > 0 && lastVersion > 0 &&
                        lastVersion > currentVersion) {
                    updateConfigList(configInfo);
                }
            });
        }
    }

    public boolean containsCategory(int category) {
        // True when any loaded model has a category with this code; false before the first load.
        return getCategory(category) != null;
    }

    public DeviceConfigListInfo.Model.Category getCategory(int category) {
        if (mDeviceConfigListInfo == null) {
            return null;
        }
        // Linear search in list order; the first category with a matching code wins, even if
        // several models share it.
        for (DeviceConfigListInfo.Model model : mDeviceConfigListInfo.getModelList()) {
            for (DeviceConfigListInfo.Model.Category item : model.getCategoryList()) {
                if (item.getCode() == category) {
                    return item;
                }
            }
        }
        return null;
    }

    public void getConfigVersion(SimpleLoadListener listener) {
        // A negative value means no version has been stored yet.
        int configVersion = SpUtil.getInstance().getAppDeviceConfigVersion();
        if (configVersion >= 0) {
            listener.onResult(configVersion);
        } else {
            // Loads once only to store config_version, then drops the parsed list so the next
            // getDeviceConfigListInfo parses again. If loading failed, the listener still gets the
            // stored value, which stays negative.
            getDeviceConfigListInfo(result -> {
                mDeviceConfigListInfo = null;
                listener.onResult(SpUtil.getInstance().getAppDeviceConfigVersion());
            });
        }
    }

    public DeviceConfigInfo getDeviceConfigInfo(String alias) {
        LogUtil.i("getDeviceConfigInfo: " + alias);
        //当前未更新最新的数据
        if (mDeviceConfigListInfo == null || TextUtils.isEmpty(alias)) {
            LogUtil.i("mDeviceConfigListInfo or input is null");
            return null;
        }
        if (cacheDeviceConfigInfo != null) {
            DeviceConfigInfo temp = cacheDeviceConfigInfo.get(alias);
            if (temp != null) {
                LogUtil.i("find cache: " + temp.toString());
                return temp;
            }
        }
        // Depth-first walk in list order; the first extend whose alias equals the input wins.
        for(DeviceConfigListInfo.Model model : mDeviceConfigListInfo.getModelList()) {
            for(DeviceConfigListInfo.Model.Category category : model.getCategoryList()){
                for(DeviceConfigListInfo.Model.Category.Type type : category.getTypeList()){
                    for (DeviceConfigListInfo.Model.Category.Type.Extend extend :
                            type.getExtendList()) {
                        if (extend.getAlias().equals(alias)) {
                            if (cacheDeviceConfigInfo == null) {
                                cacheDeviceConfigInfo = new HashMap<>();
                            }
                            int configDefault;
                            // "A" becomes 2, "B" becomes 1, any other non-empty value becomes 0,
                            // and an empty or null value becomes -1.
                            if (!TextUtils.isEmpty(extend.getConfigDefault())) {
                                switch (extend.getConfigDefault()) {
                                    case "A":
                                        configDefault = 2;
                                        break;
                                    case "B":
                                        configDefault = 1;
                                        break;
                                    default:
                                        configDefault = 0;
                                        break;
                                }
                            } else {
                                configDefault = -1;
                            }
                            DeviceConfigInfo result =
                                    new DeviceConfigInfo(
                                            model.getCode(),
                                            category.getCode(),
                                            type.getName(),
                                            extend.getAlias(),
                                            extend.getUrl(),
                                            configDefault
                                    );
                            // Support key 2 is set when the support string contains "A", and key 1
                            // when it contains "B". For example, "AB" sets both and "C" sets
                            // neither.
                            result.setSupport(2, extend.getConfigSupport().contains("A"));
                            result.setSupport(1, extend.getConfigSupport().contains("B"));
                            // Stored under the requested alias, so the next call with it returns
                            // this same object without walking.
                            cacheDeviceConfigInfo.put(alias, result);
                            LogUtil.i("find device: " + result.toString());
                            return result;
                        }
                    }
                }
            }
        }
        // Misses are not stored, so each miss walks the whole tree again.
        LogUtil.i("not found device");
        return null;
    }

    public void getDeviceConfigListInfo(LoadListener<DeviceConfigListInfo> listener) {
        // Uses the in-memory list when there is one.
        getDeviceConfigListInfo(false, listener);
    }

    public void getDeviceConfigListInfo(boolean isReload, LoadListener<DeviceConfigListInfo> listener) {
        // With a list already loaded and no reload asked for, the answer comes synchronously on
        // the caller's thread, after a version check.
        if (mDeviceConfigListInfo != null && !isReload) {
            checkConfigList();
            listener.onResult(new QvResult<>(mDeviceConfigListInfo));
        } else {
            Observable
                    .create((ObservableOnSubscribe<DeviceConfigListInfo>) emitter -> {
                        InputStream inputStream;
                        File jsonFile = new File(versionFilePath + jsonFileName);
                        if (jsonFile.exists()) {
                            inputStream = new FileInputStream(jsonFile);
                        } else {
                            // Bundled fallback used until a download has succeeded.
                            inputStream = QvBaseApp.getInstance().getAssets().open("config/device_list.json");
                        }
                        InputStreamReader streamReader = new InputStreamReader(inputStream);
                        DeviceConfigListBean temp = new Gson().fromJson(streamReader, DeviceConfigListBean.class);
                        streamReader.close();
                        inputStream.close();

                        // Stores the version of whichever file was just parsed; getConfigVersion
                        // and checkConfigFileVersion read it back.
                        SpUtil.getInstance().setAppDeviceConfigVersion(temp.getConfig_version());
                        String imageUrl = SpUtil.getInstance().getAppDeviceConfigPictureUrl();
                        // Picture URLs are made absolute only when a prefix was saved by
                        // updateConfigList. For example, prefix "base/" and "cam.png" give
                        // "base/cam.png", while empty URLs stay empty.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            for (DeviceConfigListBean.ListBean bean : temp.getList()) {
                                for (DeviceConfigListBean.ListBean.TypeBean type : bean.getType()) {
                                    for (DeviceConfigListBean.ListBean.TypeBean.ModelBean modelBean : type.getModel()) {
                                        for (DeviceConfigListBean.ListBean.TypeBean.ModelBean.ExtelBean extel : modelBean.getExtel()) {
                                            if (!TextUtils.isEmpty(extel.getUrl())) {
                                                extel.setUrl(imageUrl + extel.getUrl());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        LogUtil.i("current version: " + temp.getConfig_version());
                        // Read again on each load, so checkConfigList compares against the latest
                        // reported version.
                        configInfo = AppVersionManager.getInstance().getConfigInfo();
                        if (configInfo != null) {
                            if (!TextUtils.isEmpty(imageUrl)) {
                                LogUtil.i("last version: " + configInfo.getVersion());
                            }
                        }
                        emitter.onNext(generateConfigListInfo(temp));
                        emitter.onComplete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<DeviceConfigListInfo>() {
                        @Override
                        public void onNext(DeviceConfigListInfo deviceConfigListInfo) {
                            // Replaces the shared list before the check. A newer reported version
                            // then starts a download, and its completion triggers one more reload.
                            mDeviceConfigListInfo = deviceConfigListInfo;
                            checkConfigList();
                            listener.onResult(new QvResult<>(mDeviceConfigListInfo));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Failures report -1 to the listener and leave the previous list, if
                            // any, in place.
                            listener.onResult(new QvResult<>(-1));
                        }
                    });
        }
    }

    public DeviceConfigListInfo getDeviceConfigListInfo() {
        // Never loads anything, so it returns null before the first successful load.
        return mDeviceConfigListInfo;
    }

    public DeviceConfigInfo getDeviceConfigInfo(int category) {
        // Builds a fixed default from the category number alone, without the loaded list.
        DeviceConfigInfo info = new DeviceConfigInfo();
        info.setCategory(category);
        switch (category) {
            // -100 and 2 support both keys with default 0. 12 supports only key 1 with default 1,
            // and 13 supports only key 2 with default 2.
            case -100:
            case 2:
                info.setSupport(2, true);
                info.setSupport(1, true);
                info.setConfigDefault(0);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_ids));
                info.setModel(1);
                break;
            case 12:
                info.setSupport(1, true);
                info.setConfigDefault(1);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_box));
                info.setModel(1);
                break;
            case 13:
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_ods));
                info.setModel(1);
                break;
            // 5 and 11, and 6 to 10 below, set no support keys, use default -1 and model 3, and
            // differ only in alias.
            case 5:
            case 11:
                info.setConfigDefault(-1);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_xvr));
                info.setModel(3);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                info.setConfigDefault(-1);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_ipc));
                info.setModel(3);
                break;
            default:
                // Every other category, including unknown ones, supports key 2 with default 2 and
                // model 2.
                info.setSupport(2, true);
                info.setConfigDefault(2);
                info.setAlias(QvBaseApp.getInstance().getString(R.string.key_device_type_pt));
                info.setModel(2);
                break;
        }
        return info;
    }
}
