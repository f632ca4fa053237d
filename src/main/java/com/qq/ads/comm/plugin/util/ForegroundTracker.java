package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.SdkContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForegroundTracker {
  public Context appContext;
  private int resumedActivityHash;
  private final List<Listener> listeners = new ArrayList<Listener>();
  public volatile int state = State.UNKNOWN;

  private ForegroundTracker() {
  }

  public static class InstanceHolder {
    public static final ForegroundTracker INSTANCE = new ForegroundTracker();

    public static ForegroundTracker getInstance() {
      return INSTANCE;
    }
  }

  public static ForegroundTracker getInstance() {
    return InstanceHolder.getInstance();
  }

  public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
      final int oldResumedActivityHash = resumedActivityHash;
      int newResumedActivityHash = activity != null ? activity.hashCode() : oldResumedActivityHash;
      resumedActivityHash = newResumedActivityHash;
      if (oldResumedActivityHash == 0) {
        enterForeground();
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      int oldResumedActivityHash = resumedActivityHash;
      if (activity != null) {
        resumedActivityHash = activity.hashCode();
      }
      if (oldResumedActivityHash == 0) {
        enterForeground();
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (resumedActivityHash == 0 && activity != null) {
        resumedActivityHash = activity.hashCode();
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      if (activity != null && activity.hashCode() == resumedActivityHash) {
        resumedActivityHash = 0;
        enterBackground();
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
  };

  public void init(Context context) {
    appContext = context;
    if (context instanceof Application) {
      Application application = (Application) context;
      application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
  }

  private void enterForeground() {
    state = State.FOREGROUND;
    ThreadUtil.post(new Runnable() {
      @Override
      public void run() {
        Iterator<Listener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          Listener l = iterator.next();
          if (l.isForegroundHandled()) {
            iterator.remove();
          }
        }
      }
    });
  }

  private void enterBackground() {
    state = State.BACKGROUND;
    ThreadUtil.post(new Runnable() {
      @Override
      public void run() {
        Iterator<Listener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
          Listener l = iterator.next();
          if (l.isBackgroundHandled()) {
            iterator.remove();
          }
        }
      }
    });
  }

  public void addListener(final Listener listener) {
    if (listener != null) {
      ThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          if (!listeners.contains(listener)) {
            listeners.add(listener);
          }
        }
      });
    }
  }

  /**
   * 如果当前在前台，监听前后台切换，到配置的延时后超时。
   * 
   * @return 是否在前台。
   */
  public boolean addTimedListener(final TimedListener listener) {
    final boolean inForeground = isForeground();
    if (inForeground) {
      addListener(listener);
      final long directDelay = SdkContext.getInstance().getSettings()
          .getInt(HexDecryptUtils.decrypt(new byte[] {}, 20), 2000);
      ThreadUtil.postDelayed(new Runnable() {
        @Override
        public void run() {
          removeListener(listener);
          if (listener != null) {
            listener.onTimeout();
          }
        }
      }, directDelay);
    }
    return inForeground;
  }

  public void removeListener(final Listener listener) {
    if (listener != null) {
      ThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          listeners.remove(listener);
        }
      });
    }
  }

  public boolean isForeground() {
    if (state == State.UNKNOWN) {
      state = DeviceInfo.isProcessForeground(appContext)
          ? State.FOREGROUND
          : State.BACKGROUND;
    }
    return state == State.FOREGROUND;
  }

  public interface Listener {
    public boolean isForegroundHandled();

    public boolean isBackgroundHandled();
  }

  public interface TimedListener extends Listener {
    public void onTimeout();
  }

  public static class State {
    public static int UNKNOWN = -1;
    public static int BACKGROUND = 0;
    public static int FOREGROUND = 1;
  }
}
