package com.taltalia.p2p;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

/**
 * Batch form of the service address query; receives all results in a single array.
 */
public interface QvQueryServiceCallback {
    /**
     * <p>
     * 批量查询服务器地址的回调函数
     * </p>
     *
     * @param serverInfo {@link QvServerInfo}
     */
    void onQuery(QvServerInfo[] serverInfo);
}
