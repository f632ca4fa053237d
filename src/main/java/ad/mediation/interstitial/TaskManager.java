/*
 * Routes ad slots by type and load tag to seven format managers, and holds work back until the
 * MiMo SDK reports it is initialized. submitRecord and enqueueTask build or take an AdSlot and
 * pass it to dispatchByKey. handleTask, routeTask and onTaskCreated each turn the slot's type into
 * an index and call the load, show or release method of the matching manager. While the SDK is not
 * ready, enqueueTask and handleTask park slots in pendingLoads and pendingTasks, and loadRemote
 * starts initialization once, guarded by requested. Its success callback drains pendingLoads first
 * and pendingTasks second, all on the shared instance.
 */
package ad.mediation.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import app.asset.secure.LogUtils;
import ad.agent.base.AdHost;
import ad.agent.base.AdSlot;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * TaskManager 管理器
 * 负责：按广告类型把加载、展示和清理请求分派给各个网关
 * 设计：单例模式
 */
public class TaskManager {
    /**
     * Shared instance, created on the first getInstance call; because it is public and not final,
     * other code can also replace it.
     */
    public static TaskManager instance;
    
    // 各个网关实例
    public BannerAdManager cacheWriter;
    public InterstitialAdManager eventLogger;
    public TemplateAdManager remoteLoader;
    public FeedAdController itemRouter;
    public RewardVideoDispatcher recordWriter;
    public RewardVideoController pageHandler;
    public FullScreenAdManager taskNotifier;
    
    // 等待SDK初始化的广告源
    public Map<String, AdSlot> pendingTasks = new HashMap<>();
    // 等待SDK初始化后加载的广告及其标记
    public Map<AdSlot, String> pendingLoads = new LinkedHashMap<>();
    
    // 是否已经开始初始化SDK
    public boolean requested;
    
    /**
     * Lazy creation with a plain null check and no lock. The constructor is public, so new
     * TaskManager() gives a separate object with its own queues and its own requested flag.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }
    
    /**
     * Builds the gateways in field order and calls one method on each right after construction;
     * the return values are discarded, so only the side effects of those calls matter.
     */
    public TaskManager() {
        // 初始化各个网关
        cacheWriter = new BannerAdManager();
        cacheWriter.computeBannerWidth();
        
        eventLogger = new InterstitialAdManager();
        eventLogger.isSupported();
        
        remoteLoader = new TemplateAdManager();
        remoteLoader.init();
        
        itemRouter = new FeedAdController();
        itemRouter.init();
        
        recordWriter = new RewardVideoDispatcher();
        recordWriter.isEnabled();
        
        pageHandler = new RewardVideoController();
        pageHandler.isEnabled();
        
        taskNotifier = new FullScreenAdManager();
        taskNotifier.isSupported();
    }
    
