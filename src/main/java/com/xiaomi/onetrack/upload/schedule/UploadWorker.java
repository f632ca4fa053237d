/*
 * Drains the event store page by page, but only after canUpload confirms the feature switch is not
 * disabled, the network is connected and the store count is nonzero. For each page it deletes
 * invalid events, queries a page and splits its events by HttpClient.isUrlReachable on the event
 * name. Successful ids are deleted and failed ids are passed to markUploaded. Looping stops on an
 * empty page, on a page flagged isLast, or after the page cap. Any Throwable is logged rather than
 * thrown.
 */
package com.xiaomi.onetrack.upload.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.cleanup.EventStore;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.util.FeatureSwitch;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

/**
 * 上传工作器
 * <p>
 * 从事件存储中分页取出事件并根据处理结果更新存储。
 */
public class UploadWorker {

    private static final String TAG = null;

    /** 最大页数 */
    private static final int PAGE_MAX_NUM = 20;

    /**
     * 上传待上传的事件
     *
     * 流程：
     * 1. 检查上传条件（开关、网络、待上传数量）
     * 2. 分页查询存储中的事件
     * 3. 逐个检查事件决定成功/失败
     * 4. 根据结果更新事件状态
     */
    public static void uploadPendingEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 2));

            int pageNum = 0;
            ArrayList<Integer> successIds;
            ArrayList<Integer> failureIds;
            EventBatch page;
            do {
                // pageNum starts at 0 and is checked before processing, so up to 21 pages run. At
                // pageNum 21 it returns without the final log.
                if (pageNum > PAGE_MAX_NUM) {
                    return;
                }

                EventStore.getInstance().deleteInvalid();

                page = EventStore.getInstance().queryEvents();
                // A null page, a null list or an empty list all end the run.
                if (page == null || page.events == null || page.events.size() <= 0) {
                    Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                    return;
                }

                successIds = new ArrayList<>();
                failureIds = new ArrayList<>();
                for (EventRecord event : page.events) {
                    boolean uploadSuccess = HttpClient.isUrlReachable(event.getEventName());
                    int id = event.getType();
                    if (uploadSuccess) {
                        successIds.add(Integer.valueOf(id));
                    } else {
                        failureIds.add(Integer.valueOf(id));
                    }
                }
                // The size checks skip store calls when a page has no successes or no failures.
                if (successIds.size() > 0) {
                    EventStore.getInstance().deleteByIds(successIds);
                }
                if (failureIds.size() > 0) {
                    EventStore.getInstance().markUploaded(failureIds);
                }
                pageNum++;
            } while (!page.isLast);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 91));
        } catch (Throwable th) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 153) + th.getMessage());
        }
    }

    /**
     * 检查是否可以上传
     *
     * @return true 如果可以上传
     */
    private static boolean canUpload() {
        if (FeatureSwitch.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 233));
            return false;
        }
        // A zero count returns before any deleteInvalid or page query runs.
        if (EventStore.getInstance().count() == 0L) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 17));
            return false;
        }
        return true;
    }
}