    /**
     * 统一的广告加载入口
     * SDK 未初始化时先启动初始化并返回，否则创建广告对象并分派
     * @param type 广告类型
     * @param sourceId 广告位ID
     * @param showId 此次广告调用的ID
     * @param tag 加载标记，决定分派方式
     */
    public void submitRecord(String type, String sourceId, String showId, String tag){

        //1.如果SDK尚未初始化完毕，启动初始化后立即返回
        if (!MiMoInitializer.getInstance().isInitialized()) {
            // sourceId is used as the app id for SDK initialization. The request itself is not
            // queued, so nothing reloads it when initialization succeeds, whereas enqueueTask
            // keeps its slot in pendingLoads.
            loadRemote(sourceId, tag);
            return;
        }
        //2.创建广告对象
        HashMap<String, String> extra = new HashMap<>();
        // The map gets six entries: the four parameters under fixed keys plus two constant
        // key-value pairs.
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 2), type);
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), sourceId);
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), showId);
        extra.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), tag);
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 175));
        extra.put(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 187));

        // tag is stored in the slot and is also passed on separately, and it alone decides which
        // dispatchByKey branch runs.
        AdSlot ad = new AdSlot(extra);

        //3.直接进行调用
        dispatchByKey(ad, tag);
    }
    
    /**
     * Show-side router. The first switch maps the slot type to an index from 0 to 9, or -1 for no
     * match, and the second calls the matching manager with listener. Indices 0, 1, 2 and 6 all go
     * to itemRouter, 4 and 9 share a log-then-taskNotifier.showAd path, and -1 returns without
     * action. A null type throws on hashCode.
     */
    public void routeTask(AdSlot ad, AdHost listener) {
        String type = ad.getType();
        // 先按类型求出分派序号，未匹配时为 -1
        int index = 6;
        // hashCode narrows the type to one candidate and equals confirms it, so a different string
        // that collides on hash ends at -1 instead of being misrouted. Example: a type with hash
        // 115328330 that passes equals gets index 8 and goes to remoteLoader.onAdReady.
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 97))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 5))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 228))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 9))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 65))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            // The only branch with no assignment on a match: a passing equals leaves index at its
            // initial 6.
            case 108417:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41))) {
                    index = -1;
                }
                break;
            case 112202875:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 29))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                    index = -1;
                    break;
                }
                index = 9;
                break;
            default:
                index = -1;
                break;
        }
        // message and logTag are assigned only in cases 4 and 9. Every other case returns early,
        // so only those two reach the shared log-and-show at the end.
        String message;
        String logTag;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                itemRouter.onAdPrepared(ad, listener);
                return;
            case 3:
                cacheWriter.loadBannerDelayed(ad, listener);
                return;
            case 4:
                message = HexDecryptUtils.decrypt(new byte[]{}, 86) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 12)
                        + ad.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 113) + ad.getName();
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 233);
                break;
            case 5:
                recordWriter.show(ad, listener);
                return;
            // Index 7 logs under its own tag before the reward-video show and then returns, so it
            // never reaches the shared taskNotifier call.
            case 7: {
                String pageMessage = Base64DecryptUtils.decrypt(new byte[]{}, 74) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 133) + ad.getId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 9) + ad.getName();
                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 24), pageMessage);
                pageHandler.showRewardVideo(ad, listener);
                return;
            }
            case 8:
                remoteLoader.onAdReady(ad, listener);
                return;
            case 9:
                message = Base64DecryptUtils.decrypt(new byte[]{}, 110) + type
                        + Base64DecryptUtils.decrypt(new byte[]{}, 70) + ad.getId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 24) + ad.getName();
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 40);
                break;
            default:
                return;
        }
        LogUtils.logInfo(logTag, message);
        taskNotifier.showAd(ad, listener);
    }
    
    /**
     * 根据广告tag加载广告
     * @param ad 广告对象
     * @param tag 广告标记
     */
    public void enqueueTask(AdSlot ad, String tag) {

        //1.如果SDK尚未初始化完毕
        if (!MiMoInitializer.getInstance().isInitialized()) {
            // 缓存这次广告调用，等待初始化完成后再进行加载
            this.pendingLoads.put(ad, tag);
            //开始加载SDK
            this.loadRemote(ad.getSource(), tag);
            // pendingLoads is keyed by the slot itself, so enqueueing an equal slot again before
            // init replaces its tag but keeps its first position. ad.getSource() serves as the app
            // id for initialization.
            return;
        }

        //2.分派广告
        dispatchByKey(ad, tag);
    }
    
    /**
     * Release path for one slot. It logs the type, maps it to the same index scheme as routeTask,
     * and calls the matching manager's release or destroy method. Here 4 and 9 both go to
     * taskNotifier.destroyAd without logging, and an unmatched type does nothing.
     */
    public void onTaskCreated(AdSlot ad) {
        String type = ad.getType();
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 131) + type;
        // Starts at 9 because the 433879839 branch leaves it untouched on a match; routeTask does
        // the same thing with 6 and the 108417 branch.
        int index = 9;
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 73), message);
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 95))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 200))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 43))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 148))) {
                    index = -1;
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                    index = -1;
                }
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                itemRouter.releaseAd(ad);
                break;
            case 3:
                cacheWriter.recycleAd(ad);
                break;
            case 4:
            case 9:
                taskNotifier.destroyAd(ad);
                break;
            case 5:
                recordWriter.release(ad);
                break;
            case 7:
                pageHandler.destroyAd(ad);
                break;
            case 8:
                remoteLoader.dismissAd(ad);
                break;
            default:
                break;
        }
    }
    
    /**
     * 根据请求关键词,调度广告
     * @param ad 广告
     * @param tag 关键词
     */
    public final void dispatchByKey(AdSlot ad, String tag) {
        // Only one tag value selects recordWriter.preload; any other tag goes to
        // itemRouter.loadAd. TextUtils.equals lets a null tag be compared without throwing.
        if (TextUtils.equals(tag, HexDecryptUtils.decrypt(new byte[]{}, 22))) {
            recordWriter.preload(ad);
        } else {
            itemRouter.loadAd(ad);
        }
    }
    
    /**
     * Only params[0] is read, and it becomes the app id; calling with no arguments throws
     * ArrayIndexOutOfBoundsException. It returns true even when loadRemote does nothing because
     * initialization was already requested or done.
     */
    public boolean startLoad(String... params) {
        this.loadRemote(params[0], null);
        return true;
    }
    
    /**
     * 清理广告缓存
     */
    public void processTask(AdSlot ad) {
        // Removes the slot from all seven managers regardless of its type; recordWriter receives
        // bind rather than a remove-named call.
        cacheWriter.removeAd(ad);
        eventLogger.removeAd(ad);
        remoteLoader.removeAd(ad);
        itemRouter.removeAdView(ad);
        recordWriter.bind(ad);
        pageHandler.destroyAd(ad);
        taskNotifier.removeAd(ad);
    }
    
    /**
     * 按类型处理广告任务
     * @param ad 广告任务
     */
    public void handleTask(AdSlot ad) {
        // type is read before the init check, so a null slot throws here even on the caching path.
        String type = ad.getType();
        //如果SDK没有初始化完成,则先缓存，等待SDK初始化完成后再处理
        if (!MiMoInitializer.getInstance().isInitialized()) {
            // Cached under the id as a string, so a later slot with the same id replaces the
            // earlier one. Nothing here calls loadRemote, so these slots wait until another path
            // starts initialization.
            pendingTasks.put("" + ad.getId(), ad);
            return;
        }
        
        // The log includes the count of cached tasks. While the success callback drains them, this
        // count does not drop, because the map is cleared only after the loop.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 110) + type
                + HexDecryptUtils.decrypt(new byte[]{}, 26)
                + ad.getId() + HexDecryptUtils.decrypt(new byte[]{}, 238) + pendingTasks.size();
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 99), message);

        // Unlike the other two mappers, index starts at -1 and each branch sets it only on a
        // match, so the 108417 branch assigns 6 explicitly.
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 158))) {
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!type.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 41))) {
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 169))) {
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 87))) {
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 105))) {
                    break;
                }
                index = 6;
                break;
            case 112202875:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
                    break;
                }
                index = 7;
                break;
            case 115328330:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 122))) {
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 124))) {
                    break;
                }
                index = 9;
                break;
            default:
                break;
        }
        String loadMessage;
        String logTag;
        // Load-side counterpart of routeTask's dispatch, with the same grouping of indices.
        // Indices 4 and 9 log and then call taskNotifier.loadAd, and 7 logs before
        // pageHandler.loadRewardVideo.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                itemRouter.loadIfSupported(ad);
                return;
            case 3:
                cacheWriter.cacheAd(ad);
                return;
            case 4:
                loadMessage = HexDecryptUtils.decrypt(new byte[]{}, 247) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 209) + ad.getId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 139)
                        + ad.getName();
                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                break;
            case 5:
                recordWriter.preload(ad);
                return;
            case 7: {
                String pageMessage = HexDecryptUtils.decrypt(new byte[]{}, 160) + type
                        + HexDecryptUtils.decrypt(new byte[]{}, 133) + ad.getId()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 233) + ad.getName();
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 116), pageMessage);
                pageHandler.loadRewardVideo(ad);
                return;
            }
            case 8:
                remoteLoader.showAdAsync(ad);
                return;
            case 9:
                loadMessage = HexDecryptUtils.decrypt(new byte[]{}, 110) + type
                        + Base64DecryptUtils.decrypt(new byte[]{}, 0) + ad.getId()
                        + HexDecryptUtils.decrypt(new byte[]{}, 190)
                        + ad.getName();
                logTag = HexDecryptUtils.decrypt(new byte[]{}, 218);
                break;
            default:
                return;
        }
        LogUtils.logInfo(logTag, loadMessage);
        taskNotifier.loadAd(ad);
    }
    
    public void onActivityCreated(Activity activity) {
    }
    
    /**
     * Starts SDK initialization at most once per instance. requested is set before initSdk and is
     * never cleared in this class, so later calls and the appId they pass are ignored. tag is not
     * read anywhere in the method.
     */
    public void loadRemote(String appId, String tag) {
        if (!MiMoInitializer.getInstance().isInitialized() && !requested) {
            requested = true;
            MiMoInitializer.getInstance().initSdk(appId, new MiMoInitializer.InitCallback() {
                               @Override
                               public void onSuccess() {
                                   // The logged number is pendingTasks' size before it is drained.
                                   LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 115),
                                           Base64DecryptUtils.decrypt(new byte[]{}, 248) + pendingTasks.size());
                                   // Queued loads run before queued tasks, in the order they were
                                   // added, because pendingLoads is a LinkedHashMap; each goes
                                   // through dispatchByKey with its saved tag.
                                   for (Map.Entry<AdSlot, String> load : pendingLoads.entrySet()) {
                                       dispatchByKey(load.getKey(), load.getValue());
                                   }
                                   // Cleared after the loop instead of inside it, so the map is
                                   // not modified while its entry set is being iterated.
                                   pendingLoads.clear();
                                   //处理等待集合
                                   if (pendingTasks != null && pendingTasks.size() > 0) {
                                       Collection<AdSlot> col = pendingTasks.values();
                                       for (AdSlot ad : col) {
                                           handleTask(ad);
                                       }
                                       pendingTasks.clear();
                                   }
                               }
                           }
            );
        }
    }
}
